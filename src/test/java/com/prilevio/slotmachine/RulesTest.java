/*
 * Checks the rules beneath the screens: each branch of the pay table through real spins, Stats'
 * keep-the-best logic and its file round trip, and the step cap of the physics world.
 */
package com.prilevio.slotmachine;

import static com.prilevio.slotmachine.Game.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game rests on: the pay table, the stats, the physics step. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void payTableScoresEachBranch() {
		// Each row gives reel 1, reel 2, reel 3 and the payout at bet 1; the last row pays
		// nothing.
		final int[][] table = { { 1, 1, 1, 150 }, { 9, 9, 9, 80 }, { 8, 8, 8, 50 }, { 7, 7, 7, 20 }, { 3, 3, 3, 10 }, { 9, 7, 8, 5 },
				{ 3, 3, 5, 5 }, { 3, 5, 3, 5 }, { 5, 3, 3, 5 }, { 4, 3, 6, 2 }, { 1, 2, 4, 0 } };
		final ParticlyActivity game = play().get();
		int balance = 300;
		for (final int[] row : table) {
			game.mRandom = reels(row[0], row[1], row[2]);
			tap(game, 390, 660);
			// 4.05 s covers the spin until the third reel stops.
			idle(4.05);
			assertReels(game, row[0], row[1], row[2]);
			// Each spin costs 1 and adds the row's payout, so the first row takes 300 to 449.
			balance += row[3] - 1;
			assertEquals(row[0] + "-" + row[1] + "-" + row[2], balance + " 1", texts(game));
			// Six more seconds let the round's effects run out before the next spin.
			idle(6);
		}
	}

	@Test
	public void statsKeepTheHighestLevelAndTheBestResults() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Stats stats = new Stats(context, "stats_data", "_chapter1");
		assertNull("nothing saved yet", stats.readObject(context));
		assertTrue(stats.setMaxLevel(3));
		assertFalse(stats.setMaxLevel(2));
		assertEquals(3, stats.getMaxLevel());

		final int[][] results = { { 2, 500 }, { 3, 100 }, { 2, 600 }, { 2, 400 }, { 1, 900 } };
		// Traced as (attempts, time): (2, 500) comes first, so 0. (3, 100) and (2, 600) both lose,
		// so 0 remains. (2, 400) is faster, giving 3. (1, 900) has fewer attempts, giving 4.
		final int[] best = { 0, 0, 0, 3, 4 };
		for (int i = 0; i < results.length; i++) {
			final HashMap<Integer, Boolean> wayPoints = new HashMap<Integer, Boolean>();
			wayPoints.put(i, true);
			stats.saveLevel(1, results[i][0], results[i][1], wayPoints);
			final HashMap<Integer, Boolean> saved = new HashMap<Integer, Boolean>();
			stats.getLevel(1, saved);
			assertEquals("after result " + i, Collections.singleton(best[i]), saved.keySet());
		}

		// get() waits for the background write to finish before reading.
		new StatsTask().execute(stats, context).get();
		final Stats read = new Stats(context, "stats_data", "_chapter1").readObject(context);
		assertEquals(3, read.getMaxLevel());
		final HashMap<Integer, Boolean> saved = new HashMap<Integer, Boolean>();
		read.getLevel(1, saved);
		assertTrue(saved.containsKey(4));

		// Overwrites the same file, stats_data plus _chapter1, with bytes that are not a
		// serialized object.
		try (FileOutputStream out = context.openFileOutput("stats_data_chapter1", Context.MODE_PRIVATE)) {
			out.write("not stats".getBytes());
		}
		assertNull(stats.readObject(context));
	}

	@Test
	public void maxStepWorldCapsALongFrame() {
		// 60 steps a second, gravity of 6 along the y axis, and bodies never sleep.
		final MaxStepPhysicsWorld world = new MaxStepPhysicsWorld(60, new Vector2(0, 6), false);
		final BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		final Body body = world.createBody(def);
		// One 1 s frame runs a single 1/60 s step: 6 / 60 = 0.1.
		world.onUpdate(1f);
		assertEquals("a 1 s frame steps 1/60 s", 0.1f, body.getLinearVelocity().y, 0.001f);
		// A 0.01 s frame is stepped whole: 0.1 + 6 × 0.01 = 0.16.
		world.onUpdate(0.01f);
		assertEquals("a short frame steps whole", 0.16f, body.getLinearVelocity().y, 0.001f);
	}
}
