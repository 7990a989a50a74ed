/*
 * The player ship. run moves it toward row targetY and then sideways by turn, clamped 20 px from
 * both edges, while kill and draw handle a 30-frame death and a 100-frame blinking respawn.
 */
package com.example.stars;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Player {
	public float x, y;
	Bitmap bmp1, bmp2;
	public Bullet bull;
	boolean anim;
	float hoh, how;
	public int targetY;
	public boolean bullet, readyFire;
	public boolean killed;
	public int waitForReborn;
	int unkilling;

	public Player(float x, float y, Bitmap bmp_a, Bitmap bmp_b) {
		this.x = x;
		this.y = y;
		bmp1 = bmp_a;
		bmp2 = bmp_b;
		anim = false;
		hoh = bmp_a.getHeight()/2;
		how = bmp_a.getWidth()/2;
		targetY = 0;
		bullet = false;
		readyFire = false;

		killed = false;
	}

	public void run(float turn, int screenX) {
		if (!killed) {
			// Moves sideways only within 3 px of row targetY. Until then it steps 1 px per call
			// toward that row.
			if (Math.abs(targetY-y) < 3) {
				x = x + turn * 3;
			} else {

				if (y < targetY) {
					y += 1;
				} else {
					y -= 1;
				}

			}
			// When bullet is true, bull must be set; the held bullet follows the ship's x.
			if (bullet)
				bull.x = x;

			if (x < 20)
				x = 20;
			if (x > screenX - 20)
				x = screenX - 20;
		}
	}

	public void kill() {
		waitForReborn = 30;
		killed = true;
	}

	public boolean draw(Canvas c) {

		// Returns true only on the frame the countdown reaches 0, and nothing is drawn while
		// killed.
		if (killed) {
			waitForReborn--;
			if (waitForReborn <= 0) {

				killed = false;

				unkilling = 100;

				return true;
			}
		} else {

			// blink while invulnerable after rebirth
			if (unkilling == 0 || (unkilling / 10) % 2 == 0) {

				if (anim)
					c.drawBitmap(bmp1, x - how, y - hoh, null);
				else
					c.drawBitmap(bmp2, x - how, y - hoh, null);
				anim = !anim;

			}

			// Counting down from 100, the sprite shows at 100, hides for 99..90, shows for 89..80,
			// and so on.
			if (unkilling > 0) {
				unkilling--;
			}

		}

		return false;
	}

}
