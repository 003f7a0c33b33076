/*
 * Drives the scan screen as a user would, from the launcher intent through touches on the scanner
 * view. Media length, AsyncTask execution and frame timing are fixed in the setup so that holding
 * and lifting run on the clock. The helpers touch, drawableOf and idle carry each test: touch
 * sends events to the scanner, idle lets time pass, and drawableOf reads back which resource each
 * image view shows.
 */
package com.jalrolio.apps.finger.blood.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity activity;
	private ImageView scanner;
	private DataSource sound;

	@Before
	public void startFromLauncher() {
		// Robolectric's player knows a sound only once its length is given (scanning.wav: 4 s).
		sound = DataSource.toDataSource(app,
				Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.scanning));
		// MediaInfo takes the duration in milliseconds and a preparation delay, here none.
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(4000, 0));
		// Any AsyncTask the app starts then runs at once on the calling thread, so its result is
		// there when the next assertion runs.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Frames follow the clock and views draw and animate as on a device, so the scan takes its
		// real time.
		ShadowChoreographer.setPaused(true);
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher entry no longer names MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		scanner = activity.findViewById(R.id.scanner);
	}

	@Test
	public void startShowsRedScannerAndBanner() {
		assertEquals(R.drawable.box_red, drawableOf(R.id.scanner));
		assertEquals(R.drawable.red_thumb, drawableOf(R.id.print_icon));
		LinearLayout adLayout = activity.findViewById(R.id.adLayout);
		// The banner slot's first child must be an AdView.
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void howToUsePopupBlocksScannerUntilDismissed() {
		ImageView info = activity.findViewById(R.id.info);
		assertTrue(info.performClick());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View content = popup.getContentView();
		assertEquals("How to Use", ((TextView) content.findViewById(R.id.pop_up_gun)).getText().toString());
		String text = ((TextView) content.findViewById(R.id.scroll_text)).getText().toString();
		assertTrue(text.startsWith("Hold your finger on the scanner"));
		assertEquals(new Read_File(app).LoadData("info.txt"), text);
		// While the popup is open, the scanner does not consume a press and the info button cannot
		// be clicked again.
		assertFalse(touch(MotionEvent.ACTION_DOWN));
		assertFalse(info.isClickable());
		assertEquals(R.drawable.box_red, drawableOf(R.id.scanner));

		content.findViewById(R.id.dismiss).performClick();
		assertFalse(popup.isShowing());
		assertTrue(info.isClickable());
		// After dismissal the same press is consumed and turns the scanner green.
		assertTrue(touch(MotionEvent.ACTION_DOWN));
		assertEquals(R.drawable.box_green, drawableOf(R.id.scanner));
	}

	@Test
	public void holdingToTheEndOpensTheResult() {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.green_thumb, drawableOf(R.id.print_icon));
		// After 2500 ms of holding, the scan-line image shows ray_19.
		idle(2500);
		assertEquals(R.drawable.ray_19, drawableOf(R.id.seekbarImg1));
		// 2500 + 1000 = 3500 ms of holding, inside the 4000 ms sound, is enough to finish: a 100
		// ms vibration, the progress dialog and a start of SecondActivity follow.
		idle(1000);

		assertEquals(R.drawable.box_green, drawableOf(R.id.scanner));
		assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		ShadowProgressDialog dialog = shadowOf((ProgressDialog) ShadowDialog.getLatestDialog());
		assertEquals("Calculating ...", dialog.getMessage().toString());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void liftingEarlyStopsTheScanUntilANewPress() {
		touch(MotionEvent.ACTION_DOWN);
		idle(1000);
		touch(MotionEvent.ACTION_UP);
		assertEquals(R.drawable.box_red, drawableOf(R.id.scanner));
		assertEquals(R.drawable.red_thumb, drawableOf(R.id.print_icon));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekbarImg1).getVisibility());
		// 5000 ms with no finger down starts nothing, so time held before the lift is not kept.
		idle(5000);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		touch(MotionEvent.ACTION_DOWN);
		idle(300);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarImg1).getVisibility());
		// 300 + 3500 = 3800 ms from the new press finishes the scan, so the count restarts at each
		// press.
		idle(3500);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void soundEndingBeforeTheLiftOrTheScanLineIsNotStoppedAgain() {
		// Shortens the sound to 2000 ms for this test only, so it has ended before the lift at
		// 2500 ms.
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(2000, 0));
		touch(MotionEvent.ACTION_DOWN);
		idle(2500);
		touch(MotionEvent.ACTION_UP);
		assertEquals(R.drawable.box_red, drawableOf(R.id.scanner));
		idle(500);

		touch(MotionEvent.ACTION_DOWN);
		// A later press must still run a full scan to the end.
		idle(3500);
		assertTrue(activity.isFinishing());
	}

	private boolean touch(int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, at point (10, 10); the return value tells whether
		// the scanner consumed the event.
		return scanner.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	private int drawableOf(int viewId) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, which the tests
		// compare with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}

	/** Lets time pass in 10 ms steps, so that the tick loop and the frames run as they fall due. */
	private static void idle(long millis) {
		// idle(2500) runs 250 steps; a length that is not a multiple of 10 rounds up to the next
		// one.
		for (long passed = 0; passed < millis; passed += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}
}
