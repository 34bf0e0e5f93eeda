package org.anddev.andengine.engine.options.resolutionpolicy;

/** Stand-in for AndEngine GLES1's RatioResolutionPolicy, written from this project's calls: the stand-in's view fills its window. */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pRatioWidth, final float pRatioHeight) {
	}
}
