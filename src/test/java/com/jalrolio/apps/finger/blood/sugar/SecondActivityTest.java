/*
 * Opens the result screen directly with a bare intent and checks its image, banner, share popup
 * and back handling. openSharePopup opens the popup through the share button, and each popup test
 * then clicks one of its buttons: save, share or cancel. The save test fixes the time zone so that
 * the file name shows an afternoon hour, and timeName rebuilds that name to compare with the
 * written file.
 */
package com.jalrolio.apps.finger.blood.sugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private SecondActivity activity;

	@Before
	public void startAsTheScanScreenDoes() {
		// The intent carries no extras, so the screen must pick its image on its own.
		activity = Robolectric.buildActivity(SecondActivity.class, new Intent(app, SecondActivity.class)).setup().get();
	}

	@Test
	public void resultShowsTheChosenImageAndBanner() {
		// img_no indexes Utils.Images, so the shown image must be the entry it names.
		assertEquals(Utils.Images[activity.img_no], drawableOf(activity.findViewById(R.id.img)));
		LinearLayout adLayout = activity.findViewById(R.id.adLayout);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void shareButtonOpensPopupWithTheSameImage() {
		View popup = openSharePopup().getContentView();
		assertEquals(Utils.Images[activity.img_no], drawableOf(popup.findViewById(R.id.res_img)));
	}

	@Test
	public void saveWritesThePngUnderTheTimeOfDay() {
		TimeZone zone = TimeZone.getDefault();
		// An afternoon hour, where the 12-hour and 24-hour clocks differ.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		// A UTC hour below 12 plus twelve hours gives 12 to 23: UTC 09 becomes 21 in GMT+12.
		TimeZone.setDefault(TimeZone.getTimeZone(utcHour < 12 ? "GMT+12:00" : "GMT"));
		try {
			PopupWindow popup = openSharePopup();
			// Taking the name before and after the click lets a second that ticks over during the
			// save still match.
			String before = timeName();
			popup.getContentView().findViewById(R.id.dialog_save_btn).performClick();
			String after = timeName();

			File folder = new File(Environment.getExternalStorageDirectory(), "Blood Sugar Scanner");
			File[] saved = folder.listFiles();
			assertEquals(1, saved.length);
			String name = saved[0].getName();
			assertTrue(name, name.equals(before) || name.equals(after));
			// A non-null decode shows the file holds a readable image, not just any bytes.
			assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
			assertEquals("saved at: " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
			assertFalse(popup.isShowing());
		} finally {
			// Restores the zone so later tests in the same JVM see the usual default.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void shareOffersTheImageThroughAChooser() {
		openSharePopup().getContentView().findViewById(R.id.dialog_share_btn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share This Image Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real send intent, which carries type, text, stream and read grant.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Finger Blood Pressure Available here.."));
		// The stream URI ends in the numeric drawable id, not a resource name.
		assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/drawable/"
				+ Utils.Images[activity.img_no]), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void cancelClosesThePopup() {
		PopupWindow popup = openSharePopup();
		popup.getContentView().findViewById(R.id.dialog_cancel_btn).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void backFinishesTheResultScreen() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private PopupWindow openSharePopup() {
		activity.findViewById(R.id.share_btn).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private static String timeName() {
		Calendar c = Calendar.getInstance();
		// Fields are not zero-padded: 14:05:09 gives "14-5-9.png", with HOUR_OF_DAY on the 24-hour
		// clock.
		return c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND) + ".png";
	}

	private static int drawableOf(View view) {
		// Same lookup as in the scan test: the resource id the view's drawable was created from.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}
}
