/*
 * End-to-end tests of the app under Robolectric, using Game's helpers to start activities, tap,
 * idle and read back the screen, the prefs and the sounds. Positions are in the 480×800 game
 * space, and the idle times cover the slide, spin and coin animations that the assertions wait on.
 */
package com.prilevio.slotmachine;

import static com.prilevio.slotmachine.Game.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.physics.box2d.World;

import java.lang.reflect.Field;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game played through its activities, joined as the phone joins them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private static SharedPreferences prefs(final String pName) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(pName, Context.MODE_PRIVATE);
	}

	/**
	 * Sends down then up, then waits 2 s so that any slide the key starts has finished.
	 */
	private static void key(final ParticlyActivity pGame, final int pKeyCode) {
		pGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		pGame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, pKeyCode));
		idle(2);
	}

	private static int bodies(final ParticlyActivity pGame) throws Exception {
		// PhysicsWorld keeps its Box2D world in a private field, which is read by reflection to
		// count the bodies.
		final Field world = PhysicsWorld.class.getDeclaredField("mWorld");
		world.setAccessible(true);
		return ((World) world.get(pGame.mPhysicsWorld)).getBodyCount();
	}

	private static ADBoard10 board(final LoadingScreen pScreen) {
		// Returns null when the board is hidden or absent.
		for (final Entity entity : visible(pScreen.getEngine().getCamera().getHUD()))
			if (entity instanceof ADBoard10)
				return (ADBoard10) entity;
		return null;
	}

	@Test
	public void startLoadsEverythingAndShowsThePlayButton() {
		final LoadingScreen screen = loading().get();
		// One second gives the loading work time to fill the static texture and sound tables.
		idle(1);
		for (final String name : new String[] { "particle", "menuMain", "slotmachineup", "slot9", "coin", "help", "adboard" })
			assertNotNull(name, ParticlyActivity.sTextures.get(name));
		assertEquals(4, ParticlyActivity.sTiledTextures.get("ball").getTileCount());
		assertNotNull(ParticlyActivity.sLoseSounds[3]);
		assertNotNull(ParticlyActivity.sSpinning3Sound);
		assertEquals("play.png", image(screen.getEngine().getScene(), 140, 440));
		// The board starts at y 1000, below the 800 px screen.
		assertEquals(1000, board(screen).getY(), 0);
	}

	@Test
	public void backOnTheEntryScreenSlidesTheBoardIn() {
		final LoadingScreen screen = loading().get();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(1.5);
		// 800 - 128 is the camera height minus the board's 128 px height, once the 1 s slide is
		// over.
		assertEquals(800 - 128, board(screen).getY(), 0.01);
		// BACK on this screen shows the board instead of closing the screen.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void playStartsTheGameAtChapterOneLevelOne() {
		LoadingScreen screen = loading().get();
		// Two taps on PLAY must still start only one game.
		tap(screen, 240, 490);
		tap(screen, 240, 490);
		final Intent game = started();
		assertEquals(ParticlyActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("chapter", 0));
		assertEquals(1, game.getIntExtra("level", 0));
		assertEquals(1, game.getIntExtra("levels", 0));
		assertNull("one press starts one game", started());
		assertTrue(screen.isFinishing());
		// PLAY stores level 1 as the chapter's highest when nothing is saved, and leaves a higher
		// saved value alone.
		assertEquals(1, prefs("BoxPref").getInt("currentLevel_chapter1", 0));

		prefs("BoxPref").edit().putInt("currentLevel_chapter1", 3).commit();
		tap(loading().get(), 240, 490);
		assertEquals(3, prefs("BoxPref").getInt("currentLevel_chapter1", 0));
	}

	@Test
	public void gameScreenShowsTheMachineTheSavedStateAndTheWalls() throws Exception {
		ParticlyActivity game = play().get();
		// Fresh prefs give balance 300, bet 1 and reels 1, 2, 1.
		assertEquals("300 1", texts(game));
		assertReels(game, 1, 2, 1);
		final Scene scene = game.getEngine().getScene();
		assertEquals("slotmachineup.png", image(scene, 0, 0));
		assertEquals("slotmachinedown.png", image(scene, 0, 556));
		// Level 1's map holds three walls, and nothing else creates a body before a spin.
		assertEquals("the map's floor and walls", 3, bodies(game));

		// The machine's state lives in the "slotmachine" prefs, and a new game reads it back.
		prefs("slotmachine").edit().putInt("balance", 42).putInt("bet", 2).putInt("slot1", 7).putInt("slot2", 8).putInt("slot3", 9).commit();
		game = play().get();
		assertEquals("42 2", texts(game));
		assertReels(game, 7, 8, 9);
	}

	@Test
	public void betStepsOneToThreeAndMaxSetsThree() {
		final ParticlyActivity game = play().get();
		sounds();
		for (final String bet : new String[] { "2", "3", "1" }) {
			// The BET button cycles 1 → 2 → 3 → 1.
			tap(game, 209, 662);
			assertEquals("300 " + bet, texts(game));
		}
		// MAX sets the bet to 3 from any value, and each of the four presses plays bet.ogg.
		tap(game, 97, 662);
		assertEquals("300 3", texts(game));
		assertEquals(4, count(sounds(), "play bet.ogg"));
	}

	@Test
	public void spinTakesTheBetScoresTheWindowsAndRainsCoins() throws Exception {
		final ParticlyActivity game = play().get();
		game.mRandom = reels(1, 1, 1);
		// A spin takes the bet at once: 300 − 1.
		tap(game, 390, 660);
		assertEquals("299 1", texts(game));
		idle(1);
		tap(game, 390, 660);
		assertEquals("a spin in progress ignores SPIN", "299 1", texts(game));
		// MAX during the spin changes the shown bet, but the payout uses the bet that was taken:
		// 299 + 150 × 1 = 449.
		tap(game, 97, 662);
		// 3.05 s lets all three reels stop.
		idle(3.05);
		assertReels(game, 1, 1, 1);
		assertEquals("paid at the bet taken", "449 3", texts(game));
		sounds();
		final Entity layer = game.getEngine().getScene().getChild(1);
		float lowest = 0;
		for (int i = 0; i < 60; i++) {
			idle(0.1);
			for (final Entity entity : visible(layer))
				if (entity instanceof Shell)
					lowest = Math.max(lowest, entity.getY());
		}
		// Over 6 s of tracking, the lowest coin top comes to rest 32 px above the floor at y 784,
		// within 8 px.
		assertEquals("coins land on the floor", 784 - 32, lowest, 8);
		idle(5);
		int coins = 0;
		for (int i = 0; i < layer.getChildCount(); i++)
			if (layer.getChild(i) instanceof Shell) {
				coins++;
				// Recycled coins stay attached but hidden, and the pool never grows past 80.
				assertFalse("recycled", layer.getChild(i).isVisible());
			}
		assertTrue(coins <= 80);
		// Each of the 80 coins plays exactly one hit sound, however often it bounces.
		assertEquals("one hit a coin, 80 coins", 80, count(sounds(), "play hit"));
		assertEquals("the coins' bodies are gone", 3, bodies(game));
	}

	@Test
	public void helpSlidesInAndATapOrBackSlidesItOut() {
		final ParticlyActivity game = play().get();
		final Scene hud = game.getEngine().getCamera().getHUD();
		// HELP at (127, 566) slides the help image in at HUD position (35, 0).
		tap(game, 127, 566);
		idle(1);
		assertEquals("help.png", image(hud, 35, 0));
		tap(game, 240, 400);
		idle(1);
		assertNull(image(hud, 35, 0));
		tap(game, 127, 566);
		idle(1);
		key(game, KeyEvent.KEYCODE_BACK);
		assertNull(image(hud, 35, 0));
		// The open help takes BACK first, so the menu board does not appear.
		assertNull("BACK closed the help, not opened the menu", image(hud, 90, 200));
	}

	@Test
	public void menuSlidesInNoSlidesItOutYesEndsTheGame() {
		final ParticlyActivity game = play().get();
		final Scene hud = game.getEngine().getCamera().getHUD();
		key(game, KeyEvent.KEYCODE_BACK);
		// BACK with nothing open shows the menu board at HUD position (90, 200).
		assertEquals("menuboard.png", image(hud, 90, 200));
		// NO at (319, 358) slides the board away, and MENU then opens it again.
		tap(game, 319, 358);
		idle(1);
		assertNull(image(hud, 90, 200));
		key(game, KeyEvent.KEYCODE_MENU);
		assertEquals("menuboard.png", image(hud, 90, 200));
		// YES at (168, 358) finishes the game and stops the three looping reel sounds.
		tap(game, 168, 358);
		final List<String> sounds = sounds();
		assertTrue(game.isFinishing());
		for (int reel = 1; reel <= 3; reel++)
			assertTrue(sounds.contains("stop spinning" + reel + ".ogg (looping)"));
	}

	@Test
	public void pausingSavesTheMachineForTheNextGame() {
		final ActivityController<ParticlyActivity> controller = play();
		final ParticlyActivity game = controller.get();
		// 4, 5, 6 pays nothing, so with bet 3 the balance ends at 297.
		game.mRandom = reels(4, 5, 6);
		tap(game, 97, 662);
		tap(game, 390, 660);
		idle(4.1);
		// Pausing alone writes the balance, bet and reels to the prefs.
		controller.pause();
		assertEquals(297, prefs("slotmachine").getInt("balance", 0));
		final ParticlyActivity next = play().get();
		assertEquals("297 3", texts(next));
		assertReels(next, 4, 5, 6);
	}

	@Test
	public void gameWithoutTheLoadedResourcesGoesToTheEntryScreen() {
		// Null static tables mean the resources were never loaded, so the game sends the user back
		// to LoadingScreen.
		ParticlyActivity.sTextures = null;
		final ParticlyActivity game = Robolectric.buildActivity(ParticlyActivity.class).setup().get();
		assertTrue(game.isFinishing());
		assertEquals(LoadingScreen.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void backFromTheGameSavesAndOpensTheLevelMenu() {
		final ParticlyActivity game = play().get();
		tap(game, 97, 662);
		// BACK saves the machine, here with bet 3, and opens chapter 1's level menu.
		game.onBackPressed();
		assertEquals(3, prefs("slotmachine").getInt("bet", 0));
		final Intent menu = started();
		assertEquals(LevelMenuScrollerActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(1, menu.getIntExtra("chapter", 0));
		assertTrue(game.isFinishing());

		// This gives two tiles at y 200–280: level 1 at x 20–100 and level 2 at x 112–192. Only
		// level 1 is unlocked.
		menu.putExtra("levels", 2);
		final LevelMenuScrollerActivity levels = Robolectric.buildActivity(LevelMenuScrollerActivity.class, menu).setup().get();
		tap(levels, 152, 240);
		assertNull("level 2 is locked", started());
		tap(levels, 60, 240);
		final Intent level = started();
		assertEquals(ParticlyActivity.class.getName(), level.getComponent().getClassName());
		assertEquals(1, level.getIntExtra("level", 0));
		assertEquals(2, level.getIntExtra("levels", 0));
		assertTrue(levels.isFinishing());

		level.putExtra("level", 2);
		// Level 2 has no map, so the game closes and reopens the level menu.
		final ParticlyActivity unmapped = Robolectric.buildActivity(ParticlyActivity.class, level).setup().get();
		assertTrue(unmapped.isFinishing());
		assertEquals("a level without its map goes back to the menu", LevelMenuScrollerActivity.class.getName(), started().getComponent().getClassName());
	}
}
