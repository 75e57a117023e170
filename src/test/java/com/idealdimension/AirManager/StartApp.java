package com.idealdimension.AirManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on Robolectric as Android would: the launcher activity, then each activity that
 * it starts, printing the app's log. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Sends the app's android.util.Log output to the console.
		ShadowLog.stream = System.out;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.idealdimension.AirManager");
		// Follows each activity to the one it starts, and stops when one starts nothing.
		// Activities that start each other in a loop would keep this running.
		while (intent != null) {
			String name = intent.getComponent().getClassName();
			System.out.println("Starting activity " + name);
			// The intent is passed on, so each activity sees what its starter sent.
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println("Started activity " + name + (activity.isFinishing() ? ", finished" : ", running"));
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
}
