/*
 * Keeps a pool of Shell sprites for ParticlyActivity. Each new Shell is attached once to child 1
 * of the parent's scene and stays attached; recycling only hides it, parks it and stops its
 * updates. obtainShell undoes that parking and places a reset shell at the requested position.
 */
package com.prilevio.slotmachine;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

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
		final Shell shell = super.obtainPoolItem();
		shell.reset();
		return shell;
	}
	
	@Override
	public synchronized void recyclePoolItem(final Shell shell) {
		// Parked at (1000, -700) with updates ignored and its dead and sound flags reset, so a
		// reused shell starts clean.
		shell.clearEntityModifiers();
		shell.setVisible(false);
		shell.setPosition(1000, -700);
		shell.setIgnoreUpdate(true);
		shell.resetDead();
		shell.resetSoundPlayed();
		super.recyclePoolItem(shell);
	}

	@Override
	protected Shell onAllocatePoolItem() {
		final Shell shell = new Shell(1000, -580, this.mTextureRegion);
		shell.setCullingEnabled(true);
		mParent.mScene.getChild(1).attachChild(shell);
		return shell;
	}
	
	public Shell obtainShell(final float pX, final float pY) {
		final Shell shell = this.obtainPoolItem();
		// obtainPoolItem has already called reset; updates, visibility, position and time are
		// restored after it.
		shell.setIgnoreUpdate(false);
		shell.setVisible(true);
		shell.setPosition(pX, pY);
		shell.renewTime();		
		return shell;
	}	
}
