package org.anddev.andengine.engine.camera;

/**
 * Stand-in for AndEngine GLES1's BoundCamera, written from this project's calls. The camera never
 * moves here, so the bounds do nothing.
 */
public class BoundCamera extends Camera {
	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
	}
}
