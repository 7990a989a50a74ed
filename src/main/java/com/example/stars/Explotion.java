/*
 * Plays a list of frames once, at one frame per draw call. draw returns false when the frames run
 * out, so n frames give n-1 true results.
 */
package com.example.stars;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Iterator;
import java.util.List;

public class Explotion {

	Iterator<Bitmap> i;
	Bitmap cBitmap;
	float anim = 0;
	float x, y;

	public Explotion(float x, float y, List<Bitmap> exp_anim) {
		i = exp_anim.iterator();
		cBitmap = i.next();
		this.x = x;
		this.y = y;
	}

	public boolean draw(Canvas c) {
		c.drawBitmap(cBitmap, x - cBitmap.getWidth() / 2,
				y - cBitmap.getHeight() / 2, null);
		anim = anim + 1;
		if ((int)anim >= 1) {
			anim = anim - 1;
			if (i.hasNext())
				cBitmap = i.next();
			else
				return false;
		}
		return true;
	}

}
