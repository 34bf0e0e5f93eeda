package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Stand-in for AndEngine GLES1's ParallelEntityModifier, written from this project's calls: modifiers side by side. */
public class ParallelEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(final IEntityModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float used = 0;
		for (final IEntityModifier modifier : mModifiers)
			if (!modifier.isFinished())
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pEntity));
		return used;
	}

	@Override
	public boolean isFinished() {
		for (final IEntityModifier modifier : mModifiers)
			if (!modifier.isFinished())
				return false;
		return true;
	}

	@Override
	public void reset() {
		for (final IEntityModifier modifier : mModifiers)
			modifier.reset();
	}
}
