/*
 * Starts the app through its own launcher intent under Robolectric and lets the main looper run
 * for half a second. It then draws the window's decor view into a bitmap and writes it as a PNG,
 * so the first screen can be looked at without a device.
 */
package com.jalrolio.apps.finger.blood.sugar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, with Robolectric as the host, and draws its first screen
 * into target/screen.png. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent's component picks the class, so the test follows whatever activity
		// the manifest marks for launch; asSubclass throws if that class is not an Activity.
		Class<? extends Activity> cls =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		// Moves the paused main looper's clock 500 ms ahead, so tasks posted during startup run
		// before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
		// is zero.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
