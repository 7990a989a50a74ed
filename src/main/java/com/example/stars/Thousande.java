/*
 * A floating "1000" label that blinks every ten frames, rises 0.2 per draw and fades from frame
 * 51. draw returns false on the sixtieth call so the caller can drop it.
 */
package com.example.stars;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Thousande {
	float x,y;
	int frameCount;
	Paint paint;
	
	public Thousande(float posx, float posy, Paint p){
		x=posx;
		y=posy;
		paint = p;
		this.frameCount=0;
	}
	public boolean draw(Canvas c){
		if (frameCount%20<10){
			paint.setARGB(255, 255, 255, 255);
		}else{
			paint.setARGB(255, 255, 255, 100);
		}
		
		if (frameCount>50)
			paint.setAlpha(255-(frameCount-50)*20);
		c.drawText("1000", x, y, paint);
		y-=0.2;
		frameCount++;
		if (frameCount<60)
			return true;
		return false;
	}
}
