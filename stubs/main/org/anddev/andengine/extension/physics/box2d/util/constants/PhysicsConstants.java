package org.anddev.andengine.extension.physics.box2d.util.constants;

/** Stand-in for AndEngine GLES1's Box2D extension constants, written from this project's calls. */
public interface PhysicsConstants {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
