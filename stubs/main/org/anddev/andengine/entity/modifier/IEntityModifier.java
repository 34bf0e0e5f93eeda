package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Stand-in for AndEngine GLES1's IEntityModifier, written from this project's calls. */
public interface IEntityModifier {
	/** Advances by up to the given seconds and returns how many it used. */
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity);

	public boolean isFinished();

	public void reset();
}
