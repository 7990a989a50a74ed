/*
 * End-to-end tests that play the launched app the way a player would. Each test starts the game
 * thread with screen.create (or through play), then taps menu coordinates, drags, presses keys, or
 * changes fields. It then waits for GameView's state, its sounds, or the colour of chosen pixels.
 * Menu button positions are pinned by exact coordinates, and drawn results by exact ARGB values.
 * Moving a button or changing a colour therefore breaks these tests.
 */
package com.example.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.PelraRa.Grey_Palaxian.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** One test for each job the game offers a player. */
public class JobsTest extends GameTest {
	/**
	 * Exact ARGB values read back from the screen bitmap at fixed points.
	 */
	static final int LOGO = 0xff6d6380, SHIP = 0xffcfd8dc, AUTO_ON = 0xff2e7d32, AUTO_OFF = 0xff455a64,
			BOX = 0xffbeb5c9;

	@Test
	public void launchShowsTheMenu() throws Exception {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertSame(activity.linLay, activity.adView.getParent());
		assertTrue(gw.mediaPlayer.isPlaying() && gw.mediaPlayer.isLooping());
		screen.create();
		// The planets drift each frame, so x passing 100.5 shows the game thread is drawing.
		waitFor("the planets to drift", () -> gw.big_planet.x > 100.5f);
		assertEquals(LOGO, pixel(400, 45));
		// Destroying and recreating the surface must restart drawing. The drift past the x saved
		// before the restart proves it.
		screen.destroy();
		screen.create();
		float drifted = gw.big_planet.x;
		waitFor("the game to run again on a new surface", () -> gw.big_planet.x > drifted + 0.5f);
		assertEquals(0, gw.cMenu);
		// Buttons stand 55 px apart from y 110. So y 110, 165, 220, 275 and 330 give new game,
		// high score, credits, rate and quit, by ButtonValues.
		int[] ids = { 4, 3, 2, 9, 1 };
		for (int b = 0; b < 5; b++)
			assertEquals(ids[b], gw.gamegui.click(400, 110 + 55 * b));
	}

	@Test
	public void startGameMovesIntoLevelOne() throws Exception {
		MediaPlayer menuMusic = gw.mediaPlayer;
		screen.create();
		tap(400, 110);
		// The tap changes state at once on the test thread and removes the ad banner. Later states
		// come from the game thread.
		assertEquals(10, gw.cMenu);
		assertNull(activity.adView.getParent());
		waitFor("the planets to fly off", () -> gw.cMenu == 11);
		assertTrue(gw.big_planet.x < 0);
		waitFor("the intro", () -> gw.cMenu == 12 && gw.mediaPlayer != menuMusic && gw.mediaPlayer.isPlaying());
		// The delta of 0.001 allows for float rounding.
		assertEquals(1.57f, gw.starAngle, 0.001f);
		assertEquals(1, gw.level);
		assertEquals(2, gw.lifes);
		assertEquals(0, gw.score);
		assertEquals(40, enemies().size());
		// The ship starts below its target row and has risen to within 3 px by state 13.
		assertTrue(gw.player.y > gw.player.targetY);
		waitFor("play", () -> gw.cMenu == 13);
		assertTrue(Math.abs(gw.player.y - gw.player.targetY) < 3);
		assertTrue(gw.tappedTick > 0);
	}

	@Test
	public void dragAndKeysSteer() throws Exception {
		play();
		// A press at the bottom-left corner, where the auto switch sits, does not start a drag.
		touch(MotionEvent.ACTION_DOWN, 100, 470);
		assertFalse(gw.drag);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 115, 200);
		// A 15 px drag gives turn 0.5 and a 60 px drag gives 1. Changing the drag scale or its cap
		// breaks both values.
		assertEquals(0.5f, gw.turn, 0.001f);
		touch(MotionEvent.ACTION_MOVE, 160, 200);
		assertEquals(1f, gw.turn, 0.001f);
		// 780 is the right clamp, matching Player.run on an 800 px width.
		waitFor("the right edge", () -> gw.player.x == 780);
		touch(MotionEvent.ACTION_UP, 160, 200);
		assertEquals(0f, gw.turn, 0.001f);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// A second finger on the right half fires while the first keeps dragging. Its pointer
		// index 1 is shifted into the action.
		fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new int[] { 0, 1 },
				100, 200, 600, 200);
		assertTrue(gw.drag && gw.fire);
		// With no index shifted in, POINTER_UP lifts pointer 0, the dragging finger. Fire
		// continues until the last finger is up.
		fingers(MotionEvent.ACTION_POINTER_UP, new int[] { 0, 1 }, 130, 200, 600, 200);
		assertFalse(gw.drag);
		assertTrue(gw.fire);
		fingers(MotionEvent.ACTION_UP, new int[] { 1 }, 600, 200);
		assertFalse(gw.fire);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 130, 200);
		touch(MotionEvent.ACTION_CANCEL, 130, 200);
		assertFalse(gw.drag);
		assertEquals(0f, gw.turn, 0.001f);
		key(KeyEvent.KEYCODE_DPAD_LEFT, true);
		assertEquals(-1f, gw.turn, 0.001f);
		key(KeyEvent.KEYCODE_DPAD_LEFT, false);
		key(KeyEvent.KEYCODE_D, true);
		assertEquals(1f, gw.turn, 0.001f);
		// D and A held together cancel to 0. Releasing D then leaves A steering to the left clamp
		// at 20.
		key(KeyEvent.KEYCODE_A, true);
		assertEquals(0f, gw.turn, 0.001f);
		key(KeyEvent.KEYCODE_D, false);
		waitFor("the left edge", () -> gw.player.x == 20);
	}

	@Test
	public void touchKeysAndAutoFire() throws Exception {
		play();
		touch(MotionEvent.ACTION_DOWN, 600, 200);
		assertTrue(gw.fire);
		waitFor("a shot", () -> played(R.raw.shot) && bullets().stream().anyMatch(b -> b.isPlayers && b.shoot));
		touch(MotionEvent.ACTION_UP, 600, 200);
		assertFalse(gw.fire);
		for (int k : new int[] { KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_MENU }) {
			key(k, true);
			assertTrue(gw.fire);
			key(k, false);
			assertFalse(gw.fire);
		}
		// Each tap at (50, 470) toggles auto. The switch colour is drawn by the game thread, hence
		// the waits.
		tap(50, 470);
		assertTrue(gw.auto);
		waitFor("the switch on", () -> pixel(25, 450) == AUTO_ON);
		tap(50, 470);
		assertFalse(gw.auto);
		waitFor("the switch off", () -> pixel(25, 450) == AUTO_OFF);
	}

	@Test
	public void hitsScore() throws Exception {
		play();
		touch(MotionEvent.ACTION_DOWN, 600, 200);
		waitFor("a hit", () -> gw.score > 0);
		assertTrue(enemies().size() < 40);
		assertTrue(played(R.raw.exp2));
		// Every hit adds a multiple of 50.
		assertEquals(0, gw.score % 50);
	}

	@Test
	public void enemiesAttackAndShipComesBack() throws Exception {
		play();
		// Written without the lock. The waits below only read.
		gw.level = 20;
		waitFor("an attack", () -> played(R.raw.go) && enemies().stream().anyMatch(e -> e.atack));
		waitFor("an enemy shot", () -> played(R.raw.shot2));
		waitFor("the ship hit", () -> gw.player.killed);
		gw.level = 1;
		assertTrue(played(R.raw.exp4));
		// The life icon at (70, 35) is still drawn just after the hit. After the respawn one life
		// is gone, and the icon disappears.
		assertEquals(SHIP, pixel(70, 35));
		waitFor("the ship back", () -> !gw.player.killed);
		assertEquals(1, gw.lifes);
		// Per the label, the ship is hidden while unkilling / 10 is odd, as RulesTest traces frame
		// by frame.
		waitFor("the ship hidden while protected", () -> gw.player.unkilling > 0 && gw.player.unkilling / 10 % 2 == 1);
		waitFor("the lost life's icon gone", () -> pixel(70, 35) != SHIP);
		gw.lifes = 5;
		// With 5 lives the icon no longer shows at (70, 35). The label calls the drawn text X 5.
		waitFor("X 5", () -> pixel(70, 35) != SHIP && colourIn(0xfffeffdb, 50, 90, 5, 25));
	}

	@Test
	public void clearedLevelBringsTheNext() throws Exception {
		play();
		Bullet leftover = new Bullet(400, 100, 0, 0, 1, gw.drawPaint, false);
		// Enemies are cleared and a bullet added under one lock, so no frame sees only half the
		// change.
		betweenFrames(() -> {
			enemies().clear();
			return bullets().add(leftover);
		});
		waitFor("level 2", () -> gw.level == 2);
		waitFor("its intro", () -> gw.cMenu == 12);
		// The new level drops the old bullets, and lRand must be a layout other than 1 and below
		// 8.
		assertFalse(bullets().contains(leftover));
		assertFalse(enemies().isEmpty());
		assertTrue(gw.lRand != 1 && gw.lRand < 8);
		waitFor("play", () -> gw.cMenu == 13);
	}

	@Test
	public void backPausesAndResumes() throws Exception {
		play();
		int ads = activity.adView.adsRequested;
		key(KeyEvent.KEYCODE_BACK, true);
		assertEquals(14, gw.cMenu);
		assertSame(activity.linLay, activity.adView.getParent());
		assertEquals(ads + 1, activity.adView.adsRequested);
		// No drift or star change over 300 ms shows that pause stops the world, not just input.
		Thread.sleep(100);
		float planet = gw.big_planet.y;
		int stars = ((java.util.List<?>) field(gw, "stars")).size();
		Thread.sleep(300);
		assertEquals(planet, gw.big_planet.y, 0);
		assertEquals(stars, ((java.util.List<?>) field(gw, "stars")).size());
		// In pause, y 225 is b_resume (6) and y 305 is b_menu_from_game (8).
		assertEquals(6, gw.gamegui.click(400, 225));
		assertEquals(8, gw.gamegui.click(400, 305));
		key(KeyEvent.KEYCODE_BACK, true);
		assertEquals(13, gw.cMenu);
		assertNull(activity.adView.getParent());
		// A HOME key and a tap at the resume spot during play leave the state at 13.
		key(KeyEvent.KEYCODE_HOME, true);
		tap(400, 225);
		assertEquals(13, gw.cMenu);
		assertNull(activity.adView.getParent());
	}

	@Test
	public void mainMenuLeavesTheGame() throws Exception {
		play();
		MediaPlayer gameMusic = gw.mediaPlayer;
		key(KeyEvent.KEYCODE_BACK, true);
		// The tap runs under the lock, so the reset completes before the game thread draws again.
		betweenFrames(() -> {
			tap(400, 305);
			return true;
		});
		assertEquals(0, gw.cMenu);
		assertTrue(enemies().isEmpty());
		assertTrue(bullets().isEmpty());
		assertNotSame(gameMusic, gw.mediaPlayer);
		assertTrue(gw.mediaPlayer.isPlaying() && gw.mediaPlayer.isLooping());
		// The big planet may have drifted up to 5 px since the reset. The y values have no slack.
		assertEquals(100, gw.big_planet.x, 5);
		assertEquals(100, gw.big_planet.y, 0);
		assertEquals(280, gw.mid_planet.y, 0);
		assertEquals(0, gw.low_planet.y, 0);
	}

	@Test
	public void losingTheLastLifeEndsTheGame() throws Exception {
		play();
		// Zero lives and an enemy bullet placed on the ship, all in one frame's gap, so the next
		// frame ends the game.
		betweenFrames(() -> {
			gw.lifes = 0;
			gw.score = 100000;
			Bullet shot = new Bullet(gw.player.x, gw.player.y, 0, 0, 2, null, false);
			shot.bmp1 = shot.bmp2 = gw.eBulletA;
			shot.shoot = true;
			return bullets().add(shot);
		});
		waitFor("game over", () -> gw.cMenu == 9);
		// 100000 ranks at index 5, as in RulesTest.
		assertEquals(5, gw.scores.playersNest);
		waitFor("the player's row in yellow", () -> colourIn(0xffc8c832, 300, 500, 225, 240));
		int ads = activity.adView.adsRequested;
		tap(400, 375);
		assertEquals(0, gw.cMenu);
		assertSame(activity.linLay, activity.adView.getParent());
		assertEquals(ads + 1, activity.adView.adsRequested);
	}

	@Test
	public void highScoresShowTheTable() throws Exception {
		// Added before the table is shown, so the player's row is present.
		gw.scores.addPlayer(150000);
		screen.create();
		tap(400, 165);
		assertEquals(2, gw.cMenu);
		assertTrue(played(R.raw.click));
		waitFor("the box", () -> pixel(100, 150) == BOX);
		assertEquals("Player", names(gw.scores).get(gw.scores.playersNest));
		int ads = activity.adView.adsRequested;
		tap(400, 305);
		assertEquals(0, gw.cMenu);
		assertEquals(ads + 1, activity.adView.adsRequested);
	}

	@Test
	public void creditsShowTheBox() throws Exception {
		screen.create();
		tap(400, 220);
		assertEquals(1, gw.cMenu);
		waitFor("the box", () -> pixel(100, 150) == BOX);
		tap(400, 305);
		assertEquals(0, gw.cMenu);
	}

	@Test
	public void rateOpensTheStorePage() {
		// Rate needs no surface. It sends a VIEW intent whose scheme must be market.
		tap(400, 275);
		assertTrue(played(R.raw.click));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
	}

	@Test
	public void quitAndLeavingEndTheProcess() {
		// Quit and onStop both end the process with status 0.
		assertEquals(0, exitStatus(() -> tap(400, 330)));
		assertEquals(0, exitStatus(() -> activity.onStop()));
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land-mdpi")
	public void smallScreensTakeSmallForms() throws Exception {
		// On a 320x240 display the text size drops to 22, the table uses its small form, and the
		// high score button sits at (160, 93).
		assertEquals(240, gw.dheight);
		assertEquals(22, gw.gamegui.getP().getTextSize(), 0);
		assertTrue(gw.scores.ultraSmall);
		screen.create();
		tap(160, 93);
		assertEquals(2, gw.cMenu);
		assertNull(activity.adView.getParent());
		waitFor("the small box", () -> pixel(10, 100) == BOX);
		tap(160, 220);
		assertEquals(0, gw.cMenu);
		assertSame(activity.linLay, activity.adView.getParent());
	}
}
