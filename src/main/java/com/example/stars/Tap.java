/*
 * Plays a looping four-frame tap animation centred on the given point.
 */
package com.example.stars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.PelraRa.Grey_Palaxian.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Tap {
	Bitmap cBitmap;
	float anim;
	Iterator<Bitmap> iterator;
	List<Bitmap> motion;
	
	public Tap(Context con){
		
		anim=0;
		motion = new ArrayList<Bitmap>();
		motion.add(BitmapFactory.decodeResource(con.getResources(),R.drawable.tap1));
		motion.add(BitmapFactory.decodeResource(con.getResources(), R.drawable.tap2));
		motion.add(BitmapFactory.decodeResource(con.getResources(), R.drawable.tap3));
		motion.add(BitmapFactory.decodeResource(con.getResources(), R.drawable.tap4));
		iterator = motion.iterator();
		cBitmap = iterator.next();
	}
	public boolean draw(Canvas c, float x, float y){
		c.drawBitmap(cBitmap, x-(cBitmap.getWidth()/2), y-(cBitmap.getHeight()/2), null);
		// Adding 0.7 per call advances a frame on about seven of every ten calls: 0.7 stays, 1.4
		// advances and leaves 0.4, 1.1 advances and leaves 0.1, 0.8 stays.
		anim+=0.7;
		if ((int)anim>=1){
			anim -=1;
			if (iterator.hasNext()){
				cBitmap = iterator.next();
			}else{
				// After the fourth frame, a fresh iterator restarts the cycle at the first bitmap.
				iterator = motion.iterator();
				cBitmap = iterator.next();
			}
		}
		return true;
	}
	
}
