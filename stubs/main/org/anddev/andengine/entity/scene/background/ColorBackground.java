package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

/** Stand-in for AndEngine GLES1's ColorBackground, written from this project's calls. It draws nothing. */
public class ColorBackground {
	protected float mRed, mGreen, mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void onDraw(final GL10 pGL, final Camera pCamera) {
	}
}
