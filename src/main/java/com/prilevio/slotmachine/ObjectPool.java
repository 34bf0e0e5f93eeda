package com.prilevio.slotmachine;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pools Shell sprites; each one is attached to the scene once, at allocation, and reused after
 * that.
 */
public class ObjectPool extends GenericPool<Shell> {
	// ===========================================================
	// Fields
	// ===========================================================

	private TextureRegion mTextureRegion;
	protected final ParticlyActivity mParent;
	// ===========================================================
	// Constructors
	// ===========================================================

	public ObjectPool(final TextureRegion pTextureRegion, final ParticlyActivity pParent) {
		if(pTextureRegion == null)
			throw new IllegalArgumentException("The texture region must not be NULL");
		mTextureRegion = pTextureRegion;
		mParent=pParent;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public synchronized Shell obtainPoolItem() {
		final Shell bullet = super.obtainPoolItem();
		// Each obtained item is reset before it is handed out.
		bullet.reset();
		return bullet;
	}
	
	@Override
	public synchronized void recyclePoolItem(final Shell bullet) {
		bullet.clearEntityModifiers();
		bullet.setVisible(false);
		// Recycled shells are parked off-screen, hidden and not updated, but they stay attached to
		// the scene.
		bullet.setPosition(1000, -700);
		bullet.setIgnoreUpdate(true);
		bullet.restDead();
		bullet.restSoundplayed();
		super.recyclePoolItem(bullet);
	}

	@Override
	protected Shell onAllocatePoolItem() {
		final Shell spr = new Shell(1000, -580, this.mTextureRegion);
		spr.setCullingEnabled(true);
		// Needs mParent.mScene to have at least two children already.
		mParent.mScene.getChild(1).attachChild(spr);
		return spr;
	}
	
	/**
	 * Undoes the parking done in recyclePoolItem and places the shell at (pX, pY).
	 */
	public Shell obtainNinjaSprite(final float pX, final float pY) {
		final Shell bs = this.obtainPoolItem();
		bs.setIgnoreUpdate(false);
		bs.setVisible(true);
		bs.setPosition(pX, pY);
		bs.renewTime();		
		return bs;
	}	
}
