package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/**
 * Stand-in for AndEngine GLES1's LoopEntityModifier, written from this project's calls: runs its
 * modifier the given number of times, or forever for -1. This project passes no listeners.
 */
public class LoopEntityModifier implements IEntityModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop = 0;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		this(null, LOOP_CONTINUOUS, null, pModifier);
	}

	/**
	 * Both listeners are dropped here; AndEngine's loop modifier calls them when loops start and
	 * finish and when it ends.
	 */
	public LoopEntityModifier(final Object pModifierListener, final int pLoopCount, final Object pLoopListener, final IEntityModifier pModifier) {
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float left = pSecondsElapsed;
		while (left > 0 && !isFinished()) {
			final float used = mModifier.onUpdate(left, pEntity);
			left -= used;
			if (mModifier.isFinished()) {
				mLoop++;
				mModifier.reset();
			} else if (used == 0) {
				break;
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	public boolean isFinished() {
		return mLoopCount != LOOP_CONTINUOUS && mLoop >= mLoopCount;
	}

	@Override
	public void reset() {
		mLoop = 0;
		mModifier.reset();
	}
}
