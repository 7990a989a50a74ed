/*
 * A projectile that draws itself each frame and then, once shoot is set, advances by its velocity.
 * Type 1 is a line drawn with its paint, and type 2 is an animated bitmap.
 */
package com.example.stars;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Bullet {
	public float x, y, vx, vy;
	public int type;
	Paint p;
	public boolean shoot;
	public boolean anim;
	public boolean isPlayers;
	public Bitmap bmp1, bmp2;

	public Bullet(float x, float y, float vx, float vy, int type, Paint p,
			boolean isPlayers) {
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.type = type;
		this.p = p;
		shoot = false;
		anim = false;
		this.isPlayers = isPlayers;
	}

	public void draw(Canvas c) {

		if(type==1)
			c.drawLine(x, y, x, y + 16, p);
		// Type 2 swaps between its two bitmaps on every call and is centred on (x, y).
		if(type==2){
			if(anim) c.drawBitmap(bmp1, x - bmp1.getWidth()/2, y - bmp1.getHeight()/2, null);
				else c.drawBitmap(bmp2, x - bmp1.getWidth()/2, y - bmp1.getHeight()/2, null);
			anim = !anim;
		}
		
		if (shoot) {
			x = x + vx;
			y = y + vy;
		}
	}

}
