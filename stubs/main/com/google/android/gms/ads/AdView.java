package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Google's mobile ads AdView, written from this project's calls: an empty view; no ad is ever loaded or shown. */
public class AdView extends View {
	public AdView(final Context pContext) {
		super(pContext);
	}

	/**
	 * Here the size is dropped and a second call passes; the library's AdView keeps the size and
	 * throws IllegalStateException if it is set again.
	 */
	public void setAdSize(final AdSize pAdSize) {
	}

	public void setAdUnitId(final String pAdUnitId) {
	}

	public void loadAd(final AdRequest pAdRequest) {
	}
}
