/*
 * Runs a three-reel slot machine on an AndEngine scene with Box2D physics. The base activity calls
 * onLoadEngine, then onLoadResources, then onLoadScene, which builds the layered scene, the bet
 * and spin buttons, the reel strips, the HUD and a coin-spawning update handler. Pressing spin
 * takes the bet from the balance and starts all three reels, each a random strip slid by a timed
 * move. The third reel's timer, the longest, scores the result through checkWon, credits the
 * balance and sets coinwin, so the update handler drops physics coins that updateCoins recycles
 * through a pool. Balance, bet and the three shown symbols are written to shared preferences on
 * pause and on back and read again at scene load, while reset and onNewIntent rebuild the whole
 * scene through onLoadScene.
 */
package com.prilevio.slotmachine;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.ease.EaseQuadIn;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

/**
 * The activity is its own scene touch and area touch listener. It keeps the reel, bet and coin
 * state in plain fields that are read and written on the engine's update thread, because
 * onLoadEngine routes touches there.
 */
public class ParticlyActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener {

	public final static boolean DEBUG = false;

	/** variables */
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 800;

	public BoundCamera mCamera;
	/**
	 * Created in onLoadScene and disposed and set to null in reset. A null value therefore means
	 * no scene has been built yet.
	 */
	public MaxStepPhysicsWorld mPhysicsWorld;
	/**
	 * Built with three layers. Child 0 holds the reel strips, child 1 holds the map layers, the
	 * lower machine art and the buttons, and child 2 holds the upper machine art, the light and
	 * the number texts. Since layers draw in index order, the upper machine art covers the strips.
	 */
	public Scene mScene;
	private ParallaxBackground2d mBackground;
	private TextureRegion mParallaxLayerBack;
	public HashMap<String, Teleporter> mTeleports;
	public ArrayList<ParticleSystem> mParticleSystems;
	public HashMap<String, Vector2> mPaths;
	private float mLastVelocity = 0;

	/** static variables */
   public static HashMap<String, TextureRegion> sTextures;
   public static HashMap<String, TiledTextureRegion> sTiledTextures;
   public static Sound sHitSounds[];
   public static Sound sHitVoiceSounds[];
   public static Sound sWinSounds[];
   public static Sound sLoseSounds[];
   public static Sound sCoin1Sound;
   public static Sound sCoin2Sound;
   public static Sound sCoin5Sound;
   public static Sound sCoin50Sound;
   public static Sound sSpinning1Sound;
   public static Sound sSpinning2Sound;
   public static Sound sSpinning3Sound;
   public static Sound sStop1Sound;
   public static Sound sStop2Sound;
   public static Sound sStop3Sound;
   public static Sound sSpinSound;
   public static Sound sBetSound;
	/**
	 * sStats, the two texture maps, sTextureHolders and the four sound arrays are the holders
	 * sanityCheck tests. They are static, so they outlive one activity instance, and they start
	 * out null whenever the process is created anew.
	 */
	public static Stats sStats;
	public static ArrayList<Texture> sTextureHolders;
	
	/**
	 * Rebuilt on every onLoadScene with the "coin" texture region. addCoin takes shells from it
	 * and removeCoin gives them back.
	 */
	private static ObjectPool COIN_POOL;

	/** textures */
	private TMXTiledMap mTMXTiledMap;
	public Random mRandom = new Random();

	/** constants */
	private static final short MASK = 7;
	/**
	 * MASK (7) is WALL|OBJECT|COIN, so walls and objects collide with everything. MASK_COIN (1)
	 * admits only the WALL category. Box2D needs each side's mask to include the other's category,
	 * so a coin (category 4) passes through objects (4 & 7 passes, but 2 & 1 is 0) and through
	 * other coins (4 & 1 is 0), yet still lands on walls.
	 */
	private static final short MASK_COIN = 1;
	private static final short WALL = 1; // map
	private static final short OBJECT = 2; // objects
	private static final short COIN = 4; // coins

	/**
	 * Rebuilt for every coin in addCoin, so each coin body gets its own map even though the field
	 * is shared.
	 */
	private static HashMap<String, String> userData;

	/**
	 * Arguments are density, elasticity, friction, sensor flag, category bits, mask bits and group
	 * index. Zero elasticity keeps static walls from bouncing anything back.
	 */
	public final static FixtureDef STATIC_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.0f, 8.5f, false, WALL, MASK, (short) 0);
	/**
	 * Marked as a sensor, so bodies using it report contacts to the contact listener without any
	 * collision response.
	 */
	public final static FixtureDef STATIC_GOAL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 10.0f, true, WALL, MASK, (short) 0);
	public final static FixtureDef OBJECT_LEVEL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0f, 10f, false, OBJECT, MASK, (short) 0);
	public final static FixtureDef OBJECT_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0.1f, 0.1f, false, OBJECT, MASK, (short) 0);
	public final static FixtureDef OBJECT_LEVEL_BALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0f, 0.7f, false, OBJECT, MASK, (short) 0);
	public final static FixtureDef OBJECT_LEVEL_BOXICE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.5f, 0.1f, 0.1f, false, OBJECT, MASK, (short) 0);
	public final static FixtureDef OBJECT_LEVEL_BOXSPRING_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 1f, 0.8f, false, OBJECT, MASK, (short) 0);
	public final static FixtureDef OBJECT_LEVEL_BOXMETAL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(3.5f, 0f, 0.3f, false, OBJECT, MASK, (short) 0);
	/**
	 * Coins use the COIN category with MASK_COIN. The 0.7 elasticity makes them bounce visibly
	 * when they hit walls.
	 */
	public final static FixtureDef OBJECT_COIN_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.5f, .7f, .3f, false, COIN, MASK_COIN, (short) 0);
	
	public static boolean mSelectable = false;

	private static final String MYPREFS = "slotmachine";

	public static final long[] ANIMATION_DEFAULT = new long[] { 3000, 150, 1000, 1000 };
	public static final long[] ANIMATION_CONTACT = new long[] { 0, 1000, 1000, 1000 };

	/**
	 * Scales the pixel offset in explode into a velocity. For example, a point 100 pixels right of
	 * the ball's center gives an x velocity of 10.
	 */
	private static final float SCALE_FACTOR = .1f;
	public Body mBallBody;
	public AnimatedSprite mBall;

	public Rectangle centerRectangle;

	private Line mLine;

	private HUD hud;
	private ChangeableText mLevelText;
	private float mLastScrollX = 0;
	private float mLastScrollY = 0;
	/**
	 * Holds the STATE_* bit flags, tested with masks such as (mState & STATE_RUNNING) ==
	 * STATE_RUNNING, so several flags could be set at once.
	 */
	private int mState = STATE_STOPPED;
	private int mLevel = 0;
	private int mChapter = 0;
	private int mLevels = 0;
	public boolean mSound = true;
	private boolean mDragReady = false;
	private boolean mCanSeeMap = true;
	/**
	 * Set by roundWon from the ball's position: 1 for the central zone, 2 for the zones beside it,
	 * 3 otherwise. The value is then saved with the level stats.
	 */
	private int mAttempts = 3;
	/**
	 * GoalWidth and GoalX give the horizontal span roundWon splits into sixteenths to score the
	 * landing position.
	 */
	public int GoalWidth = 256;
	public int GoalX = 0;
	/**
	 * Holds a millisecond timestamp. The coin handler refreshes it about every 50 ms, and roundWon
	 * turns it into the milliseconds elapsed since its last value.
	 */
	private long mTime = 0l;
	/**
	 * Filled through sStats.getLevel at scene load. removeWaypoint marks an index true, and
	 * roundWon saves the map with the level.
	 */
	public final HashMap<Integer, Boolean> mWayPoints = new HashMap<Integer, Boolean>();
	private Vector2 mGravityVector = new Vector2(0, SensorManager.GRAVITY_EARTH);
	private boolean mPaused = false;
	public boolean jumping = false;
	private boolean mCanRemove = true;
	public boolean mCanCheckWon = false;
	private boolean mIsMenuClicked = false;



	/**
	 * Both banner methods post to the UI thread because Android views may only be changed there,
	 * while game code runs on the engine's update thread.
	 */
	public void showBannerAds() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideBannerAds() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void onSetContentView() {
		// Replaces the base activity's content view with a RelativeLayout. The GL surface is
		// centered and the banner is pinned to the top edge, with its height wrapped to the ad.
		final RelativeLayout relativeLayout = new RelativeLayout(this);
		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(FULLAD_UNIT_ID);
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		adView.loadAd(new AdRequest.Builder().build());

		// Root       
		adView.setBackgroundColor(Color.TRANSPARENT);
		// The engine is the surface's renderer, so this view is what draws the scene. It must be
		// set before the view is added to the layout.
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);

		// SurfaceView       
		RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// AdView       
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(super.createSurfaceViewLayoutParams());
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The banner starts from the surface's layout parameters and is then forced to full width
		// and wrap-content height.
		adViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		adViewLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;

		relativeLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);

		// Ads on the relative layout will appear above the OpenGL surface
		relativeLayout.addView(adView, adViewLayoutParams);

		this.setContentView(relativeLayout, relativeLayoutLayoutParams);
	}

	
	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String FULLAD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Static so the banner methods can reach it from any instance. The field is replaced on each
	 * onSetContentView.
	 */
	public static AdView adView;
	private InterstitialAd interstitialAd;

	/**
	 * Reached from the menu's yes button through exitHandler. It stops the three looping reel
	 * sounds, which would otherwise keep playing, before finishing the activity.
	 */
	private void exit() {
		sSpinning1Sound.stop();
		sSpinning2Sound.stop();
		sSpinning3Sound.stop();
		this.finish();
	}

	/**
	 * Builds a triangular polygon body around the shape's center. Sizes are converted from scaled
	 * pixels to meters: with a ratio of 32, a 64×64 sprite gives half sizes of 1 meter.
	 */
	public static Body createTriangleBody(final MaxStepPhysicsWorld pPhysicsWorld, final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfHeight = pShape.getHeightScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;

		final float top = -halfHeight;
		final float bottom = halfHeight;
		final float left = -halfWidth;
		final float right = halfWidth;
		// The apex sits at top center and the base spans the bottom edge. Coordinates are local to
		// the body, with y growing downward as on screen.
		final Vector2[] vertices = { new Vector2(0, top), new Vector2(right, bottom), new Vector2(left, bottom) };
		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef);
	}

	/**
	 * Builds an eight-point outline with a narrow stem on the upper half and a full-width block on
	 * the lower half.
	 */
	public static Body createCrossupBody(final MaxStepPhysicsWorld pPhysicsWorld, final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfHeight = pShape.getHeightScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;

		final float top = -halfHeight;
		final float bottom = halfHeight;
		final float left = -halfWidth;
		final float right = halfWidth;

		// The stem spans x = ±halfWidth/3 from the top to y = 0, and the block spans the full
		// width from 0 to the bottom. For halfWidth 3, the stem runs from x = -1 to x = 1.
		final Vector2[] vertices = { new Vector2(0 - (halfWidth / 3), top), new Vector2(0 + (halfWidth / 3), top), new Vector2(0 + (halfWidth / 3), 0), new Vector2(right, 0), new Vector2(right, bottom),
				new Vector2(left, bottom), new Vector2(left, 0), new Vector2(0 - (halfWidth / 3), 0) };
		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef);
	}

	/**
	 * Mirror of createCrossupBody: a full-width block on the upper half and the ±halfWidth/3 stem
	 * on the lower half.
	 */
	public static Body createCrossdownBody(final MaxStepPhysicsWorld pPhysicsWorld, final Shape pShape, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfHeight = pShape.getHeightScaled() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT;

		final float top = -halfHeight;
		final float bottom = halfHeight;
		final float left = -halfWidth;
		final float right = halfWidth;

		final Vector2[] vertices = { new Vector2(left, top), new Vector2(right, top), new Vector2(right, 0), new Vector2(0 + (halfWidth / 3), 0), new Vector2(0 + (halfWidth / 3), bottom),
				new Vector2(0 - (halfWidth / 3), bottom), new Vector2(0 - (halfWidth / 3), 0), new Vector2(left, 0) };
		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef);
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final Bundle extras = getIntent().getExtras();

		// Saved state takes priority, and extras fill in any value that is still 0. Bundle.getInt
		// returns 0 for a missing key, so extras lacking "level" leave mLevel at 0, while having
		// no extras at all gives level 1 and chapter 1.
		mLevel = (pSavedInstanceState != null) ? pSavedInstanceState.getInt("level") : 0;
		if (mLevel == 0)
			mLevel = (extras != null) ? extras.getInt("level") : 1;
		mChapter = (pSavedInstanceState != null) ? pSavedInstanceState.getInt("chapter") : 0;
		if (mChapter == 0)
			mChapter = (extras != null) ? extras.getInt("chapter") : 1;
		mLevels = (pSavedInstanceState != null) ? pSavedInstanceState.getInt("levels") : 0;
		if (mLevels == 0)
			mLevels = (extras != null) ? extras.getInt("levels") : 0;
		// On first creation mPhysicsWorld is still null, so reset only clears fields here. The
		// scene itself is built later by the base activity's load sequence.
		reset();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		mPaused = true;
		savePreferences();

		if(mSound) {
			if(sSpinning1Sound!=null)
				sSpinning1Sound.pause();

			if(sSpinning2Sound!=null)
				sSpinning2Sound.pause();

			if(sSpinning3Sound!=null)
				sSpinning3Sound.pause();
		}
	}

	@Override
	public void onResumeGame() {
		mPaused = true;
		super.onResumeGame();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		final Bundle extras = intent.getExtras();
		// Unlike onCreate there is no saved state to consult, and any missing extra becomes 0.
		// reset then rebuilds the scene because the physics world already exists.
		mLevel = (extras != null) ? extras.getInt("level") : 1;
		mChapter = (extras != null) ? extras.getInt("chapter") : 1;
		mLevels = (extras != null) ? extras.getInt("levels") : 0;

		reset();
	}

	@Override
	public Engine onLoadEngine() {
		mCamera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true);
		// Touch events are delivered on the update thread. Button handlers, timer callbacks and
		// the coin handler therefore all change bet, balance and spining on the same thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");
		if(sanityCheck()) {
			for (final Texture t : sTextureHolders) {
				mEngine.getTextureManager().loadTexture(t);
			}
			mTexture2 = new Texture(512, 1024, TextureOptions.NEAREST_PREMULTIPLYALPHA);
			// The background image comes from a folder named after the chapter, for example
			// "Chapter2/back.png" under gfx/.
			mParallaxLayerBack = TextureRegionFactory.createFromAsset(mTexture2, this, "Chapter" + mChapter + "/back.png", 0, 0);
			mEngine.getTextureManager().loadTexture(mTexture2);
			mTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mFont = FontFactory.createFromAsset(mTexture, this, "font/font.ttf", 40, true, Color.WHITE);

			// Only digit glyphs are pre-rendered, which covers the balance and bet texts. Those
			// texts only ever show String.valueOf of an int, so a negative balance would also need
			// a minus sign.
			mFont.prepareLetters("1234567890".toCharArray());

			mEngine.getTextureManager().loadTexture(mTexture);
			mEngine.getFontManager().loadFont(mFont);
		}
	}

	@Override
	public Scene onLoadScene() {
		// Returns null when the static resources are missing. In that case sanityCheck, run first in
		// onLoadResources, has already finished this activity and started LoadingScreen.
		if(isFinishing() || !sanityCheck())
			return null;

		COIN_POOL = new ObjectPool(sTextures.get("coin"), this);
		
		mCoins = new ArrayList<Shell>();
      mCoinsBuffer = new ArrayList<Shell>();
      mCoinsToRemove = new ArrayList<Shell>();
      
		mPaths = new HashMap<String, Vector2>();
		mParticleSystems = new ArrayList<ParticleSystem>();
		mTeleports = new HashMap<String, Teleporter>();

		/** reset to starting state */
		mDragReady = false;
		// The state is forced to running because reset can call this method on a scene that had
		// reached STATE_OVER.
		mState = STATE_RUNNING;

		// Must run before the texts and reel strips are built, so they show the stored balance,
		// bet and last symbols.
		loadPreferences();
		

		// Gravity is twice Earth's, along +y, which points down the screen.
		mPhysicsWorld = new MaxStepPhysicsWorld(16, new Vector2(0, SensorManager.GRAVITY_EARTH * 2f), true);
		mScene = new Scene(3);

		mBackground = new ParallaxBackground2d(0, 0, 0);
		mBackground.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(-0.0f, -0.0f, new Sprite(0, 0, mParallaxLayerBack), 0));
		mScene.setBackground(mBackground);

		final TMXLoader tmxLoader;

		try {
			tmxLoader = new TMXLoader(this, mEngine.getTextureManager(), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mTMXTiledMap = tmxLoader.loadFromAsset(this, "tmx/Chapter" + mChapter + "/Level" + mLevel + ".tmx");
		} catch (final TMXLoadException e) {
			Slog.i("TMX File Error", e.toString());
			// Without its map the level cannot be built: back to the chapter's level menu.
			onBackPressed();
			return null;
		}

		float width = 0;
		float height = 0;

		for (final TMXLayer tmxLayer : this.mTMXTiledMap.getTMXLayers()) {
			// Takes the size of the first layer that reports a non-zero size. It sets the camera
			// bounds further down.
			if (width == 0 && height == 0) {
				width = tmxLayer.getWidth();
				height = tmxLayer.getHeight();
			}
			mScene.getChild(1).attachChild(tmxLayer);
		}

		sStats.getLevel(mLevel, mWayPoints);

		String type;
		TextureRegion region = null;
		int size;

		HashMap<String, String> objData;
		for (final TMXObjectGroup group : this.mTMXTiledMap.getTMXObjectGroups()) {
			for (final TMXObject object : group.getTMXObjects()) {
				// defaults
				type = "";

				// An object's type defaults to the value of its group's first property, and its
				// own "type" property overrides that.
				if (group.getTMXObjectGroupProperties().size() > 0)
					type = group.getTMXObjectGroupProperties().get(0).getValue();
				
				objData = new HashMap<String, String>();
				size = object.getTMXObjectProperties().size();
				for(int i=0; i< size; i++) {
					objData.put(object.getTMXObjectProperties().get(i).getName(), object.getTMXObjectProperties().get(i).getValue());
				}

				if (objData.containsKey("type"))
					type = objData.get("type");

				// region changes only for objects with a tile GID. An object without one is passed
				// the region left from the previous object, or null if there was none.
				if (object.getGID() != 0)
					region = mTMXTiledMap.getTextureRegionFromGlobalTileID(object.getGID());

				Entities.addEntity(this, mScene, object.getX(), object.getY(), object.getWidth(), object.getHeight(), type, objData, region);
			}
		}
		// create slot machine up
		mSlotmachine = new Sprite(0, 0, sTextures.get("slotmachineup"));
		// The upper machine art sits on the top layer, so it frames the strips drawn on layer 0.
		mScene.getLastChild().attachChild(mSlotmachine);
		
		//create light
		mLight = new AnimatedSprite(4, 90, sTiledTextures.get("light"));
		mLight.animate(500);
		mScene.getLastChild().attachChild(mLight);
		
		//create center rectangle
		centerRectangle = new Rectangle(0, 794, CAMERA_WIDTH, 10);
		// A black 10-pixel band across the bottom of the 800-pixel screen, starting at y 794.
		centerRectangle.setColor(0.0f, 0.0f, 0.0f);
		mScene.getChild(1).attachChild(centerRectangle);

		// create slot machine down
		mSlotmachinedown = new Sprite(0, 556, sTextures.get("slotmachinedown"));
		mScene.getChild(1).attachChild(mSlotmachinedown);
		
		//create balance text
		mBalanceText = new ChangeableText(46, 481, this.mFont, "", 10);
      // Blending by source alpha keeps the glyph edges smooth over the machine art. The text
      // starts from the balance loaded from preferences.
      mBalanceText.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
      mBalanceText.setText(String.valueOf(balance));
      mScene.getLastChild().attachChild(mBalanceText);
      
      //create bet text
		mBetText = new ChangeableText(236, 481, this.mFont, "", 10);
      mBetText.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
      mBetText.setText(String.valueOf(bet));
      mScene.getLastChild().attachChild(mBetText);

      //create btns
		btn_coin = new AnimatedSprite(145, 612, sTiledTextures.get("btn_coin")) {
			// Each press cycles the bet 1 → 2 → 3 → 1. Tile 1 shows the pressed look and tile 0
			// the released one.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown()) {
					bet++;
					if(bet>3) bet = 1;
					if(mSound) sBetSound.play();
					mBetText.setText(String.valueOf(bet));	
					setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
				}
				return true;
			}
		};
		mScene.registerTouchArea(btn_coin);
		btn_coin.setCurrentTileIndex(0);
		mScene.getChild(1).attachChild(btn_coin);

		// Sets the bet straight to the maximum of 3.
		btn_betmax = new AnimatedSprite(33, 612, sTiledTextures.get("btn_betmax")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					bet = 3;
					if(mSound) sBetSound.play();
					mBetText.setText(String.valueOf(bet));
					setCurrentTileIndex(1);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
				}
				return true;
			}
		};
		mScene.registerTouchArea(btn_betmax);
		btn_betmax.setCurrentTileIndex(0);
		mScene.getChild(1).attachChild(btn_betmax);

		btn_spin = new AnimatedSprite(319, 599, sTiledTextures.get("btn_spin")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Ignored while the reels spin. Only launchslot3's timer clears spining, so a new
				// spin can start only after the last reel stops.
				if (pSceneTouchEvent.isActionDown() && !spining) {
					//button down
					setCurrentTileIndex(1);
					//sound
					if(mSound) sSpinSound.play();
					//decrease balance
					spinbet = bet;
					// spinbet freezes the bet for this spin, so pressing the bet buttons mid-spin
					// cannot change the payout. The balance is charged up front; for example 300
					// with a bet of 2 shows 298 at once.
					balance = balance - bet;
					mBalanceText.setText(String.valueOf(balance));
					//flag
					spining = true;
					//run slots
					startSlot1();
					// All three reels start in the same touch. They stop after 2, 3 and 4 seconds
					// because their strip lengths differ.
					startSlot2();
					startSlot3();
				}
				if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
				}
				return true;
			}
		};
		mScene.registerTouchArea(btn_spin);
		btn_spin.setCurrentTileIndex(0);
		mScene.getChild(1).attachChild(btn_spin);
		
		//create slots items
		makeslotsprites1();
		// The strips are built from the saved symbols but are not moved, so the machine shows the
		// last result at rest.
		makeslotsprites2();
		makeslotsprites3();
		

		// The camera may scroll 100 pixels above the map's top edge. Its range is otherwise the
		// map's size.
		mCamera.setBounds(0, width, -100, height);
		mCamera.setBoundsEnabled(true);

		// Physics contacts go to WorldContact, which receives this activity.
		mContactListener = new WorldContact(this);
		mPhysicsWorld.setContactListener(mContactListener);

		mScene.setOnSceneTouchListener(this);
		mScene.registerUpdateHandler(mPhysicsWorld);
		createHUD();
		
		//create coins
		this.mTime = System.currentTimeMillis();
		
		// Drives the coin shower and coin cleanup. The spawn and update step runs at most once
		// every 50 ms, not every frame.
		mScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if(System.currentTimeMillis() - mTime > 50) {
					
					// One coin per step while coins are still owed, at a random point with x from
					// 205 to 369 and y from 434 to 466.
					if(coincount < coinwin && launchcoin) {
						coincount ++;
			 			 //spawn coins
						addCoin(mRandom.nextInt(165)+205,mRandom.nextInt(33)+434);
					}
					
					mTime = System.currentTimeMillis();

                // Buffered coins are merged in first, so a coin added in this step is updated in
                // the same pass.
                updateCoins();
				}
				  // Checked every frame. The shower stops once all coinwin coins have spawned or
				  // 80 have, whichever comes first. For example, a win of 450 spawns 80 coins,
				  // about 4 seconds' worth, although the balance already holds the full 450.
				  if(coincount >= coinwin || coincount >= 80){
		            	launchcoin = false;
		            	coinwin=0;
		            }	
			}
		});

		mScene.setOnAreaTouchListener(this);

		//init spins
		this.sSpinning1Sound.setLooping(true);
		// Each looping reel sound is started and paused right away, so the launchslot methods can
		// bring it back with resume().
		this.sSpinning1Sound.play();
		this.sSpinning1Sound.pause();
		this.sSpinning2Sound.setLooping(true);
		this.sSpinning2Sound.play();
		this.sSpinning2Sound.pause();
		this.sSpinning3Sound.setLooping(true);
		this.sSpinning3Sound.play();
		this.sSpinning3Sound.pause();
		
		System.gc();
		return mScene;
	}

	@Override
	public void onLoadComplete() {
		System.gc();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Scene-level area listener: a down event is reported as handled and every other action as
		// not.
		return pSceneTouchEvent.isActionDown();
	}

	/**
	 * Handles a touched physics sprite. First an explosion is shown at its top center and
	 * mCanCheckWon is set. Then the body's user data decides whether the sprite is knocked away
	 * (for "bomb") or shrinks away and disappears.
	 */
	private void removeItem(final Sprite face, final float x, final float y) {

		final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face);
		mCanCheckWon = true;
		
		ObjectExplode(face.getX() + (face.getWidth() / 2), face.getY());

		final Body faceBody = mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(face);

		// The body's user data must be a String map, as addCoin also sets. A body without user
		// data would fail on the lookup below.
		HashMap<String, String> faceData = (HashMap<String, String>) faceBody.getUserData();
		if (faceData.get("bomb") != null) {
			if (faceData.get("bomb").equals("bomb")) {
				Vector2 velocity;
				// The push is away from the touch. A touch at or right of the center sends the
				// body left and up at (-50, -50), and any other touch sends it right and up.
				if (x >= face.getX() + (face.getWidth() / 2)) {
					velocity = Vector2Pool.obtain(-50, -50);
				} else {
					velocity = Vector2Pool.obtain(50, -50);
				}

				faceBody.setLinearVelocity(velocity);
				faceBody.applyAngularImpulse(60, true);
				Vector2Pool.recycle(velocity);
			}
		} else {
			// Unregistering the connector stops the sprite from following the body. Deactivating
			// the body takes it out of the simulation, so the sprite stays where it was touched.
			mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
			facePhysicsConnector.getBody().setActive(false);
			// Over one second, looped: alpha falls from 1 to 0.2, a full 360° turn, and scale
			// falls from 1 to 0.2.
			final IEntityModifier entityModifier = new LoopEntityModifier(new ParallelEntityModifier(new AlphaModifier(1.0f, 1.0f, 0.2f), new RotationModifier(1.0f,
					0.0f, 360.0f), new ScaleModifier(1.0f, 1.0f, 0.2f)));

			face.registerEntityModifier(entityModifier);
			// After the one-second animation the sprite is made untouchable, frozen and hidden,
			// but it stays attached to the scene.
			getEngine().registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					mScene.unregisterTouchArea(face);
					face.setIgnoreUpdate(true);
					face.setVisible(false);
				}
			}));
		}
	}

	public void ObjectExplode(float x, float y) {
		Emitters.addExplode(x, y, sTextures.get("particle"), mScene);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		// Touches are only considered while the running flag is set and the menu flag is not. The
		// method returns false in every case, so the scene's touch handling goes on.
		if (mPhysicsWorld != null && (mState & STATE_RUNNING) == STATE_RUNNING && (mState & STATE_MENU) != STATE_MENU) {
			if (pSceneTouchEvent.isActionDown()) {
			}
		}
		return false;
	}

	private boolean ismenushowed = false;
	private boolean ishelpshowed = false;

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// && binds tighter than ||. MENU counts only as a key-down while running, but BACK matches
		// in any state and for any action. Returning true for BACK means super.onKeyDown never
		// sees it, so BACK opens or closes the menu instead of leaving.
		if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN && (mState & STATE_RUNNING) == STATE_RUNNING || pKeyCode == KeyEvent.KEYCODE_BACK) {

			// An open help panel takes priority: the key closes it before the menu is considered.
			if(ishelpshowed) {
				hideHelp();
			} else {
				if (!ismenushowed)
					showMenu();
				else
					hideMenu();
			}
			return true;
		} else
			return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public void onBackPressed() {
		// Saves first, then returns to the level menu of the same chapter and finishes this
		// activity. onLoadScene also comes here when a map fails to load.
		savePreferences();
		final Intent intent = new Intent(getBaseContext(), LevelMenuScrollerActivity.class);

		intent.putExtra("chapter", mChapter);
		intent.putExtra("levels", mLevels);
		startActivity(intent);
		finish();
	}

	public void explode(final float pX, final float pY, final boolean pUpdate) {
		// The ball's velocity is set, not added to, as 0.1 times the vector from the ball's center
		// to the point. Its previous motion is discarded.
		Vector2 vector = Vector2Pool.obtain(SCALE_FACTOR * (pX - mBall.getX() - (mBall.getWidth() / 2)), SCALE_FACTOR * (pY - mBall.getY() - (mBall.getHeight() / 2)));
		Body b = mPhysicsWorld.getPhysicsConnectorManager().findBodyByShape(mBall);
		b.setLinearVelocity(vector);
		Vector2Pool.recycle(vector);

	}

	/**
	 * Resets per-round fields. When a scene exists it also tears down every layer's children,
	 * modifiers and handlers, disposes the physics world, and rebuilds everything through
	 * onLoadScene.
	 */
	private void reset() {
		spining = false;
		coincount = 0;
		launchcoin = false;
		mPaused = false;
		mAttempts = 3;
		mTime = 0;
		mWayPoints.clear();
		mLastVelocity = 0;
		mCanSeeMap = true;
		mDragReady = false;
		mLine = new Line(1, 1, 1, 1);
		mLine.setAlpha(0.7f);
		mLine.setLineWidth(5);
		mPaths = new HashMap<String, Vector2>();

		if (mPhysicsWorld != null) {
			// The world is unregistered from both the engine and the scene first, so no physics
			// step runs against a world that is being disposed.
			mEngine.unregisterUpdateHandler(mPhysicsWorld);
			mEngine.getScene().unregisterUpdateHandler(mPhysicsWorld);

			for (int i = 0; i < mScene.getChildCount(); i++) {
				mScene.getChild(i).detachChildren();
				mScene.getChild(i).clearEntityModifiers();
				mScene.getChild(i).clearUpdateHandlers();
			}

			mScene.reset();
			mScene.detachChildren();

			mBall.clearUpdateHandlers();
			mScene.clearUpdateHandlers();
			mScene.clearTouchAreas();

			// Connectors are cleared before dispose so no shape keeps reading a freed body. The
			// world is nulled so onLoadScene starts fresh.
			mPhysicsWorld.clearPhysicsConnectors();
			mPhysicsWorld.dispose();
			mPhysicsWorld = null;
			// onLoadScene replaces mScene with a new Scene. Setting null and then the new scene
			// makes the engine switch over to it.
			onLoadScene();
			mEngine.setScene(null);
			mEngine.setScene(mScene);
		}
	}

	/**
	 * Picks one of the lose sounds at random and ends the round. Clearing mCanCheckWon stops
	 * further win checks.
	 */
	private void gameOver() {
		if(mSound) {
			final int index = this.mRandom.nextInt(sLoseSounds.length);
			sLoseSounds[index].play();
		}
		mState = STATE_OVER;
		mCanCheckWon = false;
	}

	public void roundWon() {
		// Turns mTime from its last stored timestamp into the milliseconds elapsed since then,
		// which saveLevel records.
		mTime = System.currentTimeMillis() - mTime;
		mState = STATE_OVER;
		mCanCheckWon = false;

		// The goal is split into sixteenths, and the zones follow from integer arithmetic. With
		// GoalWidth 256 and GoalX 0, a ball center from 112 to 144 scores 1, from 64 to 111 or 145
		// to 192 scores 2, and anything else scores 3.
		int basedx = GoalWidth / 16;
		int star3x1 = GoalX + (basedx * 7);
		int star3x2 = GoalX + (basedx * 9);
		int star2x1 = GoalX + (basedx * 4);
		int star2x2 = GoalX + (basedx * 12);
		int ballcenterx = (int) mBall.getX() + (int) mBall.getWidth() / 2;

		if (ballcenterx >= star3x1 && ballcenterx <= star3x2) {
			mAttempts = 1;
		} else if (ballcenterx >= star2x1 && ballcenterx < star3x1) {
			mAttempts = 2;
		} else if (ballcenterx > star3x2 && ballcenterx <= star2x2) {
			mAttempts = 2;
		} else {
			mAttempts = 3;
		}

		if(mSound) {
			final int index = this.mRandom.nextInt(sWinSounds.length);

			sWinSounds[index].play();
		}

		Integer currentLevel = mLevel;
		sStats.saveLevel(currentLevel, mAttempts, mTime, mWayPoints);

		// Sends the message to statsHandler so StatsTask is started from the UI thread and not
		// from the update thread.
		statsHandler.sendEmptyMessage(1);
		// setMaxLevel reports whether the next level newly became the highest. Only then is it
		// written to the "BoxPref" preferences, under a key suffixed with sStats.mFileExtra.
		boolean newMax = sStats.setMaxLevel(currentLevel + 1);
		if (newMax) {
			SharedPreferences settings = getSharedPreferences("BoxPref", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("currentLevel"+sStats.mFileExtra, currentLevel + 1);
			editor.commit();
		}
		// Removes every scene update handler, including the physics world and the coin handler, so
		// the scene stops changing once the round is over.
		this.mScene.clearUpdateHandlers();
	}

	/**
	 * Marks a waypoint collected and removes its particle system from the scene. index must be a
	 * valid position in mParticleSystems.
	 */
	public void removeWaypoint(int index) {
		mWayPoints.put(index, true);
		final ParticleSystem ps = mParticleSystems.get(index);
		ps.setParticlesSpawnEnabled(false);
		ps.detachChildren();
		mScene.detachChild(ps);
	}

	/**
	 * Single-bit values so they can be combined in mState and tested with masks.
	 */
	public static final int STATE_STOPPED = 0x00000001;
	public static final int STATE_RUNNING = 0x00000002;
	public static final int STATE_OVER = 0x00000004;
	public static final int STATE_MENU = 0x00000008;

	private static final int MENU_WIN = 0;
	private static final int MENU_NEXT = MENU_WIN + 1;
	private static final int MENU_RESET = MENU_NEXT + 1;
	private static final int MENU_SELECT = MENU_RESET + 1;
	private static final int MENU_SOUND = MENU_SELECT + 1;

	/**
	 * Returns true only when the eight static holders it tests are all set. Otherwise it finishes
	 * this activity and opens LoadingScreen, and callers must stop their own setup when it returns
	 * false.
	 */
	public boolean sanityCheck() {
		if (sStats != null && 
				sTextures!=null &&
				sTiledTextures != null &&
				sTextureHolders != null && 
				sHitVoiceSounds != null && 
				sHitSounds != null && 
				sWinSounds != null && 
				sLoseSounds != null) {
			
			return true;
		}
		this.finish();
		final Intent intent = new Intent(getBaseContext(), LoadingScreen.class);
		this.startActivity(intent);
		return false;
	}

	private Texture mTexture;
	private Texture mTexture2;
	private Font mFont;
	private Sprite mHelp;
	private Sprite mSlotmachine;
	private Sprite mSlotmachinedown;
	private Sprite mSlot1;
	private Sprite mSlot2;
	private Sprite mSlot3;
	private ChangeableText mBalanceText;
	private ChangeableText mBetText;
	private AnimatedSprite btn_coin, btn_betmax, btn_spin;
	private AnimatedSprite mLight;
	
	
	private Sprite menuYesSprite;
	private Sprite menuNoSprite;
	private Sprite menuBoardSprite;

	/**
	 * Created while the activity is constructed on the main thread, so posts to it run on the UI
	 * thread. The yes button uses it to leave the update thread before exiting.
	 */
	private final Handler exitHandler = new Handler();
	private ArrayList<Shell> mCoins;
   private ArrayList<Shell> mCoinsBuffer;
   private ArrayList<Shell> mCoinsToRemove;
   private ContactListener mContactListener;
	
	
	
	// ============ SLOTS ===========
	private int slotcount1 = 40;
	/**
	 * Each slotcount is both the number of random cells on a strip and, divided by 15 with integer
	 * division, the spin time in seconds: 40 → 2, 50 → 3, 60 → 4.
	 */
	private int slotcount2 = 50;
	private int slotcount3 = 60;
	private int slot1a = 1;
	private int slot2a = 2;
	private int slot3a = 1;
	/**
	 * bet ranges from 1 to 3 through the buttons. balance starts at 300, and these starting values
	 * match loadPreferences' defaults.
	 */
	private int bet = 1;
	private int spinbet = 1;
	private int pay = 0;
	private int balance = 300;
	private int coinwin = 0;
	private int coincount = 0;
	private boolean launchcoin = false;
	
	// ============= handler ===============
	final Runnable exitRunnable = new Runnable() {
		public void run() {
			exit();
		}
	};

	/**
	 * Runs StatsTask on the UI thread, which is why roundWon sends a message instead of starting
	 * the task itself.
	 */
	public Handler statsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new StatsTask().execute(sStats, getApplicationContext());
		}
	};

	public IUpdateHandler ballUpdateHandler = new IUpdateHandler() {
		@Override
		public void onUpdate(final float pSecondsElapsed) {
		}

		@Override
		public void reset() {
		}
	};

	/**
	 * Builds the HUD layer that stays fixed to the camera. It holds the help button, the help
	 * panel, the exit board with its yes and no buttons, and an ad board image.
	 */
	private void createHUD() {

		hud = new HUD();
		// The help button near the bottom of the screen only opens help. Touching the panel itself
		// closes it again.
		Sprite menuMain = new Sprite(63, 534, sTextures.get("menuMain")) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					showHelp();
				}
				return true;
			}
		};
		hud.attachChild(menuMain);
		hud.registerTouchArea(menuMain);
		
		// Starts a screen height above the screen; showHelp slides it down and hideHelp back up.
		mHelp = new Sprite(0, -CAMERA_HEIGHT, sTextures.get("help")) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					hideHelp();
				}
				return true;
			}
		};
		hud.attachChild(mHelp);
		hud.registerTouchArea(mHelp);

		// The board starts one screen width off the left edge. Its yes and no buttons are attached
		// as children, so they ride along when showMenu slides it in.
		menuBoardSprite = new Sprite(-CAMERA_WIDTH, 200, sTextures.get("menuboard"));
		hud.attachChild(menuBoardSprite);

		menuYesSprite = new Sprite(28, 118, sTextures.get("menuyes")) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
					// Exit goes through exitHandler, so finish() is called on the UI thread, not
					// on the update thread where this touch is handled.
					exitHandler.post(exitRunnable);
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
				}
				return true;
			}
		};
		hud.registerTouchArea(menuYesSprite);
		menuBoardSprite.attachChild(menuYesSprite);

		menuNoSprite = new Sprite(179, 118, sTextures.get("menuno")) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setScale(1.1f);
					hideMenu();
				}
				if (pSceneTouchEvent.isActionUp()) {
					this.setScale(1f);
				}
				return true;
			}
		};

		hud.registerTouchArea(menuNoSprite);
		menuBoardSprite.attachChild(menuNoSprite);

		// ads
		Sprite adboard = new Sprite(0, 0, sTextures.get("adboard"));
		hud.attachChild(adboard);

		// Attaching the HUD to the camera keeps these sprites still and drawn over the scene.
		mCamera.setHUD(hud);
	}

	private void enableSound() {
		this.mSound = true;
	}

	private void disableSound() {
		this.mSound = false;
	}

	/**
	 * Rebuilds reel 1 for a new spin. The old strip is dropped, and the new strip's own image is
	 * the previous result, so the reel starts from the symbol it last showed.
	 */
	private void startSlot1() {
		
		this.mScene.getFirstChild().detachChild(mSlot1);
		
		String slotKey = "slot"+String.valueOf(slot1a);
		mSlot1 = new Sprite(21+mSlotmachine.getX(), 227+mSlotmachine.getY(), sTextures.get(slotKey));
		this.mScene.getFirstChild().attachChild(mSlot1);
		
		int lasttype = slot1a;
		int type;
		// Symbols run from 1 to 9. A draw equal to the previous cell is moved to the next symbol,
		// wrapping 9 to 1, so no two neighbouring cells match. This gives the previous symbol's
		// successor twice the usual chance.
		for(int i=1; i<=slotcount1; i++) {
			type = mRandom.nextInt(9)+1;
			if(type == lasttype) {
				type++;
				if(type > 9) type=1;
			}
			slotKey = "slot"+String.valueOf(type);
			// Cell i sits i strip heights below the strip's origin, so the strip reads downward as
			// one column of symbols.
			Sprite slot = new Sprite(0, i*mSlot1.getHeight(), sTextures.get(slotKey));
			mSlot1.attachChild(slot);
			lasttype = type;
			
			// The cell at index slotcount1 - 1 lines up at the rest position when the move ends,
			// because the move shifts the strip up by (slotcount1 - 1) × 128. That holds for
			// 128-pixel cells, so this cell's symbol becomes the result.
			if(i==slotcount1-1) {
				slot1a = type;
			}
		}
		launchslot1();
	}
	
	/**
	 * Same as startSlot1 for reel 2, at x offset 175, with 50 cells and the result taken from cell
	 * 49.
	 */
	private void startSlot2() {
		this.mScene.getFirstChild().detachChild(mSlot2);
		
		String slotKey = "slot"+String.valueOf(slot2a);
		mSlot2 = new Sprite(175+mSlotmachine.getX(), 227+mSlotmachine.getY(), sTextures.get(slotKey));
		this.mScene.getFirstChild().attachChild(mSlot2);
		
		int lasttype = slot2a;
		int type;
		for(int i=1; i<=slotcount2; i++) {
			type = mRandom.nextInt(9)+1;
			if(type == lasttype) {
				type++;
				if(type > 9) type=1;
			}
			slotKey = "slot"+String.valueOf(type);
			Sprite slot = new Sprite(0, i*mSlot2.getHeight(), sTextures.get(slotKey));
			mSlot2.attachChild(slot);
			lasttype = type;
			if(i==slotcount2-1) {
				slot2a = type;
			}
		}
		launchslot2();
	}

	/**
	 * Same as startSlot1 for reel 3, at x offset 331, with 60 cells and the result taken from cell
	 * 59.
	 */
	private void startSlot3() {
		this.mScene.getFirstChild().detachChild(mSlot3);
		
		String slotKey = "slot"+String.valueOf(slot3a);
		mSlot3 = new Sprite(331+mSlotmachine.getX(), 227+mSlotmachine.getY(), sTextures.get(slotKey));
		this.mScene.getFirstChild().attachChild(mSlot3);
		
		int lasttype = slot3a;
		int type;
		for(int i=1; i<=slotcount3; i++) {
			type = mRandom.nextInt(9)+1;
			if(type == lasttype) {
				type++;
				if(type > 9) type=1;
			}
			slotKey = "slot"+String.valueOf(type);
			Sprite slot = new Sprite(0, i*mSlot3.getHeight(), sTextures.get(slotKey));
			mSlot3.attachChild(slot);
			lasttype = type;
			if(i==slotcount3-1) {
				slot3a = type;
			}
		}
		launchslot3();
	}
	
	/**
	 * True from a SPIN press until launchslot3's timer fires. While true, further SPIN presses do
	 * nothing.
	 */
	private boolean spining = false;
	
	/**
	 * Builds reel 1's strip for display only. Unlike startSlot1 it does not change slot1a, so the
	 * saved symbol stays the result until a spin is made.
	 */
	private void makeslotsprites1() {
		String slotKey = "slot"+String.valueOf(slot1a);
		mSlot1 = new Sprite(21+mSlotmachine.getX(), 227+mSlotmachine.getY(), sTextures.get(slotKey));
		this.mScene.getFirstChild().attachChild(mSlot1);
		
		int lasttype = slot1a;
		int type;
		for(int i=1; i<=slotcount1; i++) {
			type = mRandom.nextInt(9)+1;
			if(type == lasttype) {
				type++;
				if(type > 9) type=1;
			}
			slotKey = "slot"+String.valueOf(type);
			Sprite slot = new Sprite(0, i*mSlot1.getHeight(), sTextures.get(slotKey));
			mSlot1.attachChild(slot);
			lasttype = type;
		}
	}

	private void makeslotsprites2() {
		String slotKey = "slot"+String.valueOf(slot2a);
		mSlot2 = new Sprite(175+mSlotmachine.getX(), 227+mSlotmachine.getY(), sTextures.get(slotKey));
		this.mScene.getFirstChild().attachChild(mSlot2);
		
		int lasttype = slot2a;
		int type;
		for(int i=1; i<=slotcount2; i++) {
			type = mRandom.nextInt(9)+1;
			if(type == lasttype) {
				type++;
				if(type > 9) type=1;
			}
			slotKey = "slot"+String.valueOf(type);
			Sprite slot = new Sprite(0, i*mSlot2.getHeight(), sTextures.get(slotKey));
			mSlot2.attachChild(slot);
			lasttype = type;
		}
	}
	
	private void makeslotsprites3() {
		String slotKey = "slot"+String.valueOf(slot3a);
		mSlot3 = new Sprite(331+mSlotmachine.getX(), 227+mSlotmachine.getY(), sTextures.get(slotKey));
		this.mScene.getFirstChild().attachChild(mSlot3);
		int lasttype = slot3a;
		int type;
		for(int i=1; i<=slotcount3; i++) {
			type = mRandom.nextInt(9)+1;
			if(type == lasttype) {
				type++;
				if(type > 9) type=1;
			}
			slotKey = "slot"+String.valueOf(type);
			Sprite slot = new Sprite(0, i*mSlot3.getHeight(), sTextures.get(slotKey));
			mSlot3.attachChild(slot);
			lasttype = type;
		}
	}
	
	//================= spins ================
	private void launchslot1() {
		if(mSound)
			sSpinning1Sound.resume();
		
		mSlot1.clearEntityModifiers();
		// Slides the strip straight up from the machine's top + 227 by (slotcount1 - 1) × 128
		// pixels over 2 seconds. The quadratic ease-in starts slowly and speeds up until the end.
		mSlot1.registerEntityModifier(new MoveModifier(slotcount1/15, mSlot1.getX(), mSlot1.getX(), mSlotmachine.getY()+227, mSlotmachine.getY()+227-(slotcount1-1)*128, EaseQuadIn.getInstance()));
		
		// The timer has the same duration as the move, so the stop sound plays when the strip
		// halts.
		getEngine().registerUpdateHandler(new TimerHandler(slotcount1/15, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {	
				if(mSound) {
					sSpinning1Sound.pause();
					sStop1Sound.play();
					}
			}
		}));
	}
	
	/**
	 * Reel 2 works like reel 1, with a 3-second move and matching timer.
	 */
	private void launchslot2() {
		if(mSound)
			sSpinning2Sound.resume();
		mSlot2.clearEntityModifiers();
		mSlot2.registerEntityModifier(new MoveModifier(slotcount2/15, mSlot2.getX(), mSlot2.getX(), mSlotmachine.getY()+227, mSlotmachine.getY()+227-(slotcount2-1)*128, EaseQuadIn.getInstance()));
		
		getEngine().registerUpdateHandler(new TimerHandler(slotcount2/15, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {	
				if(mSound) {
					sSpinning2Sound.pause();
					sStop2Sound.play();
					}
			}
		}));
	}
	
	/**
	 * Reel 3 has the longest move at 4 seconds, so its timer also settles the whole spin.
	 */
	private void launchslot3() {
		if(mSound)
			sSpinning3Sound.resume();
		mSlot3.clearEntityModifiers();
		mSlot3.registerEntityModifier(new MoveModifier(slotcount3/15, mSlot3.getX(), mSlot3.getX(), mSlotmachine.getY()+227, mSlotmachine.getY()+227-(slotcount3-1)*128, EaseQuadIn.getInstance()));
		
		getEngine().registerUpdateHandler(new TimerHandler(slotcount3/15, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				spining = false;
				
				if(mSound) {
					sSpinning3Sound.pause();
					sStop3Sound.play();
					}
				
				// All three results were fixed when the strips were built, so they can be scored
				// here even though the other two timers fired earlier.
				checkWon();
				// Payout scales with the bet taken at SPIN. For example, three 1s pay 150, so a bet
				// of 3 gives coinwin 450. The balance is credited at once, and coinwin afterwards
				// only drives the coin shower.
				coinwin = spinbet * pay;
				
				balance = balance + coinwin;
				
				if(coinwin>0) {
					mBalanceText.setText(String.valueOf(balance));
					
					// The coin sound is chosen from coinwin. For example, a bet of 1 with pay 2
					// gives 2, a bet of 2 with pay 2 gives 4 (the fallback sound), and a bet of 1
					// with pay 50 gives 50.
					if(mSound && coinwin==1)
						sCoin1Sound.play();
					else if(mSound && coinwin==2)
						sCoin2Sound.play();
					else if(mSound && coinwin>=50)
						sCoin50Sound.play();
					else if(mSound)
						sCoin5Sound.play();
					
					// Restarting the count lets the coin update handler spawn up to coinwin coins,
					// capped at 80.
					launchcoin = true;
					coincount = 0;
				}
			}
		}));

	}
	
	
	 /**
	  * Takes a shell from the pool at the given point and gives it a dynamic circle body with the
	  * coin fixture. The body's user data is a map whose "type" is "corn". The shell goes to the
	  * buffer, not to mCoins, and the connector copies both position and rotation from the body.
	  */
	 private void addCoin(final float pX, final float pY) {
		  userData = new HashMap<String, String>();
		  Shell face = COIN_POOL.obtainShell(pX, pY);
		  final Body body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, face, BodyDef.BodyType.DynamicBody, OBJECT_COIN_FIXTURE_DEF);
		  face.setUserData(body);
		  this.mCoinsBuffer.add(face);
		  userData.put("type", "corn");
		  body.setUserData(userData);
		  this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face, body, true, true));
		 }
	 
	   /**
	    * Runs from the coin update handler. Buffered coins are merged first, then every coin is
	    * updated, and coins whose isDead() is true are collected and removed in a separate pass,
	    * so mCoins is never changed while it is being iterated.
	    */
	   private void updateCoins() {
	        if(this.mCoinsBuffer.size() > 0) {
	                this.mCoins.addAll(this.mCoinsBuffer);
	                this.mCoinsBuffer.clear();
	        }

	        if(this.mCoins.size() > 0) {
	                for (Shell f : this.mCoins) {
	                        if(f != null) {
	                                f.update();
	                                if(f.isDead()) {
	                                        this.mCoinsToRemove.add(f);
	                                }
	                        }
	                }
	        }

	        if(this.mCoinsToRemove.size() > 0) {
	                for (final Shell f : this.mCoinsToRemove ) {
	                        mCoins.remove(f);
	                        removeCoin(f);
	                }
	                this.mCoinsToRemove.clear();
	        }
	   }
	 
	 /**
	  * Defers removal to the update thread's queue so the body is not destroyed in the middle of
	  * the current pass. Only a shell whose connector is still found has its body destroyed and
	  * goes back to the pool.
	  */
	 private void removeCoin(final Shell face) {
	     this.runOnUpdateThread(new Runnable(){
	             @Override
	             public void run() {
	                     final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face);

	                     if(facePhysicsConnector != null) {
	                             mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
	                             mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
	                             

	                             COIN_POOL.recyclePoolItem(face);
	                     }
	             }
	     });
	 }
	
	/**
	 * Sets pay from the three results, first match wins. Three 1s pay 150, three 9s 80, three 8s
	 * 50, three 7s 20, and three 3s 10. Any mix of 7, 8 and 9 (for example 7,8,9) pays 5, as do
	 * exactly two 3s (3,5,3). A single 3 pays 2, and anything else pays 0.
	 */
	private void checkWon() {
		
		if(slot1a==1 && slot2a==1 && slot3a==1)
			pay = 150;
		else if(slot1a==9 && slot2a==9 && slot3a==9)
			pay = 80;
		else if(slot1a==8 && slot2a==8 && slot3a==8)
			pay = 50;
		else if(slot1a==7 && slot2a==7 && slot3a==7)
			pay = 20;
		else if(slot1a==3 && slot2a==3 && slot3a==3)
			pay = 10;
		else if(slot1a>=7 && slot2a>=7 && slot3a>=7)
			pay = 5;
		else if(slot1a==3 && slot2a==3)
			pay = 5;
		else if(slot1a==3 && slot3a==3)
			pay = 5;
		else if(slot2a==3 && slot3a==3)
			pay = 5;
		else if(slot1a==3 || slot2a==3 || slot3a==3)
			pay = 2;
		else
			pay = 0;
		
		// flash the light on a win
		if(pay>=2)
		mLight.animate(100, 10, this.mListener);
	}
	
	protected AnimatedSprite.IAnimationListener mListener = new AnimatedSprite.IAnimationListener() {
		@Override
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
			// After the fast win blink ends, the light goes back to its slow 500 ms loop.
			mLight.animate(500);
		}
	};
	 
	 
	 /**
	  * Writes the values needed to restore the machine to the "slotmachine" preferences with a
	  * synchronous commit.
	  */
	 private void savePreferences() {
		 SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		 SharedPreferences.Editor editor = gamePreferences.edit();
		 editor.putInt("balance", balance);
		 editor.putInt("bet", bet);
		 editor.putInt("slot1", slot1a);
		 editor.putInt("slot2", slot2a);
		 editor.putInt("slot3", slot3a);
		 
		 editor.commit();
	 }
	 
	 /**
	  * Missing keys fall back to the same values as the field initializers, so a first run starts
	  * with 300 credits, a bet of 1, and reels showing 1, 2, 1.
	  */
	 private void loadPreferences() {
		 SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		 balance = gamePreferences.getInt("balance", 300);
		 bet = gamePreferences.getInt("bet", 1);
		 slot1a = gamePreferences.getInt("slot1", 1);
		 slot2a = gamePreferences.getInt("slot2", 2);
		 slot3a = gamePreferences.getInt("slot3", 1);
	 }

	/**
	 * Slides the help panel down from one screen height above to y 0 over one second, at a fixed x
	 * of 35.
	 */
	private void showHelp() {
		ishelpshowed = true;
		mHelp.clearEntityModifiers();
		mHelp.registerEntityModifier(
				new MoveModifier(1.0f, 35, 35, -CAMERA_HEIGHT, 0, EaseStrongOut.getInstance()));
	}
	/**
	 * Reverses showHelp. The flag is cleared at once, while the panel is still sliding.
	 */
	private void hideHelp() {
		 mHelp.clearEntityModifiers();
			mHelp.registerEntityModifier(
					new MoveModifier(1.0f, 35, 35, 0, -CAMERA_HEIGHT, EaseStrongOut.getInstance()));
			ishelpshowed = false;
	}
	
	/**
	 * Slides the exit board from off-screen left to x 90 over two seconds, keeping its y.
	 */
	private void showMenu() {
		ismenushowed = true;
		menuBoardSprite.clearEntityModifiers();
		menuBoardSprite.registerEntityModifier(
				new MoveModifier(2.0f, -CAMERA_WIDTH, 90, menuBoardSprite.getY(), menuBoardSprite.getY(), EaseStrongOut.getInstance()));
	}

	/**
	 * Slides the board back off to the left in one second.
	 */
	private void hideMenu() {
		menuBoardSprite.clearEntityModifiers();
		menuBoardSprite.registerEntityModifier(
				new MoveModifier(1.0f, 90, -CAMERA_WIDTH, menuBoardSprite.getY(), menuBoardSprite.getY(), EaseStrongOut.getInstance()));
		ismenushowed = false;
	}
}
