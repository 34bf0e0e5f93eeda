package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine GLES1's IEaseFunction, written from this project's calls. */
public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
