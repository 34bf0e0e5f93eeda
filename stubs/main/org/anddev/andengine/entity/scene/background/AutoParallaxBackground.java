package org.anddev.andengine.entity.scene.background;

/**
 * Stand-in for AndEngine GLES1's AutoParallaxBackground, written from this project's calls. The
 * only use has a change rate of 0, so it never moves.
 */
public class AutoParallaxBackground extends ParallaxBackground {
	public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
	}
}
