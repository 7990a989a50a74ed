/*
 * A rectangular menu button centred horizontally on x, with its top edge at y. draw highlights it
 * while the pointer is inside, and getId maps a touch point to its id.
 */
package com.example.stars;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Button {

	int x, y, w, h;
	String text;
	Paint paint;
	int id;
	ButtonValues bv;

	public Button(int x, int y, int w, int h, String text, Paint paint, int id) {

		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.text = text;
		this.paint = paint;
		this.id = id;
		bv=new ButtonValues();

	}

	public void draw(Canvas c, float mx, float my) {
		// The shared paint is recoloured here and is left in the light outline colour on return.
		paint.setColor(Color.argb(255, 190, 181, 201));
		c.drawLine(x - w / 2, y, x + w / 2, y, paint);
		c.drawLine(x - w / 2, y + h, x + w / 2, y + h, paint);
		c.drawLine(x - w / 2, y, x - w / 2, y + h, paint);
		c.drawLine(x + w / 2, y, x + w / 2, y + h, paint);
		paint.setColor(Color.argb(130, 58, 50, 63));
		// The fill alpha rises from 130 to 230 while the point lies strictly inside; a point on an
		// edge does not count.
		if (mx > x - w / 2 && mx < x + w / 2 && my > y && my < y + h)
			paint.setColor(Color.argb(230, 58, 50, 63));
		c.drawRect(x - w / 2, y, x + w / 2, y + h, paint);
		paint.setColor(Color.argb(255, 190, 181, 201));
		c.drawText(text, x, y + h / 2 + 10, paint);
	}

	public int getId(float mx, float my) {
		if (mx > x - w / 2 && mx < x + w / 2 && my > y && my < y + h)
			return id;
		// A miss returns b_nothing, which is 0.
		return bv.b_nothing;
	}

}
