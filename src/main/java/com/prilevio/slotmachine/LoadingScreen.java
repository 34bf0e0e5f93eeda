/*
 * Shows a start screen with a still background and a pulsing play button, and meanwhile fills
 * ParticlyActivity's static texture maps and sound fields for that activity to use. AndEngine
 * calls onLoadEngine, onLoadResources and onLoadScene in that order, so the play and background
 * regions exist before onLoadScene builds sprites from them. A touch down on the button sets
 * start, scales the button and posts exitRunnable. Its exit() restores saved stats, syncs the
 * chapter 1 max level with shared preferences, starts ParticlyActivity and finishes this one. Back
 * presses call show() on the HUD's mADboard instead of leaving.
 */
package com.prilevio.slotmachine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class LoadingScreen extends BaseGameActivity implements Scene.IOnAreaTouchListener{

	/**
	 * Created when the activity object is constructed, so it is bound to the main thread's looper
	 * and anything posted to it runs there.
	 */
	final Handler exitHandler = new Handler();
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;
	protected Camera mCamera;	
	private ADBoard10 mADboard;	
	private Scene mScene;
	private Sprite mPlay;
	/**
	 * Set by the first touch down on the play button and never cleared, so at most one exit is
	 * posted per activity instance.
	 */
	private boolean start=false;	
	protected TextureRegion mBackTextureRegion;
	
	private Texture mBackTexture;
	private Texture mTexture;
	
	private TextureRegion mPlayRegion;
	private HUD hud;
	/**
	 * Needs mCamera, which onLoadEngine creates, because it installs the HUD on that camera;
	 * onLoadScene calls it as its last step.
	 */
	private void createHUD(){
    	hud=new HUD();
    	mADboard=new ADBoard10(0, 0, 600, 128);    	
    	// y = 1000 is below the 800-pixel-high camera, so the 128-pixel-tall board starts fully
    	// off screen.
    	mADboard.setPosition(0,1000);
    	mADboard.init(hud, mEngine, this);
    	hud.attachChild(mADboard);
		
		mCamera.setHUD(hud);
	}
	
	
	/**
	 * No super call, so back never finishes this activity; it relies on createHUD having already
	 * set mADboard.
	 */
	@Override
	public void onBackPressed(){
		mADboard.show();
	}
	
	/**
	 * Runs on the UI thread through exitRunnable. Stats are settled first because the max level
	 * read from preferences is applied to whichever Stats object ends up in
	 * ParticlyActivity.sStats.
	 */
	private void exit(){		
    	Stats fresh=new Stats(this, "stats_data","_chapter1");
    	Stats saved;
    	// A null result is treated as no saved data, and the fresh object built with the same file
    	// name and suffix is used instead.
    	saved=fresh.readObject(this);
    	if(saved!=null){
    		ParticlyActivity.sStats=saved;    		
    		// The read copy gets the same file name and suffix that fresh was built with.
    		ParticlyActivity.sStats.setFile("stats_data", "_chapter1");
    	}
    	else
    		ParticlyActivity.sStats=fresh;
		SharedPreferences settings = this.getSharedPreferences("BoxPref", MODE_PRIVATE);
		// Defaults to 1 when the key is missing, so on a first run the stats get max level 1.
		int maxLevel=settings.getInt("currentLevel_chapter1", 1);
		ParticlyActivity.sStats.setMaxLevel(maxLevel);
		SharedPreferences.Editor editor = settings.edit(); 
		// Writes back whatever getMaxLevel returns after setMaxLevel, so the preference and the
		// stats object hold the same value.
		editor.putInt("currentLevel_chapter1", ParticlyActivity.sStats.getMaxLevel());
	    // commit writes synchronously, so the value is stored before the next activity is started.
	    editor.commit();
		Intent intent = new Intent(getBaseContext(), ParticlyActivity.class);
		// The extras are fixed (chapter 1, levels 1, level 1) and do not depend on the max level
		// read above.
		intent.putExtra("chapter", 1);
		intent.putExtra("levels", 1);		
		intent.putExtra("level", 1);
		startActivity(intent);
		// Finishing takes this screen off the back stack once the game activity has been started.
		this.finish();		
	}
	
	/**
	 * Lets the touch handler post exit() through exitHandler instead of calling it inline from the
	 * touch callback.
	 */
	final Runnable exitRunnable = new Runnable() {

		public void run() {		
			exit();
		}
	};
	
	
	@Override
	public Engine onLoadEngine() {
        this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);                      
        			   
        // Full-screen portrait; RatioResolutionPolicy keeps the 480:800 (3:5) aspect and
        // letterboxes on screens with another ratio.
        final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        // Keeps the screen on while this activity is in front.
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON); 
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// Asset names below resolve under gfx/, so play.png is read as gfx/play.png.
		TextureRegionFactory.setAssetBasePath("gfx/");		
			
		// The play image sits at (0,0) in a 256x256 texture and must fit within it; the background
		// gets a 512x1024 texture the same way.
		this.mTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mPlayRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "play.png", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mTexture);		
		
		mBackTexture = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackTextureRegion = TextureRegionFactory.createFromAsset(this.mBackTexture, this, "bg.png", 0, 0);
		mEngine.getTextureManager().loadTexture(this.mBackTexture);

		// Fills ParticlyActivity's shared resources here so they exist before exit() starts that
		// activity.
		load();		
	}

	@Override
	public Scene onLoadScene() {	
		
		this.mScene = new Scene(2);						
		// Black colour and a parallax speed of 0; with the single entity's factor also 0, the
		// background sprite never scrolls.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);		
		// The sprite is given an explicit 480x800 size, so it fills the camera whatever the size
		// of bg.png.
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, this.mBackTextureRegion)));
		mScene.setBackground(autoParallaxBackground);
		
		// Centred horizontally at y 440: a 200-pixel-wide region gives x = (480 - 200) / 2 = 140.
		mPlay=new Sprite((CAMERA_WIDTH-mPlayRegion.getWidth())/2,440,mPlayRegion)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {				
				if(pSceneTouchEvent.isActionDown()&&start==false)
				{					
					// The flag is set here, so a second press does nothing. Touches arrive on the
					// update thread, so the scale and the post happen on the UI thread.
					start=true;
					runOnUiThread(new Runnable() {						
						public void run() {
							mPlay.setScale(1.20f);
							exitHandler.post(exitRunnable);//go build the game!
						}
					});
				}
				// Returns true for every event on the button, including moves and ups, whether or
				// not it started the exit.
				return true;
			}
		};
		
		// Pulses forever: 1 s from scale 1 to 1.02, then 1 s back.
		IEntityModifier entityModifier=new LoopEntityModifier(null, LoopEntityModifier.LOOP_CONTINUOUS, null, new SequenceEntityModifier(new ScaleModifier(1, 1, 1.02f), new ScaleModifier(1, 1.02f, 1)));									
	    mPlay.registerEntityModifier(entityModifier);    
	    mScene.attachChild(mPlay);
	    // Registering the sprite as a touch area is what routes touches to its onAreaTouched
	    // override above.
	    mScene.registerTouchArea(mPlay);
	    
	    // The scene-wide listener is this activity, whose onAreaTouched below handles nothing.
	    mScene.setOnAreaTouchListener(this);
	    
	    createHUD();	    
		return mScene;
	}

	@Override
	public void onLoadComplete() {
	}
	
	@Override
	public void onResumeGame() {
		super.onResumeGame();		
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();		
		
		
	}	

	/**
	 * Always returns false, so this listener never reports a touch as handled.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
	
	
	/**
	 * loadTextures must run first: besides the textures it allocates the sound arrays whose
	 * lengths loadSounds loops over.
	 */
	private void load(){
		loadTextures();
		loadSounds();
	}
	
	private void loadTextures(){
		// Each call replaces the shared maps, list and arrays with new empty ones, dropping
		// anything a previous load stored in them.
		ParticlyActivity.sTextures = new HashMap<String, TextureRegion>();
		ParticlyActivity.sTiledTextures = new HashMap<String, TiledTextureRegion>();
		ParticlyActivity.sTextureHolders = new ArrayList<Texture>();
		
		// The array sizes fix how many numbered sound files loadSounds reads; 4 gives
		// hitvoice1.ogg to hitvoice4.ogg.
		ParticlyActivity.sHitVoiceSounds = new Sound[4];
		ParticlyActivity.sHitSounds = new Sound[4];
		ParticlyActivity.sWinSounds = new Sound[8];
		ParticlyActivity.sLoseSounds = new Sound[4];	
		
		TextureRegionFactory.setAssetBasePath("gfx/");
		BufferObjectManager.setActiveInstance(new BufferObjectManager());
		
		// Particle
		Texture texture = new Texture(32, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The three particle images share one 32x128 texture at y 0, 32 and 64, so the first two
		// must be at most 32 pixels tall and the third at most 64, or they overlap.
		ParticlyActivity.sTextures.put("particle", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "particle_point.png", 0, 0));
		ParticlyActivity.sTextures.put("particleWaypoint", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "particle_waypoint.png", 0, 32));
		ParticlyActivity.sTextures.put("particleLauncher", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "particle_launcher.png", 0, 64));
		// Each texture created here is appended to sTextureHolders; this method does not hand any
		// of them to the texture manager.
		ParticlyActivity.sTextureHolders.add(texture);

		// Dude
		texture = new Texture(64, 256, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
		// Cut into 1 column by 4 rows, so dude.png gives four frames, for example 64x64 each if it
		// fills the 64x256 texture.
		ParticlyActivity.sTiledTextures.put("ball", TextureRegionFactory.createTiledFromAsset(texture, LoadingScreen.this, "dude.png", 0, 0, 1, 4));
		ParticlyActivity.sTextureHolders.add(texture);

		// Main menu
		texture = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("menuMain", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "menu_main.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);

		// Light
		texture = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Split 2 columns by 1 row into two frames; the coin, bet-max and spin button textures
		// below use the same 2x1 split.
		ParticlyActivity.sTiledTextures.put("light", TextureRegionFactory.createTiledFromAsset(texture, LoadingScreen.this, "light.png", 0, 0, 2, 1));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slotmachineup", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slotmachineup.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slotmachinedown", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slotmachinedown.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTiledTextures.put("btn_coin", TextureRegionFactory.createTiledFromAsset(texture, LoadingScreen.this, "btn_coin.png", 0, 0, 2, 1));
		ParticlyActivity.sTextureHolders.add(texture);	
		
		texture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTiledTextures.put("btn_betmax", TextureRegionFactory.createTiledFromAsset(texture, LoadingScreen.this, "btn_betmax.png", 0, 0, 2, 1));
		ParticlyActivity.sTextureHolders.add(texture);	
		
		texture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTiledTextures.put("btn_spin", TextureRegionFactory.createTiledFromAsset(texture, LoadingScreen.this, "btn_spin.png", 0, 0, 2, 1));
		ParticlyActivity.sTextureHolders.add(texture);	
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// slot1 to slot9 each get their own 128x128 texture, with one image at (0,0).
		ParticlyActivity.sTextures.put("slot1", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot1.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slot2", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot2.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slot3", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot3.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slot4", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot4.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slot5", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot5.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slot6", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot6.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slot7", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot7.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slot8", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot8.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("slot9", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "slot9.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);	
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("coin", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "coin.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);	
		
		texture = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("help", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "help.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);	
		
		texture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("menuboard", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "menuboard.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("menuyes", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "menuyes.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);	
		
		texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("menuno", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "menuno.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);	
		
		texture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticlyActivity.sTextures.put("adboard", TextureRegionFactory.createFromAsset(texture, LoadingScreen.this, "adboard.png", 0, 0));
		ParticlyActivity.sTextureHolders.add(texture);	
		
	}
	
	private void loadSounds(){
		final SoundManager soundManager = new SoundManager();  			
		// Sound names resolve under sfx/, so hit1.ogg is read as sfx/hit1.ogg.
		SoundFactory.setAssetBasePath("sfx/");
		// One try covers every load: an IOException on any file skips all later ones, and the
		// unfilled array slots stay null.
		try {
			int i;
			int len = ParticlyActivity.sHitVoiceSounds.length;
			for (i = 0; i < len; i++) ParticlyActivity.sHitVoiceSounds[i] = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "hitvoice" + (i + 1) + ".ogg");

			len = ParticlyActivity.sHitSounds.length;
			for (i = 0; i < len; i++) ParticlyActivity.sHitSounds[i] = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "hit" + (i + 1) + ".ogg");

			len = ParticlyActivity.sWinSounds.length;
			for (i = 0; i < len; i++) {
				ParticlyActivity.sWinSounds[i] = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "win" + (i + 1) + ".ogg");
				// Win and lose sounds are set to volume 0.18; no other sound gets a volume here.
				ParticlyActivity.sWinSounds[i].setVolume(0.18f);
			}

			len = ParticlyActivity.sLoseSounds.length;
			for (i = 0; i < len; i++) {
				ParticlyActivity.sLoseSounds[i] = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "lose" + (i + 1) + ".ogg");
				ParticlyActivity.sLoseSounds[i].setVolume(0.18f);
			}
			
			ParticlyActivity.sCoin5Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "coin.ogg");
			ParticlyActivity.sCoin1Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "coin1.ogg");
			ParticlyActivity.sCoin2Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "coin2.ogg");
			ParticlyActivity.sCoin50Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "coin50.ogg");
			
			ParticlyActivity.sBetSound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "bet.ogg");
			ParticlyActivity.sSpinSound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "spin.ogg");
					
			ParticlyActivity.sStop1Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "stop1.ogg");
			ParticlyActivity.sStop2Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "stop2.ogg");
			ParticlyActivity.sStop3Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "stop3.ogg");
			
			ParticlyActivity.sSpinning1Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "spinning1.ogg");
			ParticlyActivity.sSpinning2Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "spinning2.ogg");
			ParticlyActivity.sSpinning3Sound = SoundFactory.createSoundFromAsset(soundManager, LoadingScreen.this, "spinning3.ogg");
				
		} catch (final IOException e) {
			// The exception is logged and not rethrown, so onLoadResources goes on to return
			// normally.
			Slog.i("TMX File Error", e.toString());
		}
	}
}
