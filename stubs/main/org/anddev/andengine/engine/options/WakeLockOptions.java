package org.anddev.andengine.engine.options;

/** Stand-in for AndEngine GLES1's WakeLockOptions, written from this project's calls. */
public enum WakeLockOptions {
	/**
	 * AndEngine's enum also has BRIGHT, SCREEN_BRIGHT and SCREEN_DIM, each carrying a PowerManager
	 * wake lock flag; this stub has only SCREEN_ON.
	 */
	SCREEN_ON
}
