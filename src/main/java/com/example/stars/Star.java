/*
 * A streak drawn as a line of length speed*3 along angle. draw returns true once the streak is
 * past the left edge or below y 600, and otherwise moves it one step.
 */
package com.example.stars;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Star {
	float x,y;
	float speed;
	Paint paint;
	public Star(float nx, float ny, float s, Paint p){
		x=nx;
		y=ny;
		speed=s;
		paint=p;
	}
	public boolean draw(Canvas c,float angle){
		
		paint.setStrokeWidth((int)(speed/15)-1);
		c.drawLine(x,y,(float)(x+speed*3*Math.cos(angle)),(float)(y-speed*3*Math.sin(angle)),paint);
		if (x<-(speed*4))
			return true;
		if (y>600)
			return true;
		x-=speed*Math.cos(angle);
		y+=speed*Math.sin(angle);
		return false;
	}
}
