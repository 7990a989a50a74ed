package com.example.stars;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A backdrop planet. x and y are where the bitmap's top-left corner is drawn.
 */
public class Planet {
	public float x, y;
	public Bitmap bmp;

	public Planet(GameView view, Bitmap bmp, float x, float y) {
		this.bmp = bmp;
		this.x = x;
		this.y = y;
	}

	/**
	 * Moves by dx and dy, then draws.
	 */
	public void draw(Canvas c, float dx, float dy) {
		x += dx;
		y += dy;
		c.drawBitmap(bmp, x, y, null);
	}
}
