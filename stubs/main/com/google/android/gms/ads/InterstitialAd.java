package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google's mobile ads InterstitialAd, written from this project's calls: it is never loaded or shown. */
public class InterstitialAd {
	public InterstitialAd(final Context pContext) {
	}

	/**
	 * Here the id is dropped; the library's InterstitialAd keeps it for the ads it loads.
	 */
	public void setAdUnitId(final String pAdUnitId) {
	}
}
