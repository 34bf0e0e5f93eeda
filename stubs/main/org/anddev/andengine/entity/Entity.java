package org.anddev.andengine.entity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Stand-in for AndEngine GLES1's Entity, written from this project's calls: a node with a
 * position, children, update handlers and entity modifiers. It draws nothing.
 */
public class Entity {
	protected float mX;
	protected float mY;
	protected float mScale = 1;
	protected float mRotation = 0;
	protected float mAlpha = 1;
	protected float mRed = 1, mGreen = 1, mBlue = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate = false;
	private Entity mParent;
	private Object mUserData;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getAlpha() { return mAlpha; }
	public boolean isVisible() { return mVisible; }
	public Object getUserData() { return mUserData; }

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setScale(final float pScale) { mScale = pScale; }
	public void setRotation(final float pRotation) { mRotation = pRotation; }
	public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }
	public void setVisible(final boolean pVisible) { mVisible = pVisible; }
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	public void setUserData(final Object pUserData) { mUserData = pUserData; }

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	/** The x of this entity in its scene: its own plus its parents'. */
	public float getSceneX() { return mParent == null ? mX : mX + mParent.getSceneX(); }
	public float getSceneY() { return mParent == null ? mY : mY + mParent.getSceneY(); }

	public void attachChild(final Entity pEntity) {
		mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public boolean detachChild(final Entity pEntity) {
		if (!mChildren.remove(pEntity))
			return false;
		pEntity.mParent = null;
		return true;
	}

	public void detachChildren() {
		for (final Entity child : mChildren)
			child.mParent = null;
		mChildren.clear();
	}

	public int getChildCount() { return mChildren.size(); }
	public Entity getChild(final int pIndex) { return mChildren.get(pIndex); }
	public Entity getFirstChild() { return mChildren.get(0); }
	public Entity getLastChild() { return mChildren.get(mChildren.size() - 1); }

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
	public void clearUpdateHandlers() { mUpdateHandlers.clear(); }
	public void registerEntityModifier(final IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { mEntityModifiers.clear(); }

	public final void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate)
			onManagedUpdate(pSecondsElapsed);
	}

	/** Runs the update handlers, then the modifiers (a finished one is dropped), then the children. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
			handler.onUpdate(pSecondsElapsed);
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished())
				mEntityModifiers.remove(modifier);
		}
		for (final Entity child : new ArrayList<Entity>(mChildren))
			child.onUpdate(pSecondsElapsed);
	}

	/**
	 * Here the position, color and children are left as they are; AndEngine's reset also moves the
	 * entity back to the position it was built with, sets its color to white and resets its
	 * children.
	 */
	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		mScale = 1;
		mRotation = 0;
		mAlpha = 1;
		for (final IEntityModifier modifier : mEntityModifiers)
			modifier.reset();
	}

	/** The stand-in draws nothing. */
	public void onDraw(final GL10 pGL, final Camera pCamera) {
	}
}
