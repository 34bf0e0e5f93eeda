/*
 * Slides a HUD rectangle up until it rests on the camera's bottom edge. init must run before show,
 * because show reaches the camera only through the engine that init keeps.
 */
package com.prilevio.slotmachine;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

/**
 * A board for the HUD. show() slides it from where it is up to the camera's bottom edge.
 */
public class ADBoard10 extends Rectangle {
	private Engine mEngine;

	public ADBoard10(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	/**
	 * Keeps the engine, whose camera gives the bottom edge.
	 */
	public void init(final HUD pHud, final Engine pEngine, final BaseGameActivity pActivity) {
		mEngine = pEngine;
	}

	public void show() {
		// Drops any move that is still running, so a repeated show restarts from the current y
		// instead of stacking two moves.
		clearEntityModifiers();
		// Only y changes, over 1 s with a strong ease-out: an 800 px camera and a 128 px board end
		// at y 672, wherever the board started.
		registerEntityModifier(new MoveModifier(1.0f, getX(), getX(), getY(), mEngine.getCamera().getHeight() - getHeight(), EaseStrongOut.getInstance()));
	}
}
