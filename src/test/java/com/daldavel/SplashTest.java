/*
 * Checks the splash activity. For each locale it shows that locale's logo, starts the game
 * activity and finishes. Its first touch logs an analytics event and opens the store page, using a
 * web address unless the store app is installed. Touches after the first do nothing.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.idealdimension.AirManager.AirManager;
import com.idealdimension.AirManager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * These are the colours expected at the centre pixel, which tell the two logo images apart.
	 */
	private static final int LOGO_COLOUR = 0xFFC62828;
	private static final int LOGO_EN_COLOUR = 0xFF1565C0;

	@Test
	public void showsTheLogoOfTheLocaleThenStartsTheGameAndFinishes() {
		String[] locales = { "en-rUS", "zh-rTW" };
		int[] colours = { LOGO_EN_COLOUR, LOGO_COLOUR };
		// Each pass sets the resource qualifiers first and then builds a fresh activity, so the
		// logo resolves for that locale.
		for (int i = 0; i < locales.length; i++) {
			RuntimeEnvironment.setQualifiers(locales[i]);
			splash activity = Robolectric.buildActivity(splash.class).setup().get();

			ImageView logo = activity.findViewById(R.id.imageView);
			Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
			// The locale is the assertion message, so a failure names the pass that broke.
			assertEquals(locales[i], colours[i], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(AirManager.class.getName(), next.getComponent().getClassName());
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void firstTouchLogsTheEventAndOpensTheStorePage() {
		// Only create() runs here, and the touch's store intent must be the next started activity,
		// so nothing earlier may have started the game.
		splash activity = Robolectric.buildActivity(splash.class).create().get();
		touch(activity);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://market.android.com/details?id=com.FearsomeOasis", store.getDataString());
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.contains("Click DownLoad"));

		touch(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Installing a package under the store app's name switches the link to the market scheme
		// for the same id.
		PackageInfo vending = new PackageInfo();
		vending.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vending);
		activity = Robolectric.buildActivity(splash.class).create().get();
		touch(activity);
		assertEquals("market://details?id=com.FearsomeOasis",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private static void touch(splash activity) {
		// Sends a down event at (1, 1) straight to onTouchEvent, bypassing view dispatch.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}
}
