/*
 * Draws a plain colour and then a list of shapes, each translated by the camera's top-left corner
 * scaled by that shape's own factors. Entities are added with addParallaxEntity and drawn every
 * frame in the order added, so later ones cover earlier ones.
 */
package com.prilevio.slotmachine;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.Shape;

/**
 * A background with a colour and shapes, each shifted by the camera's position times its own x
 * and y parallax factors.
 */
public class ParallaxBackground2d extends ColorBackground {
	private final ArrayList<ParallaxBackground2dEntity> mParallaxEntities = new ArrayList<ParallaxBackground2dEntity>();

	public ParallaxBackground2d(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void addParallaxEntity(final ParallaxBackground2dEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		// The colour is filled first so that the shapes land on top of it.
		super.onDraw(pGL, pCamera);
		for (final ParallaxBackground2dEntity parallaxEntity : mParallaxEntities)
			parallaxEntity.onDraw(pGL, pCamera);
	}

	public static class ParallaxBackground2dEntity {
		final float mParallaxFactorX;
		final float mParallaxFactorY;
		final Shape mShape;

		/**
		 * The last argument is not used by this background.
		 */
		public ParallaxBackground2dEntity(final float pParallaxFactorX, final float pParallaxFactorY, final Shape pShape, final int pUnused) {
			mParallaxFactorX = pParallaxFactorX;
			mParallaxFactorY = pParallaxFactorY;
			mShape = pShape;
		}

		void onDraw(final GL10 pGL, final Camera pCamera) {
			// Push and pop keep one entity's translation from carrying over into the next entity
			// or into whatever is drawn after the background.
			pGL.glPushMatrix();
			// With the camera at x 200, y 100 and factors 0.5 and 0, the shape shifts 100 px on x
			// and not at all on y.
			pGL.glTranslatef(pCamera.getMinX() * mParallaxFactorX, pCamera.getMinY() * mParallaxFactorY, 0);
			mShape.onDraw(pGL, pCamera);
			pGL.glPopMatrix();
		}
	}
}
