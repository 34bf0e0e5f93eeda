/*
 * Test helpers that drive the app the way the phone does. Robolectric builds the activities, taps
 * go as real MotionEvents to the engine's render view, and time passes by idling the main looper.
 * Screen reads walk the visible entity tree, and sounds are read from log lines under the tag
 * "Sound". reels replaces the activity's random source with one that lands the reels on chosen
 * symbols.
 */
package com.prilevio.slotmachine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Drives the app as the phone does: activities under Robolectric, taps on the game view, the clock. */
class Game {
	/**
	 * The scene x of the three reel windows, read at y 227 by assertReels.
	 */
	static final float[] WINDOWS = { 21, 175, 331 };

	static ActivityController<LoadingScreen> loading() {
		return Robolectric.buildActivity(LoadingScreen.class).setup();
	}

	/** LoadingScreen, PLAY, then the game it starts. */
	static ActivityController<ParticlyActivity> play() {
		// Taps PLAY on the entry screen at (240, 490) in 480×800 game coordinates.
		tap(loading().get(), 240, 490);
		return Robolectric.buildActivity(ParticlyActivity.class, started()).setup();
	}

	static Intent started() {
		// Runs pending main-thread work first so that the start is recorded.
		// getNextStartedActivity consumes the start, so a second call returns null unless another
		// activity was started.
		idle(0);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle(final double pSeconds) {
		// Fractions of a millisecond are cut off, so idle(0.0005) idles nothing.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	static void tap(final Activity pActivity, final float pX, final float pY) {
		final View surface = surface(pActivity.getWindow().getDecorView());
		// Scales game coordinates to the view: on a 960×1600 view, (240, 490) becomes (480, 980).
		final float x = pX * surface.getWidth() / 480, y = pY * surface.getHeight() / 800;
		final long time = SystemClock.uptimeMillis();
		// Down and up share one time and one point, so the tap has no movement.
		surface.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		// Flushes the main-thread work the tap posted, before the caller checks anything.
		idle(0);
	}

	private static View surface(final View pView) {
		// Searches depth-first. With no RenderSurfaceView the result is null, and tap then throws
		// on getWidth.
		if (pView instanceof RenderSurfaceView)
			return pView;
		View found = null;
		for (int i = 0; found == null && pView instanceof ViewGroup && i < ((ViewGroup) pView).getChildCount(); i++)
			found = surface(((ViewGroup) pView).getChildAt(i));
		return found;
	}

	/** The visible entities below pRoot, itself included. */
	static List<Entity> visible(final Entity pRoot) {
		final List<Entity> found = new ArrayList<Entity>();
		// An invisible entity hides its whole subtree, as it does on screen.
		if (pRoot.isVisible()) {
			found.add(pRoot);
			for (int i = 0; i < pRoot.getChildCount(); i++)
				found.addAll(visible(pRoot.getChild(i)));
		}
		return found;
	}

	/** The image of the visible sprite at a scene position, or null. */
	static String image(final Entity pRoot, final float pX, final float pY) {
		// Positions must match exactly as floats, and the first match in depth-first order wins.
		for (final Entity entity : visible(pRoot))
			if (entity instanceof Sprite && entity.getSceneX() == pX && entity.getSceneY() == pY)
				return ((Sprite) entity).getTextureRegion().getName();
		return null;
	}

	/** The scene's texts: balance, then bet. */
	static String texts(final BaseGameActivity pActivity) {
		// Texts appear in tree order, joined by single spaces, for example "300 1".
		String texts = "";
		for (final Entity entity : visible(pActivity.getEngine().getScene()))
			if (entity instanceof ChangeableText)
				texts += ((ChangeableText) entity).getText() + " ";
		return texts.trim();
	}

	static void assertReels(final BaseGameActivity pActivity, final int... pSymbols) {
		for (int i = 0; i < 3; i++)
			assertEquals("slot" + pSymbols[i] + ".png", image(pActivity.getEngine().getScene(), WINDOWS[i], 227));
	}

	/** The sounds logged since the last call. */
	static List<String> sounds() {
		final List<String> sounds = new ArrayList<String>();
		// Reads all "Sound" log lines, then clears the log of every tag so the next call starts
		// empty.
		for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sound"))
			sounds.add(item.msg);
		ShadowLog.clear();
		return sounds;
	}

	static int count(final List<String> pSounds, final String pPrefix) {
		int count = 0;
		for (final String sound : pSounds)
			if (sound.startsWith(pPrefix))
				count++;
		return count;
	}

	/**
	 * Makes the reels stop on the given symbols: a spin draws 40, 50 and 60 symbols, and the one
	 * before each reel's last stops in the window. Elsewhere it draws the symbol after the wanted one.
	 */
	static Random reels(final int... pSymbols) {
		return new Random() {
			private int mDraw = 0;

			@Override
			public int nextInt(final int pBound) {
				// Only draws with bound 9 are reel symbols; all other draws keep a real random
				// value.
				if (pBound != 9)
					return super.nextInt(pBound);
				// Draws repeat in blocks of 150: 0–39 feed reel 0, 40–89 feed reel 1 and 90–149
				// feed reel 2. Draws 38, 88 and 148 are the ones that land in the windows.
				final int draw = mDraw++ % 150;
				final int reel = draw < 40 ? 0 : draw < 90 ? 1 : 2;
				// Symbols run from 1 to 9 and indexes from 0 to 8. The landing draw returns symbol
				// − 1, and every other draw returns symbol % 9, the next index, so symbol 9 draws
				// 0 there.
				return draw == 38 || draw == 88 || draw == 148 ? pSymbols[reel] - 1 : pSymbols[reel] % 9;
			}
		};
	}
}
