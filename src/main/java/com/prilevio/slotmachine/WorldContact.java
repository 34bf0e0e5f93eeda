/*
 * Listens to Box2D contacts and turns each coin's first wall touch into one random hit sound.
 * Bodies are told apart by the "type" entry in their HashMap user data. The coin sprite is found
 * through the physics connectors, and its mSoundPlayed flag guards the sound.
 */
package com.prilevio.slotmachine;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.HashMap;

import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

/**
 * Plays one of the hit sounds when a coin first touches a wall, once per coin until the pool
 * recycles it.
 */
public class WorldContact implements ContactListener {
	private final ParticlyActivity mParent;

	public WorldContact(final ParticlyActivity pParent) {
		mParent = pParent;
	}

	@Override
	public void beginContact(final Contact pContact) {
		final Body bodyA = pContact.getFixtureA().getBody();
		final Body bodyB = pContact.getFixtureB().getBody();
		// Fixture order in a contact is arbitrary, so both orders are tried, and at most one of
		// them can match a coin against a wall.
		hit(bodyA, bodyB);
		hit(bodyB, bodyA);
	}

	private void hit(final Body pCoin, final Body pOther) {
		// Returns unless the first body has type "corn" and the second has type "wall", so coin
		// against coin and wall against wall are ignored.
		if (!"corn".equals(type(pCoin)) || !"wall".equals(type(pOther)))
			return;
		// A linear scan over all connectors, run for each contact, finds the sprite bound to the
		// coin body.
		for (final PhysicsConnector connector : mParent.mPhysicsWorld.getPhysicsConnectorManager()) {
			if (connector.getBody() == pCoin) {
				final Shell coin = (Shell) connector.getShape();
				// Nothing plays while mSound is off, and the flag then stays clear, so a later
				// touch can still sound.
				if (!coin.mSoundPlayed && mParent.mSound) {
					// Setting the flag before playing keeps repeated contacts of the same coin
					// silent until resetSoundPlayed.
					coin.mSoundPlayed = true;
					ParticlyActivity.sHitSounds[mParent.mRandom.nextInt(ParticlyActivity.sHitSounds.length)].play();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static String type(final Body pBody) {
		// Any other or missing user data gives null, which hit treats as neither coin nor wall.
		return pBody.getUserData() instanceof HashMap ? ((HashMap<String, String>) pBody.getUserData()).get("type") : null;
	}

	@Override
	public void endContact(final Contact pContact) {
	}

	@Override
	public void preSolve(final Contact pContact, final Manifold pOldManifold) {
	}

	@Override
	public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {
	}
}
