package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for AndEngine GLES1's AnimatedSprite, written from this project's calls: it shows one
 * tile of its region and, while animated, steps through them; a loop count of -1 never ends.
 */
public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex = 0;
	private boolean mAnimationRunning = false;
	private long mFrameDuration;
	private long mAnimationElapsed;
	private int mLoopCount;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public int getCurrentTileIndex() { return mCurrentTileIndex; }
	public void setCurrentTileIndex(final int pTileIndex) { mCurrentTileIndex = pTileIndex; }

	public void animate(final long pFrameDurationEach) {
		animate(pFrameDurationEach, -1, null);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		mFrameDuration = pFrameDurationEach;
		mLoopCount = pLoopCount;
		mAnimationListener = pAnimationListener;
		mAnimationElapsed = 0;
		mCurrentTileIndex = 0;
		mAnimationRunning = true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning)
			return;
		mAnimationElapsed += (long) (pSecondsElapsed * 1000);
		final int tileCount = ((TiledTextureRegion) mTextureRegion).getTileCount();
		final long frame = mAnimationElapsed / mFrameDuration;
		if (mLoopCount >= 0 && frame >= (long) tileCount * mLoopCount) {
			mAnimationRunning = false;
			mCurrentTileIndex = tileCount - 1;
			if (mAnimationListener != null)
				mAnimationListener.onAnimationEnd(this);
		} else {
			mCurrentTileIndex = (int) (frame % tileCount);
		}
	}

	public interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}
}
