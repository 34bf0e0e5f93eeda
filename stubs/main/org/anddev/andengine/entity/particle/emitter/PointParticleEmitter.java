package org.anddev.andengine.entity.particle.emitter;

/** Stand-in for AndEngine GLES1's PointParticleEmitter, written from this project's calls. */
public class PointParticleEmitter implements IParticleEmitter {
	private final float mX, mY;

	public PointParticleEmitter(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = mX;
		pOffset[1] = mY;
	}
}
