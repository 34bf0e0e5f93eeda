package com.google.android.gms.ads;

/** Stand-in for Google's mobile ads AdRequest, written from this project's calls: a request that nothing serves. */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
