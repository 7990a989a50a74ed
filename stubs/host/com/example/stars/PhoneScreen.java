package com.example.stars;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the phone's screen under Robolectric, whose SurfaceView has no surface: the holder
 * hands out a Canvas over a display-sized Bitmap and tells the registered callbacks when the
 * surface is created and destroyed.
 */
@Implements(SurfaceView.class)
public class PhoneScreen extends ShadowSurfaceView {
	public final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	public class Screen extends FakeSurfaceHolder {
		public Bitmap bitmap;

		public void create() {
			DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
			bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
			for (Callback callback : getCallbacks())
				callback.surfaceCreated(this);
		}

		public void destroy() {
			for (Callback callback : getCallbacks())
				callback.surfaceDestroyed(this);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		/** Writes the last whole frame; the game draws while holding this holder's lock. */
		public synchronized void save(String file) throws IOException {
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
