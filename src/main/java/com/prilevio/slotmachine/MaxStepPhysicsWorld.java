/*
 * Wraps a Box2D world so that each frame advances the simulation by the smaller of the elapsed
 * time and 1/stepsPerSecond. A long frame therefore slows the physics instead of taking one large
 * step; queued runnables run before the step.
 */
package com.prilevio.slotmachine;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class MaxStepPhysicsWorld extends PhysicsWorld {

	public static final int STEPSPERSECOND_DEFAULT = 60;

	private final float mStepLength;
	

	public MaxStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mStepLength = 1 / (float)pStepsPerSecond;		
	}

	public MaxStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mStepLength = 1 / (float)pStepsPerSecond;	
	}
	
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			this.mRunnableHandler.onUpdate(pSecondsElapsed);
	
			final float stepLength;
			// At 60 steps per second the cap is about 0.0167 s, so a 0.05 s frame advances the
			// world only 0.0167 s.
			if(pSecondsElapsed >= this.mStepLength) {
				stepLength = this.mStepLength;
			} else {
				stepLength = pSecondsElapsed;
			}			
			this.mWorld.step(stepLength, this.mVelocityIterations, this.mPositionIterations);
	
			this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
		}	
}
