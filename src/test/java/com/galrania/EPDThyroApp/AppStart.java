package com.galrania.EPDThyroApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as Android's host; it does the host's part and no more: it launches
 * the activity named by -Dscreen= (default SplashActivity) as Android would, lets its main looper
 * run a few seconds, follows each activity of the app that the screen starts the same way, saves
 * each window as a PNG under target/screens/ and prints each screen's name. Left out of the plain
 * test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		File screens = new File("target/screens");
		screens.mkdirs();
		String pkg = AppStart.class.getPackage().getName();
		// The -Dscreen property gives a simple class name in the test's own package.
		// SplashActivity is used when it is unset.
		Intent next = new Intent(Intent.ACTION_MAIN).setClassName(pkg, pkg + "." + System.getProperty("screen", "SplashActivity"));
		while (next != null) {
			// asSubclass fails at once when the named class is not an activity.
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, next).setup().get();
			System.out.println("screen: " + screen.getSimpleName());
			save(activity.getWindow().getDecorView(), new File(screens, screen.getSimpleName() + ".png"));
			// Five seconds covers timed hand-offs such as the splash screen's delay.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			next = shadowOf(activity).getNextStartedActivity();
			// The walk stops at an intent outside the app, such as a browser or dialer intent, or
			// one without a component.
			if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().startsWith(pkg)))
				next = null;
		}
	}

	private static void save(View window, File png) throws Exception {
		// The decor view is only sized after setup's layout. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
