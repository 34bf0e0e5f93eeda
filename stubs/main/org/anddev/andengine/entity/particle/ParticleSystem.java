package org.anddev.andengine.entity.particle;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine GLES1's ParticleSystem, written from this project's calls: while spawning
 * is enabled it adds a particle sprite at its emitter at a rate between the two given, up to the
 * maximum. Particles keep their place.
 */
public class ParticleSystem extends Entity {
	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final TextureRegion mTextureRegion;
	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDue = 0;

	public ParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final TextureRegion pTextureRegion) {
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mParticlesSpawnEnabled)
			return;
		mParticlesDue += pSecondsElapsed * (mRateMinimum + (float) Math.random() * (mRateMaximum - mRateMinimum));
		final float[] position = new float[2];
		// Every child counts toward the maximum here, because particles are attached as children;
		// AndEngine keeps its particles in an array of their own, apart from the children.
		for (; mParticlesDue >= 1 && getChildCount() < mParticlesMaximum; mParticlesDue--) {
			mParticleEmitter.getPositionOffset(position);
			attachChild(new Sprite(position[0], position[1], mTextureRegion));
		}
	}
}
