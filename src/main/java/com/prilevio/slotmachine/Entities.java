/*
 * Turns one map object into physics, where only the type string decides what is built; any other
 * type, and the data map and region, are ignored.
 */
package com.prilevio.slotmachine;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.HashMap;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Builds the objects of the level map.
 */
public class Entities {
	/**
	 * A "wall" is a static box body over the object's rectangle, drawn as nothing: the rectangle
	 * is never attached. The level maps hold no other type.
	 */
	public static void addEntity(final ParticlyActivity pActivity, final Scene pScene, final float pX, final float pY, final float pWidth, final float pHeight, final String pType, final HashMap<String, String> pData, final TextureRegion pRegion) {
		if (pType.equals("wall")) {
			final Rectangle wall = new Rectangle(pX, pY, pWidth, pHeight);
			// The rectangle only supplies the box's position and size in the activity's physics
			// world.
			final Body body = PhysicsFactory.createBoxBody(pActivity.mPhysicsWorld, wall, BodyDef.BodyType.StaticBody, ParticlyActivity.STATIC_FIXTURE_DEF);
			final HashMap<String, String> userData = new HashMap<String, String>();
			// WorldContact reads this "type" entry to tell walls from coins, and a body without it
			// never triggers a hit sound.
			userData.put("type", "wall");
			body.setUserData(userData);
		}
	}
}
