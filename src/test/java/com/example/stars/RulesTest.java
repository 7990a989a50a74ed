/*
 * Checks the rules behind the jobs directly on objects built from the launched activity. Because
 * screen.create is never called, no game thread runs. Each call to run, draw, click or cOnDraw
 * therefore acts at once on the test thread. A shared 800x480 canvas takes draws whose pixels are
 * not read. Other checks use their own bitmaps.
 */
package com.example.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;

import com.PelraRa.Grey_Palaxian.R;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The rules the jobs rest on, on the app's own objects with the game thread not running. */
public class RulesTest extends GameTest {
	final Canvas canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	/**
	 * A fresh default table with one score added as Player.
	 */
	static Scores tableAfter(int score) {
		Scores scores = new Scores(false);
		scores.init();
		scores.addPlayer(score);
		return scores;
	}

	@Test
	public void playerPlacesInTheHighScores() {
		Scores middle = tableAfter(100000);
		// 100000 goes in at index 5, between Tom and Rozy. The table stays at ten names.
		assertEquals(5, middle.playersNest);
		assertEquals(Arrays.asList("Silver Drake", "Jackson", "Son of gods", "Loly", "Tom", "Player", "Rozy",
				"Grey", "Nazir", "Plu"), names(middle));

		Scores last = tableAfter(19901);
		// 19901 takes the last row and drops the old tenth entry.
		assertEquals(9, last.playersNest);
		assertEquals("Player", names(last).get(9));
		assertEquals(10, names(last).size());

		Scores tie = tableAfter(19900);
		// 19900 does not displace Iron. playersNest 10 means the player is outside the ten rows.
		assertEquals(10, tie.playersNest);
		assertEquals("Iron", names(tie).get(9));
		assertEquals(10, names(tie).size());
	}

	@Test
	public void firstButtonHitInsideStrictEdgesWins() {
		gui g = new gui();
		// With these sizes the first button covers x 300–500 and y 100–140, edges excluded. The
		// second covers y 120–160.
		g.addButton(400, 100, 200, 40, "first", 4);
		g.addButton(400, 120, 200, 40, "second", 3);
		// (400, 130) lies in both buttons, and the first one added wins.
		assertEquals(4, g.click(400, 130));
		assertEquals(3, g.click(400, 150));
		assertEquals(0, g.click(300, 110));
		assertEquals(4, g.click(301, 110));
		assertEquals(0, g.click(400, 100));
		assertEquals(0, g.click(400, 160));
	}

	@Test
	public void playerReachesItsRowStaysOnScreenAndRespawnsProtected() {
		Player p = new Player(400, 100, gw.player.bmp1, gw.player.bmp2);
		p.targetY = 103;
		// While climbing toward targetY the ship does not steer: y goes from 100 to 101 and x
		// stays 400. Once it reaches the row, turn 1 moves it 3 px.
		p.run(1, 800);
		assertEquals(400, p.x, 0);
		assertEquals(101, p.y, 0);
		p.run(1, 800);
		assertEquals(403, p.x, 0);
		p.x = 790;
		p.run(1, 800);
		// Both sides are clamped, to 780 at the right and 20 at the left, on an 800 px width.
		assertEquals(780, p.x, 0);
		p.x = 10;
		p.run(-1, 800);
		assertEquals(20, p.x, 0);

		p.kill();
		p.run(1, 800);
		assertEquals(20, p.x, 0);
		// After kill, run leaves x alone. draw returns false for 29 frames and true on the 30th,
		// when killed clears.
		for (int frame = 1; frame < 30; frame++)
			assertFalse(p.draw(canvas));
		assertTrue(p.draw(canvas));
		assertFalse(p.killed);
		Bitmap screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		boolean[] shown = new boolean[100];
		for (int frame = 0; frame < 100; frame++) {
			screen.eraseColor(0);
			p.draw(new Canvas(screen));
			shown[frame] = screen.getPixel(20, 103) != 0;
		}
		// Protection blinks: the ship is shown on frame 0, hidden on frames 1–10, shown on 11–20,
		// hidden from 21, shown on 99. unkilling reaches 0 after 100 frames.
		assertTrue(shown[0] && !shown[1] && !shown[10] && shown[11] && shown[20] && !shown[21] && shown[99]);
		assertEquals(0, p.unkilling);
	}

	/** A Random whose every draw comes out 0, so each chance is taken at once. */
	static class Sure extends Random {
		@Override
		public int nextInt(int bound) {
			return 0;
		}
	}

	@Test
	public void attackStartsOnlyWhenAllowedAndShotsAreCappedByType() {
		// A player far below keeps the enemies' own movement out of range.
		Player far = new Player(400, 1000, gw.player.bmp1, gw.player.bmp2);
		SoundPool sounds = new SoundPool(10, 0, 0);
		int[] caps = { 1, 2, 5, 6 };
		for (int type = 1; type <= 4; type++) {
			List<Bullet> shots = new ArrayList<Bullet>();
			Enemy e = new Enemy(400, 100, gw.en1a, gw.en1b, type, new Sure(), far, shots, gw.eBulletA,
					gw.eBulletB, sounds, 1, 2);
			// With the third argument false no attack starts, even though Sure accepts every
			// chance.
			e.draw(canvas, 0, false, 40, 1);
			assertFalse(e.atack);
			for (int frame = 0; frame < 60; frame++)
				e.draw(canvas, 0, true, 40, 1);
			assertTrue(e.atack);
			// After 60 allowed frames, types 1–4 have fired 1, 2, 5 and 6 shots.
			assertEquals(caps[type - 1], shots.size());
		}
	}

	void makeEnemys() throws Exception {
		// makeEnemys is private, so it is called by reflection. Its exceptions reach the test
		// wrapped.
		Method make = GameView.class.getDeclaredMethod("makeEnemys");
		make.setAccessible(true);
		make.invoke(gw);
	}

	@Test
	public void layoutsNeverRepeatAndLevelOneIsBasic() throws Exception {
		gw.level = 1;
		for (int round = 0; round < 20; round++) {
			enemies().clear();
			makeEnemys();
			// Level 1 always gives 40 enemies.
			assertEquals(40, enemies().size());
		}
		gw.level = 5;
		for (int round = 0; round < 30; round++) {
			int before = gw.lRand;
			makeEnemys();
			// The enemy list is not cleared here, but lRand must differ on each of the 30 calls.
			assertNotEquals(before, gw.lRand);
		}
		enemies().clear();
		gw.lRand = 0;
		// Every draw returns 6, forcing that layout.
		gw.rnd = new Random() {
			@Override
			public int nextInt(int bound) {
				return 6;
			}
		};
		makeEnemys();
		assertEquals("two full rows on top of five columns", 49, enemies().size());
	}

	@Test
	public void backAndButtonsActByState() {
		// back() is a no-op in every listed state and returns 0.
		for (int state : new int[] { 0, 1, 2, 9, 10, 11, 12 }) {
			gw.cMenu = state;
			assertEquals(0, gw.back());
			assertEquals(state, gw.cMenu);
		}
		gw.cMenu = 13;
		// From play, back pauses and returns 2. From pause, it returns 1 and resumes.
		assertEquals(2, gw.back());
		assertEquals(14, gw.cMenu);
		assertEquals(1, gw.back());
		assertEquals(13, gw.cMenu);

		// back() builds the pause buttons, and the state is then forced back to 13 by hand.
		gw.back();
		gw.cMenu = 13;
		gw.changeMouse(400, 225);
		// A click at the resume spot in this state plays the click sound and leaves play running.
		assertEquals(0, gw.click());
		assertEquals(13, gw.cMenu);
		assertTrue(played(R.raw.click));

		gw.changeMouse(400, 305);
		assertEquals(0, gw.click());
		assertEquals(0, gw.cMenu);
		gw.changeMouse(0, 0);
		assertEquals(0, gw.click());
		gw.changeMouse(400, 165);
		assertEquals(0, gw.click());
		assertEquals(2, gw.cMenu);
		gw.changeMouse(400, 305);
		// Leaving the high score table returns 2. Starting a game returns 1 and enters state 10.
		assertEquals(2, gw.click());
		assertEquals(0, gw.cMenu);
		gw.changeMouse(400, 110);
		assertEquals(1, gw.click());
		assertEquals(10, gw.cMenu);
	}

	/** Draws one play frame with a shot of the player's on the enemy. */
	void shoot(Enemy e) {
		// The last argument marks a player's shot. It sits on the enemy, so one cOnDraw scores the
		// hit.
		Bullet shot = new Bullet(e.absx, e.absy, 0, 0, 1, gw.drawPaint, true);
		shot.shoot = true;
		bullets().add(shot);
		gw.cOnDraw(canvas);
	}

	Enemy enemy(int type) {
		// Shares the game's bullets, player and sounds, so the enemy takes part in cOnDraw.
		Enemy e = new Enemy(400, 100, gw.en3a, gw.en3b, type, new Random(), gw.player, bullets(), gw.eBulletA,
				gw.eBulletB, (SoundPool) field(gw, "sounds"), 0, 0);
		enemies().add(e);
		return e;
	}

	@Test
	public void hitsScoreByTypeWithAnExtraLifeAtEachTenThousand() {
		gw.cMenu = 13;
		gw.level = 1;
		gw.player.x = 100;
		gw.player.y = 470;
		gw.lifes = 2;
		gw.score = 9950;
		Enemy tough = enemy(3);
		shoot(tough);
		// Hitting a type 3 enemy adds 200: 9950 becomes 10150. That crosses 10000 and adds a life.
		// The enemy drops to type 1 with the en1a bitmap and stays.
		assertEquals(10150, gw.score);
		assertEquals(3, gw.lifes);
		assertEquals(1, tough.type);
		assertSame(gw.en1a, tough.bmp1);
		assertTrue(enemies().contains(tough));
		shoot(tough);
		// The second hit adds 100, to 10250, and removes the enemy. No new 10000 mark is crossed,
		// so lives stay at 3.
		assertEquals(10250, gw.score);
		assertFalse(enemies().contains(tough));
		assertEquals(3, gw.lifes);

		gw.bSpeed = -8;
		shoot(enemy(4));
		// Type 4 adds 1000, sets bSpeed -20 and bReload 0.07, and queues one Thousande. Type 2
		// then adds 150.
		assertEquals(11250, gw.score);
		assertEquals(-20, gw.bSpeed);
		assertEquals(0.07f, gw.bReload, 0);
		assertEquals(1, ((List<?>) field(gw, "thous")).size());
		shoot(enemy(2));
		assertEquals(11400, gw.score);
	}

	@Test
	public void animationsRunTheirFrames() {
		List<Bitmap> frames = Arrays.asList(gw.en1a, gw.en2a, gw.en3a);
		Explotion exp = new Explotion(10, 10, frames);
		assertTrue(exp.draw(canvas));
		assertTrue(exp.draw(canvas));
		// Three frames give true twice, then false.
		assertFalse(exp.draw(canvas));

		Thousande th = new Thousande(10, 10, new Paint());
		for (int frame = 1; frame < 60; frame++)
			assertTrue(th.draw(canvas));
		// Thousande returns true for 59 frames and false on the 60th.
		assertFalse(th.draw(canvas));

		Tap tap = new Tap(activity);
		List<Bitmap> shown = new ArrayList<Bitmap>();
		for (int frame = 0; frame < 10; frame++) {
			shown.add(tap.cBitmap);
			tap.draw(canvas, 10, 10);
		}
		// Ten draws pass through four bitmaps, and the first one comes back.
		assertEquals(4, new java.util.HashSet<Bitmap>(shown).size());
		assertTrue(shown.lastIndexOf(shown.get(0)) > 0);
	}

	@Test
	public void starsLeaveOffTheLeftOrBottom() {
		Paint paint = new Paint();
		Star s = new Star(0, 100, 10, paint);
		assertFalse(s.draw(canvas, 0));
		// At angle 0 the star moves left by its speed, 10, and is kept.
		assertEquals(-10, s.x, 0.001f);
		s.x = -41;
		// Past the left side, as at -41, draw returns true.
		assertTrue(s.draw(canvas, 0));
		Star falling = new Star(100, 601, 10, paint);
		// At angle 1.57 a star at y 601 reports leaving at the bottom.
		assertTrue(falling.draw(canvas, 1.57f));
	}
}
