/*
 * Keeps a ranked high-score table and draws it as centred lines of text, with the option to blink
 * the player's row. init fills ten preset entries in descending order. addPlayer inserts the
 * player's score at its rank and stores that rank in playersNest, which draw then uses to pick the
 * row to blink.
 */
package com.example.stars;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Scores {
	private List<ScoreItem> items;
	int playersNest;
	int miganie;
	Paint paint;
	boolean ultraSmall;
	public Scores(boolean isUltraSmall){
		playersNest=0;
		miganie=0;
		items = new ArrayList<ScoreItem>();
		paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		if (isUltraSmall){
			paint.setTextSize(14);
		}else{
			paint.setTextSize(20);
		}
		paint.setARGB(255,255,255,255);
		paint.setAntiAlias(true);
		ultraSmall = isUltraSmall;
	}
	public void init(){
		items.add(new ScoreItem("Silver Drake",199950));
		items.add(new ScoreItem("Jackson",170050));
		items.add(new ScoreItem("Son of gods",149100));
		items.add(new ScoreItem("Loly",126000));
		items.add(new ScoreItem("Tom",101700));
		items.add(new ScoreItem("Rozy",78050));
		items.add(new ScoreItem("Grey",61600));
		items.add(new ScoreItem("Nazir",44300));
		items.add(new ScoreItem("Plu",31850));
		items.add(new ScoreItem("Iron",19900));
	}
	/**
	 * Copies entries until it reaches the first one below pScore, inserts Player there and drops
	 * the last entry, so the table keeps its length; on a tie the player ranks below. Example:
	 * 100000 after init gives playersNest 5, puts Player before Rozy and removes Iron. If no entry
	 * is lower, nothing is inserted and playersNest equals the size.
	 */
	public void addPlayer(int pScore){
		Iterator<ScoreItem> s;
		ScoreItem item;
		List<ScoreItem> newitems;		
		newitems = new ArrayList<ScoreItem>();
		playersNest=0;
		
		
		s = items.listIterator();
		while (s.hasNext()){
			item=s.next();
			if (item.score>=pScore){
				newitems.add(item);
				playersNest++;
			}else{
				newitems.add(new ScoreItem("Player", pScore));
				while (s.hasNext()){
					newitems.add(item);
					item=s.next();
				}
				break;
			}
		}
		items = newitems;
	}
	public void draw(Canvas c, float x, float y, boolean mig){
		Iterator<ScoreItem> s;
		ScoreItem item;
		int pos=0;
		
		miganie++;
		
		s = items.listIterator();
		while (s.hasNext()){
			item = s.next();
			// When playersNest equals the size, no pos matches, so no row blinks.
			if (pos==playersNest && mig){
				// miganie grows once per draw, so the row shows yellow for ten calls and then
				// white for ten.
				if (miganie%20<10){
					paint.setARGB(255,200,200,50);
				}else{
					paint.setARGB(255,255,255,255);
				}
			}
			c.drawText(item.name+"  -  "+Integer.toString(item.score),x,y,paint);
			if (ultraSmall){
				y+=14;
			}else{
				y+=20;
			}
			pos++;
			paint.setARGB(255,255,255,255);
		}
		paint.setARGB(255,255,255,255);
	}
}
