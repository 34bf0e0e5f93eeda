/*
 * A sprite with a wall-clock lifetime. renewTime starts its life, and update must be called to age
 * it, since nothing else sets the dead flag. resetDead and resetSoundPlayed prepare it for reuse.
 */
package com.prilevio.slotmachine;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The coin sprite of ObjectPool. It is dead once LIFETIME has passed since renewTime, and it
 * remembers whether its hit sound has played.
 */
public class Shell extends Sprite {
	/**
	 * Milliseconds, to match System.currentTimeMillis.
	 */
	private static final long LIFETIME = 3000;

	/**
	 * Stays zero until renewTime runs, so an update before that marks the coin dead at once.
	 */
	private long mTime = 0;
	private boolean mDead = false;
	/**
	 * Set by WorldContact when the coin first hits a wall; resetSoundPlayed clears it.
	 */
	public boolean mSoundPlayed = false;

	public Shell(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public void renewTime() {
		mTime = System.currentTimeMillis();
	}

	public void update() {
		// The age must be strictly more than 3000 ms. The flag only ever becomes true here, so
		// resetDead is needed before reuse.
		if (System.currentTimeMillis() - mTime > LIFETIME)
			mDead = true;
	}

	public boolean isDead() {
		return mDead;
	}

	public void resetDead() {
		mDead = false;
	}

	public void resetSoundPlayed() {
		mSoundPlayed = false;
	}
}
