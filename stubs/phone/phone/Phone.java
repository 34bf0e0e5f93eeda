package phone;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Stand-in for the phone: the start of the app, run under Robolectric with
 * mvn -q test -Dtest=Phone -Dmoves="tap 240 490; wait 1". It launches the manifest's launcher
 * activity, then runs the moves: "tap X Y" (camera pixels), "key BACK", "key MENU", "wait S"
 * (seconds of the clock), "home" (the app is left) and "launch" (its icon is tapped again). After
 * each it prints the activity on top, the sprites, texts and rectangles inside the 480x800 camera
 * (background, scene, then HUD) and the sounds since the last move. Activities start, stop and
 * finish as Android would run them, in one task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class Phone {
	private final ArrayList<ActivityController<? extends Activity>> mTask = new ArrayList<ActivityController<? extends Activity>>();
	private boolean mHome = false;

	@Test
	public void run() throws Exception {
		launch();
		show("start");
		for (final String move : System.getProperty("moves", "").split(";")) {
			final String[] words = move.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			if (words[0].equals("wait")) {
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
			} else if (words[0].equals("launch")) {
				if (mTask.isEmpty())
					launch();
				else if (mHome)
					top().restart().start().resume();
				mHome = false;
			} else if (mTask.isEmpty() || mHome) {
				System.out.println("(the app is not on the screen: " + move.trim() + " reaches nothing)");
			} else if (words[0].equals("tap")) {
				tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			} else if (words[0].equals("key")) {
				// Any key name other than MENU is sent as BACK, so a misspelt key acts as BACK
				// instead of being rejected like an unknown move.
				final int code = words[1].equals("MENU") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK;
				top().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				top().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			} else if (words[0].equals("home")) {
				top().pause().stop();
				mHome = true;
			} else {
				throw new IllegalArgumentException("Unknown move: " + move);
			}
			settle();
			show(move.trim());
		}
	}

	private ActivityController<? extends Activity> top() {
		return mTask.get(mTask.size() - 1);
	}

	private void launch() throws Exception {
		final Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(intent);
		settle();
	}

	private void start(final Intent pIntent) throws Exception {
		final Class<? extends Activity> type = Class.forName(pIntent.getComponent().getClassName()).asSubclass(Activity.class);
		final ActivityController<? extends Activity> below = mTask.isEmpty() ? null : top();
		if (below != null)
			below.pause();
		// Each started intent always adds a new activity on top of the one task, and launch modes
		// and intent flags such as clear-top are not applied as Android would apply them.
		mTask.add(Robolectric.buildActivity(type, pIntent).setup());
		if (below != null)
			below.stop();
	}

	/** Runs what is due, starts what was started and destroys what has finished. */
	private void settle() throws Exception {
		while (true) {
			shadowOf(getMainLooper()).idle();
			final Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				start(started);
				continue;
			}
			int finished = -1;
			for (int i = 0; i < mTask.size(); i++)
				if (mTask.get(i).get().isFinishing())
					finished = i;
			if (finished < 0)
				return;
			final ActivityController<? extends Activity> controller = mTask.remove(finished);
			if (finished == mTask.size()) {
				// A finishing top activity is paused and stopped before the one below restarts and
				// resumes, whereas Android resumes the activity below first and only then stops
				// the finished one.
				controller.pause().stop();
				if (!mTask.isEmpty())
					top().restart().start().resume();
			}
			controller.destroy();
		}
	}

	private void tap(final float pX, final float pY) {
		// Touches go straight to the render view found in the window, so a view laid over it would
		// not intercept them the way it would on a device.
		final View view = find(top().get().getWindow().getDecorView());
		final float x = pX * view.getWidth() / 480f, y = pY * view.getHeight() / 800f;
		final long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(getMainLooper()).idle();
		view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	private static View find(final View pView) {
		if (pView instanceof RenderSurfaceView)
			return pView;
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				final View found = find(((ViewGroup) pView).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private void show(final String pMove) throws Exception {
		System.out.println("== " + pMove + ": " + (mTask.isEmpty() ? "the app has closed" : top().get().getClass().getSimpleName() + (mHome ? " (in the background)" : "")));
		if (!mTask.isEmpty() && top().get() instanceof BaseGameActivity) {
			final Engine engine = ((BaseGameActivity) top().get()).getEngine();
			if (engine.getScene() != null) {
				showBackground(engine.getScene().getBackground(), 0);
				showEntity(engine.getScene(), "scene");
			}
			if (engine.getCamera().getHUD() != null)
				showEntity(engine.getCamera().getHUD(), "hud");
		}
		for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sound"))
			System.out.println("   sound: " + item.msg);
		ShadowLog.clear();
	}

	/** The background's shapes, wherever its fields keep them. */
	private void showBackground(final Object pObject, final int pDepth) throws Exception {
		if (pObject instanceof Shape) {
			showEntity((Shape) pObject, "background");
		} else if (pObject instanceof Iterable) {
			for (final Object item : (Iterable<?>) pObject)
				showBackground(item, pDepth);
		} else if (pObject != null && pDepth < 3) {
			for (Class<?> type = pObject.getClass(); type != Object.class; type = type.getSuperclass())
				for (final Field field : type.getDeclaredFields())
					if (!field.getType().isPrimitive() && !Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						showBackground(field.get(pObject), pDepth + 1);
					}
		}
	}

	private void showEntity(final Entity pEntity, final String pWhere) {
		if (!pEntity.isVisible())
			return;
		if (pEntity instanceof Shape) {
			final Shape shape = (Shape) pEntity;
			final float x = shape.getSceneX(), y = shape.getSceneY();
			String what = null;
			if (shape instanceof AnimatedSprite)
				what = ((Sprite) shape).getTextureRegion().getName() + " frame " + ((AnimatedSprite) shape).getCurrentTileIndex();
			else if (shape instanceof Sprite)
				what = ((Sprite) shape).getTextureRegion().getName();
			else if (shape instanceof ChangeableText)
				what = "text \"" + ((ChangeableText) shape).getText() + "\"";
			else if (shape instanceof Rectangle)
				what = "rectangle " + Math.round(shape.getWidth()) + "x" + Math.round(shape.getHeight());
			if (what != null && x < 480 && y < 800 && x + Math.max(shape.getWidth(), 1) > 0 && y + Math.max(shape.getHeight(), 1) > 0)
				System.out.println("   " + pWhere + ": " + what + " at " + Math.round(x) + "," + Math.round(y) + (shape.getAlpha() < 1 ? " dimmed" : ""));
		}
		for (int i = 0; i < pEntity.getChildCount(); i++)
			showEntity(pEntity.getChild(i), pWhere);
	}
}
