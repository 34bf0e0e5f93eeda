package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Stand-in for AndEngine GLES1's timed modifiers, written from this project's calls: over its
 * duration it sets values, each between a from and a to, eased (linear when no ease is given).
 */
public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	/** Pairs of from and to values. */
	private final float[] mValues;
	private float mSecondsElapsed = 0;

	protected DurationEntityModifier(final float pDuration, final IEaseFunction pEaseFunction, final float... pValues) {
		mDuration = pDuration;
		mEaseFunction = pEaseFunction;
		mValues = pValues;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed += used;
		float percentage = 1;
		if (mDuration > 0)
			percentage = mEaseFunction == null ? mSecondsElapsed / mDuration : mEaseFunction.getPercentage(mSecondsElapsed, mDuration);
		onSetValue(pEntity, percentage);
		return used;
	}

	@Override
	public boolean isFinished() {
		return mSecondsElapsed >= mDuration;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
	}

	protected abstract void onSetValue(final Entity pEntity, final float pPercentage);

	/** The value of the given pair at the given percentage. */
	protected float value(final int pPair, final float pPercentage) {
		return mValues[2 * pPair] + (mValues[2 * pPair + 1] - mValues[2 * pPair]) * pPercentage;
	}
}
