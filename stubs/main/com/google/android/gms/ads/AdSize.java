package com.google.android.gms.ads;

/** Stand-in for Google's mobile ads AdSize, written from this project's calls. */
public final class AdSize {
	/**
	 * In this stub SMART_BANNER carries no width or height; the library's SMART_BANNER spans the
	 * screen's full width and picks its height from the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
