/*
 * Passes info messages straight to Android's Log under the caller's tag.
 */
package com.prilevio.slotmachine;

import android.util.Log;

/**
 * The game's log.
 */
public class Slog {
	public static void i(final String pTag, final String pMessage) {
		Log.i(pTag, pMessage);
	}
}
