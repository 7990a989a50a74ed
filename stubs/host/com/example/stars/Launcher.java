package com.example.stars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of starting the app, as a phone would: MainActivity on an 800x480 landscape
 * display, its surface created so GameView's own thread runs the game. Run with
 * mvn -B test -Dtest=Launcher: after about two seconds it writes the screen to target/screen.png,
 * prints the game's state and destroys the surface.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = PhoneScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	/** Starts MainActivity; every sound of the app plays for a minute. */
	public static MainActivity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static PhoneScreen.Screen screen(MainActivity activity) {
		return ((PhoneScreen) Shadow.extract(activity.surface)).screen;
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = launch();
		PhoneScreen.Screen screen = screen(activity);
		screen.create();
		Thread.sleep(2000);
		screen.save("target/screen.png");
		GameView gw = activity.gw;
		System.out.println("state " + gw.cMenu + ", display " + gw.fullDwidth + "x" + gw.fullDheight
				+ ", music playing " + gw.mediaPlayer.isPlaying() + ", ad banner shown "
				+ (activity.adView.getParent() != null));
		screen.destroy();
	}
}
