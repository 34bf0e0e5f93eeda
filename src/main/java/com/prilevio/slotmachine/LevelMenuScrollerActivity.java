/*
 * Builds a chapter's level grid on a 480×800 portrait camera and hands the choice on to the game
 * activity. onCreate runs before the engine callbacks and reads the chapter and level count from
 * the launching Intent. onLoadResources loads the digit font, and onLoadScene reads the highest
 * unlocked level and lays out the tiles. A tap on an unlocked tile reaches startLevel, which
 * forwards the chapter, the level count and the chosen level, then closes this menu.
 */
package com.prilevio.slotmachine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The level menu of a chapter: a tile with its number for each level. Levels above the chapter's
 * highest (BoxPref, "currentLevel_chapter" plus the chapter) are dimmed and do nothing; tapping
 * another starts ParticlyActivity at that level.
 */
public class LevelMenuScrollerActivity extends BaseGameActivity {
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;

	private Camera mCamera;
	private Texture mTexture;
	private Font mFont;
	/**
	 * Chapter 1 and zero levels remain when the Intent has no extras, which gives an empty grid.
	 */
	private int mChapter = 1;
	private int mLevels = 0;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mChapter = extras.getInt("chapter", 1);
			mLevels = extras.getInt("levels");
		}
	}

	@Override
	public Engine onLoadEngine() {
		// All tile coordinates below are in this 480×800 space, and RatioResolutionPolicy scales
		// it to the screen while keeping the ratio.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera));
	}

	@Override
	public void onLoadResources() {
		mTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont = FontFactory.createFromAsset(mTexture, this, "font/font.ttf", 40, true, Color.WHITE);
		// Only digits are prepared, because tile numbers are the only text this screen draws.
		mFont.prepareLetters("1234567890".toCharArray());
		mEngine.getTextureManager().loadTexture(mTexture);
		mEngine.getFontManager().loadFont(mFont);
	}

	@Override
	public Scene onLoadScene() {
		final Scene scene = new Scene(1);
		// The default of 1 keeps level 1 playable even before anything has been saved.
		final int maxLevel = getSharedPreferences("BoxPref", MODE_PRIVATE).getInt("currentLevel_chapter" + mChapter, 1);
		for (int i = 1; i <= mLevels; i++) {
			final int level = i;
			// Five 80 px tiles a row.
			final Rectangle tile = new Rectangle(20 + (i - 1) % 5 * 92, 200 + (i - 1) / 5 * 92, 80, 80) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown())
						startLevel(level);
					// Returning true claims every touch on the tile, but only the down event
					// starts a level, so a down followed by an up starts it once.
					return true;
				}
			};
			tile.setColor(0.1f, 0.3f, 0.7f);
			// The text holds up to three characters, enough for level numbers below 1000.
			final ChangeableText number = new ChangeableText(16, 16, mFont, String.valueOf(level), 3);
			tile.attachChild(number);
			if (level > maxLevel) {
				tile.setAlpha(0.3f);
				number.setAlpha(0.3f);
			} else {
				// Locked tiles are never registered as touch areas, so taps on them do nothing.
				scene.registerTouchArea(tile);
			}
			// Tiles go on the scene's single layer, the one created by new Scene(1).
			scene.getFirstChild().attachChild(tile);
		}
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}

	private void startLevel(final int pLevel) {
		final Intent intent = new Intent(getBaseContext(), ParticlyActivity.class);
		intent.putExtra("chapter", mChapter);
		intent.putExtra("levels", mLevels);
		intent.putExtra("level", pLevel);
		startActivity(intent);
		// Finishing closes the menu so that it is not left underneath the game.
		finish();
	}
}
