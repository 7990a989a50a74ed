/*
 * Base class for the game's Robolectric tests. Before each test it launches MainActivity through
 * Launcher and keeps its GameView and its Bitmap-backed screen. After each test it destroys that
 * screen. Helpers feed touch and key events straight to the activity's handlers on the test
 * thread, while the game thread draws. State and pixel reads can take the screen's lock, which the
 * game holds while it draws a frame. Tests that need the game thread must call screen.create
 * first.
 */
package com.example.stars;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Launcher does, on an 800x480 display, and plays it as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = PhoneScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	MainActivity activity;
	GameView gw;
	PhoneScreen.Screen screen;

	@Before
	public void launch() {
		activity = Launcher.launch();
		gw = activity.gw;
		screen = Launcher.screen(activity);
	}

	@After
	public void destroySurface() {
		// Sends surfaceDestroyed to every registered callback, also in tests that never called
		// create.
		screen.destroy();
	}

	void touch(int action, float x, float y) {
		// Builds a single pointer with id 0 and zero times and hands it straight to onTouch,
		// without view dispatch.
		activity.onTouch(activity.surface, MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A touch event of several fingers: ids[i] stands at xy[2i], xy[2i+1]. */
	void fingers(int action, int[] ids, float... xy) {
		// xy needs two values per id, or the indexing below throws. The action is passed as given,
		// including any pointer index the caller shifted into it.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		activity.onTouch(activity.surface,
				MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void key(int keyCode, boolean down) {
		// Calls onKeyDown or onKeyUp directly, so only the activity's own key handling runs.
		KeyEvent event = new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keyCode);
		if (down)
			activity.onKeyDown(keyCode, event);
		else
			activity.onKeyUp(keyCode, event);
	}

	/** Waits for the condition, checking it between two frames of the game's thread. */
	void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms for up to 60 s. After that the assertion fails and names what was
		// awaited.
		long end = System.currentTimeMillis() + 60000;
		while (!betweenFrames(condition)) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Creates the surface, presses Start game and waits for play. */
	void play() throws InterruptedException {
		screen.create();
		// (400, 110) is the first menu button, id 4 (b_new_game). The tests label state 13 as
		// play.
		tap(400, 110);
		waitFor("play", () -> gw.cMenu == 13);
	}

	/** Runs an action between two frames. */
	boolean betweenFrames(BooleanSupplier action) {
		// While the lock is held the game thread can't draw, so the action can read or change
		// several lists and fields as one step.
		synchronized (screen) {
			return action.getAsBoolean();
		}
	}

	boolean played(int sound) {
		// Reads GameView's private SoundPool and asks Robolectric's shadow whether that resource
		// id was ever played.
		ShadowSoundPool sounds = shadowOf((android.media.SoundPool) field(gw, "sounds"));
		return sounds.wasResourcePlayed(sound);
	}

	int pixel(int x, int y) {
		synchronized (screen) {
			return screen.bitmap.getPixel(x, y);
		}
	}

	/** Whether the colour stands anywhere in the box from left, top to right, bottom. */
	boolean colourIn(int colour, int left, int right, int top, int bottom) {
		// Right and bottom are exclusive. The lock is taken for each pixel, so frames can change
		// between reads.
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if (pixel(x, y) == colour)
					return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	List<Enemy> enemies() {
		// Returns the game's live list, not a copy. Changes made while the game thread runs belong
		// inside betweenFrames.
		return (List<Enemy>) field(gw, "enemys");
	}

	@SuppressWarnings("unchecked")
	List<Bullet> bullets() {
		return (List<Bullet>) field(gw, "bullets");
	}

	@SuppressWarnings("unchecked")
	static List<String> names(Scores scores) {
		List<String> names = new ArrayList<String>();
		for (ScoreItem item : (List<ScoreItem>) field(scores, "items"))
			names.add(item.name);
		return names;
	}

	static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the owner's own class, not its superclasses. Any
			// failure becomes an AssertionError that fails the test.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs an action that should end the process and returns the exit status it asked for. */
	static int exitStatus(Runnable action) {
		class Exit extends SecurityException {
			final int status;

			Exit(int status) {
				this.status = status;
			}
		}
		// This manager allows everything but turns System.exit into an Exit carrying the status,
		// so the test JVM keeps running.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			action.run();
		} catch (RuntimeException e) {
			// The Exit may come wrapped in other exceptions, so the whole cause chain is searched
			// before rethrowing.
			for (Throwable t = e; t != null; t = t.getCause())
				if (t instanceof Exit)
					return ((Exit) t).status;
			throw e;
		} finally {
			System.setSecurityManager(before);
		}
		// Reached only when the action returns without asking to exit.
		throw new AssertionError("the process did not end");
	}
}
