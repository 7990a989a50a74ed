/*
 * Holds a list of buttons that all share one Paint. It draws them each frame with the pointer
 * position and maps a click to a button id.
 */
package com.example.stars;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class gui {
		
	private List<Button> buttons;
	Paint p;
	
	
	public  gui(){
		buttons = new ArrayList<Button>();
		p = new Paint();
		p.setStrokeWidth(3);
		p.setTextSize(30);
		p.setTextAlign(Paint.Align.CENTER);
		p.setAntiAlias(true);
		

	}
	
	public void draw(Canvas c, float mx, float my){
		Button b;
		
		for (Iterator<Button> j= buttons.iterator(); j.hasNext();){
        	b=j.next();
        	b.draw(c, mx, my);
        }
	}
	public void addButton(int x,int y,int width, int height, String text, int ID){
		buttons.add(new Button(x,y,width,height,text,p,ID));
	}
	/**
	 * Returns the id of the first button, in insertion order, whose getId gives a nonzero value,
	 * or 0 when none does.
	 */
	public int click(float x, float y){
		int odp;
		Button b;
		    odp=0;
		    for (Iterator<Button> j= buttons.iterator(); j.hasNext();){
		    	b=j.next();
		    	if (b.getId(x, y)!=0){
		    		odp=b.getId(x, y);
		    		break;
		    	}
		    }
		return odp;
	}
	public void clear(){
		buttons.clear();
	}
	/**
	 * Returning the shared Paint lets callers restyle every button at once.
	 */
	public Paint getP(){
		return p;
		
	}
	

}
