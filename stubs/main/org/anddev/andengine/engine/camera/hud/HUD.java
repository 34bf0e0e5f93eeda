package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

/** Stand-in for AndEngine GLES1's HUD, written from this project's calls: a scene in camera coordinates. */
public class HUD extends Scene {
}
