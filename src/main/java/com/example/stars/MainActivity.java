/*
 * Hosts the game surface and an ad banner, and turns touches and keys into GameView input. The
 * touch and key handlers set GameView's fire, drag and turn state. The code returned by click or
 * back either detaches the banner (1) or reattaches it and reloads it (2), and the removed flag
 * limits this to one restore per detach.
 */
package com.example.stars;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.PelraRa.Grey_Palaxian.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class MainActivity extends Activity implements OnTouchListener {
	LinearLayout linLay;
	GameView gw;
	SurfaceView surface;
	public AdView adView;
	/**
	 * Pointer ids that last took the move role and the fire role.
	 */
	int moveid, fireid;
	boolean removed;
	/**
	 * Key flags for the left and right keys, each 1 while held.
	 */
	int left, right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before content is set, so this call
		// must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		surface = findViewById(R.id.surface);

		linLay = findViewById(R.id.ad_layout);
		adView = findViewById(R.id.ads);

		// Spins for one second on this thread before the game view is built.
		long t0 = System.currentTimeMillis();
		while (System.currentTimeMillis() - t0 < 1000)
			;

		gw = new GameView(this, surface);

		surface.setOnTouchListener(this);

		removed = false;
	}

	@Override
	public void onRestart() {
		// Inflates the layout anew, re-registers the touch listener and hands GameView the new
		// surface.
		setContentView(R.layout.activity_main);
		surface = findViewById(R.id.surface);
		surface.setOnTouchListener(this);
		gw.restart(surface, this);
		super.onRestart();
	}

	@Override
	public void onStop() {
		// Ends the whole process whenever the activity stops.
		System.exit(0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// These are the coordinates of the pointer that caused the event; for a move, that is
		// pointer index 0.
		float nx = event.getX(event.getActionIndex());
		float ny = event.getY(event.getActionIndex());

		// A second finger goes down and up as a pointer event of its own.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN: {
			gw.changeMouse(nx, ny);
			gw.fireClick();
			// The pointer that went down takes its role by where it went down. The right half
			// fires, and the left half drags except in the bottom 30 px strip.
			int pointerIndex = event.getActionIndex();
			int pointerId = event.getPointerId(pointerIndex);
			// With an 800 px wide view, a touch at x = 500 fires and one at x = 200 above the
			// strip drags. A touch at exactly 400 does neither.
			if (nx > gw.fullDwidth / 2) {
				fireid = pointerId;
				gw.fire = true;
			}
			if (nx < gw.fullDwidth / 2 && ny < gw.fullDheight - 30) {
				moveid = pointerId;
				gw.drag = true;
				gw.mx_tap = nx;
				gw.my_tap = ny;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			gw.changeMouse(nx, ny);
			int bannerChange = gw.click();
			if (bannerChange == 1) {
				linLay.removeView(adView);
				removed = true;
			}
			if (bannerChange == 2) {
				// Adding a view that already has a parent throws, so the banner is re-added only
				// while it is detached.
				if (removed) {
					removed = false;

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					linLay.addView(adView, params);
					linLay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

				}
				adView.loadAd(new AdRequest());
			}

			// Releases whichever role, fire or drag, the pointer that went up held. Ending a drag
			// also sets turn to zero.
			int pointerIndex = event.getActionIndex();
			int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == fireid)
				gw.fire = false;
			if (pointerId == moveid) {
				gw.drag = false;
				gw.turn = 0;
			}

			break;
		}
		case MotionEvent.ACTION_MOVE:
			gw.changeMouse(nx, ny);
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops both roles at once.
			gw.fire = false;
			gw.drag = false;
			gw.turn = 0;
			break;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);

		int bannerChange = 0;

		// DPAD_LEFT and A set left, and DPAD_RIGHT and D set right, so keyTurn gets -1, 0 or 1.
		switch (keyCode) {

		// Home and Back call gw.back() and then go through the same banner handling as a touch
		// release.
		case KeyEvent.KEYCODE_HOME:
			bannerChange = gw.back();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Fire keys return at once, so the turn value is not sent again.
			gw.fire(true);
			return true;
		case KeyEvent.KEYCODE_BACK:
			bannerChange = gw.back();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			left = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			right = 1;
			break;
		case KeyEvent.KEYCODE_A:
			left = 1;
			break;
		case KeyEvent.KEYCODE_D:
			right = 1;
			break;
		case KeyEvent.KEYCODE_SPACE:
			gw.fire(true);
			return true;
		case KeyEvent.KEYCODE_MENU:
			gw.fire(true);
			return true;
		default:
			// Other keys are reported as unhandled, so the system still processes them.
			return false;
		}
		
		if (bannerChange == 2) {
			if (removed) {
				removed = false;

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linLay.addView(adView, params);
				linLay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

			}
			adView.loadAd(new AdRequest());
		}
		if (bannerChange == 1) {
			linLay.removeView(adView);
			removed = true;
		}
		
		// Holding both sides gives 1 - 1 = 0.
		gw.keyTurn(right-left);

		return true;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);

		switch (keyCode) {

		case KeyEvent.KEYCODE_DPAD_LEFT:
			left = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			right = 0;
			break;
		case KeyEvent.KEYCODE_A:
			left = 0;
			break;
		case KeyEvent.KEYCODE_D:
			right = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Releasing a fire key stops firing. Direction keys fall through and send keyTurn
			// again.
			gw.fire(false);
			return true;
		case KeyEvent.KEYCODE_SPACE:
			gw.fire(false);
			return true;
		case KeyEvent.KEYCODE_MENU:
			gw.fire(false);
			return true;
		default:
			return false;
		}
		
		gw.keyTurn(right-left);

		return true;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
