package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/** Stand-in for AndEngine GLES1's AlphaModifier, written from this project's calls. */
public class AlphaModifier extends DurationEntityModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, null, pFromAlpha, pToAlpha);
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentage) {
		pEntity.setAlpha(value(0, pPercentage));
	}
}
