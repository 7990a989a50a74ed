/*
 * An enemy ship that waits at its home slot (absx, absy) and at random dives at the player. During
 * a dive it turns toward the player, fires aimed bullets into a shared list and re-enters from
 * above. draw runs once per frame and does both motion and rendering, so every chance here is a
 * per-frame chance, scaled by level and enemy count.
 */
package com.example.stars;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.SoundPool;

import java.util.List;
import java.util.Random;

public class Enemy {

	public float x, y;
	public float absx, absy;
	private float toRotate;
	public Bitmap bmp1, bmp2;
	private float angle, how, hoh;
	private boolean anim;
	private Random rnd;
	public int type;
	private Matrix matrix;
	private Player pl;

	private float atackAngle, atackYsm, atackAngleMinus, atackAngleUmn;
	public boolean atack;
	boolean sitDown;

	private List<Bullet> bullets;
	private Bitmap shot1, shot2;
	private int shoots;
	private SoundPool sounds;
	private int sSound, goSound;

	public Enemy(float x, float y, Bitmap b1, Bitmap b2, int type, Random rnd,
			Player pl, List<Bullet> bullets, Bitmap shot1, Bitmap shot2,
			SoundPool sounds, int sSound, int goSound) {

		absx = x;
		absy = y;
		bmp1 = b1;
		bmp2 = b2;
		this.rnd = rnd;
		this.type = type;
		this.pl = pl;
		angle = 0;
		anim = false;

		hoh = b1.getHeight() / 2;
		how = b1.getWidth() / 2;
		matrix = new Matrix();

		atack = false; // чи атакуємо

		this.bullets = bullets;

		this.shot1 = shot1;
		this.shot2 = shot2;

		this.sounds = sounds;
		this.sSound = sSound;
		this.goSound = goSound;

	}

	public void shoot() {
		// This is the heading to the player in degrees. The bullet velocity is its sine and cosine
		// scaled per type, for example up to 6 px per frame for type 1.
		toRotate = -(float) Math.atan2(pl.x - x, pl.y - y) / 3.14f * 180;
		Bullet bl;
		if (type == 1)
			bl = new Bullet(this.x, this.y,
					(float) Math.sin(toRotate / 180 * 3.14f) * -6, (float)Math.cos(toRotate / 180 * 3.14f) * 6,
					2, null, false);
		else if (type == 2)
			bl = new Bullet(this.x, this.y,
					(float) Math.sin(toRotate / 180 * 3.14f) * -12, (float)Math.cos(toRotate / 180 * 3.14f) * 10,
					2, null, false);
		else if (type == 3)
			bl = new Bullet(this.x, this.y,
					(float) Math.sin(toRotate / 180 * 3.14f) * -9, (float)Math.cos(toRotate / 180 * 3.14f) * 8,
					2, null, false);
		else
			bl = new Bullet(this.x, this.y,
					(float) Math.sin(toRotate / 180 * 3.14f) * -14, (float)Math.cos(toRotate / 180 * 3.14f) * 13,
					2, null, false);
		bullets.add(bl);
		bl.bmp1 = shot1;
		bl.bmp2 = shot2;
		bl.shoot = true;
		// shoots counts this attack's shots for the caps in draw.
		shoots++;
		sounds.play(sSound, 1f, 1f, 0, 0, 1f);
	}

	public void draw(Canvas c, float sm, boolean allowAtack, int enemysCount,
			int level) {

		// The ship turns 3 degrees per frame until the heading to the player, minus its own
		// rotation and wrapped into 0..360, lies within 177..183.
		if (atack) {
			toRotate = -(float) Math.atan2(pl.x - x, pl.y - y) / 3.14f * 180;
			toRotate = toRotate - angle;
			if (toRotate < 0)
				toRotate += 360;
			if (toRotate < 0)
				toRotate += 360;
			if (toRotate >= 360)
				toRotate -= 360;
			if (toRotate >= 360)
				toRotate -= 360;
			if (toRotate < 177)
				angle -= 3;
			if (toRotate > 183)
				angle += 3;

			// It fires only while more than 120 px above the player, with chance 1 in shVer; for
			// example, type 1 at level 5 gets 210. Types 1 to 4 allow 1, 2, 5 and 6 shots per
			// attack.
			if (y < pl.y - 120) {

				if (type == 1 && shoots == 0 && atack) {

					int shVer = 260 - level * 10;
					if (shVer < 50)
						shVer = 50;
					if (rnd.nextInt(shVer) == 0) {
						shoot();
					}

				}
				if (type == 2 && shoots <= 1 && atack) {

					int shVer = 190 - level * 10;
					if (shVer < 50)
						shVer = 50;
					if (rnd.nextInt(shVer) == 0) {
						shoot();
					}

				}
				if (type == 3 && shoots <= 4 && atack) {

					int shVer = 100 - level * 10;
					if (shVer < 15)
						shVer = 15;
					if (rnd.nextInt(shVer) == 0) {
						shoot();
					}

				}

				if (type == 4 && shoots <= 5 && atack) {

					int shVer = 100 - level * 7;
					if (shVer < 20)
						shVer = 20;
					if (rnd.nextInt(shVer) == 0) {
						shoot();
					}

				}

			}
			
			// After leaving the bottom, the ship falls from y = -80 at 3 px per frame and ends the
			// attack once it is below its home row.
			if (sitDown) {
				x = absx;
				y = y + 3;
				if (y > absy)
					atack = false;
			} else {
				// Falling speed grows by 0.3 per frame up to about 5, 7 or 9 px depending on
				// level. The swing step shrinks each frame by a factor in 0.95..1.0.
				x = (float) (x - Math.cos(atackAngle) * 6);
				y = y + atackYsm;
				if (level < 5) {
					if (atackYsm < 5)
						atackYsm = (float) (atackYsm + 0.3);
				} else if (level < 10) {
					if (atackYsm < 7)
						atackYsm = (float) (atackYsm + 0.3);
				} else {
					if (atackYsm < 9)
						atackYsm = (float) (atackYsm + 0.3);
				}
				atackAngle = atackAngle + atackAngleMinus;
				atackAngleMinus = atackAngleMinus * atackAngleUmn;
				if (y > 540) {
					y = -80;
					x = absx;
					sitDown = true; // сидимо на місці
				}
			}

		} else {
			// At home the ship turns back 3 degrees per frame and snaps to angle 0 once within 5
			// degrees.
			x = absx;
			y = absy;
			toRotate = angle + 180;
			if (toRotate < 0)
				toRotate += 360;
			if (toRotate < 0)
				toRotate += 360;
			if (toRotate >= 360)
				toRotate -= 360;
			if (toRotate >= 360)
				toRotate -= 360;
			if (toRotate < 177)
				angle += 3;
			if (toRotate > 183)
				angle -= 3;
			if (Math.abs(toRotate - 180) < 5)
				angle = 0;
		}

		if (Math.abs(angle) < 0.05f) {

			if (!anim)
				c.drawBitmap(bmp1, x - how, y - hoh + sm, null);
			else
				c.drawBitmap(bmp2, x - how, y - hoh + sm, null);

		} else {

			// Rotates the sprite about its centre.
			matrix.setTranslate(x, y + sm);
			matrix.preRotate(angle);
			matrix.preTranslate(-how, -hoh);
			if (!anim)
				c.drawBitmap(bmp1, matrix, null);
			else
				c.drawBitmap(bmp2, matrix, null);

		}

		if (!anim && rnd.nextInt(200) == 1)
			anim = true;
		if (anim && rnd.nextInt(20) == 1 && !atack)
			anim = false;

		// For example, 10 enemies at level 2 give 10 * 42 = 420, so type 1 starts a dive with
		// chance 1 in 460 per frame. Type 4 waits while fewer than level + 16 enemies remain.
		int rndDeal = 0;
		int rndDeal2 = enemysCount * (50 - level * 4);
		if (rndDeal2 < 0)
			rndDeal2 = 0;

		if (type == 1)
			rndDeal = rndDeal2 + 40;
		if (type == 2)
			rndDeal = rndDeal2 + 80;
		if (type == 3)
			rndDeal = rndDeal2 * 2 + 15;
		if (type == 4) {
			if (enemysCount < level + 16)
				rndDeal = 10000;
			else
				rndDeal = rndDeal2 * 2 + 50;
		}

		// Random.nextInt needs a positive bound, and a type outside 1..4 leaves rndDeal at 0.
		if (rndDeal <= 0)
			rndDeal = 10000;

		if (rnd.nextInt(rndDeal) == 0 && !atack && allowAtack) {
			sounds.play(goSound, 1f, 1f, 0, 0, 1f);
			atack = true;
			sitDown = false;
			anim = true;
			atackAngle = rnd.nextFloat() * 6.28f;
			if (Math.abs(atackAngle) < 0.1) {
				atackAngleMinus = rnd.nextFloat() * 0.1f;
			} else {
				atackAngleMinus = atackAngle / (-40);
			}
			atackYsm = 1;
			atackAngleUmn = rnd.nextFloat() / 20 + 0.95f;
			shoots = 0;
		}

	}

}
