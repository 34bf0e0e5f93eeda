/*
 * Plays a particle burst that removes itself: two chained timers on the scene first stop spawning
 * and then detach the system, so a caller only fires addExplode and keeps no handle.
 */
package com.prilevio.slotmachine;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Particle effects.
 */
public class Emitters {
	/**
	 * A short burst at (pX, pY): it spawns for 0.2 s and is detached a second later.
	 */
	public static void addExplode(final float pX, final float pY, final TextureRegion pRegion, final Scene pScene) {
		// A single-point emitter that spawns 60 to 80 particles a second, with at most 20 alive at
		// once, all drawn with pRegion.
		final ParticleSystem particleSystem = new ParticleSystem(new PointParticleEmitter(pX, pY), 60, 80, 20, pRegion);
		pScene.attachChild(particleSystem);
		pScene.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Each timer unregisters itself once it has fired, so nothing is left behind in
				// the scene's update handlers.
				pScene.unregisterUpdateHandler(pTimerHandler);
				particleSystem.setParticlesSpawnEnabled(false);
				// The extra second gives particles already spawned time on screen before the whole
				// system is removed.
				pScene.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						pScene.unregisterUpdateHandler(pTimerHandler);
						pScene.detachChild(particleSystem);
					}
				}));
			}
		}));
	}
}
