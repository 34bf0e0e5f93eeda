package org.anddev.andengine.entity.particle.emitter;

/** Stand-in for AndEngine GLES1's particle emitter type, written from this project's calls. */
public interface IParticleEmitter {
	public void getPositionOffset(final float[] pOffset);
}
