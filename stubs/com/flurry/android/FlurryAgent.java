/*
 * Stand-in for the Flurry analytics SDK, which the package registry does not serve. It sends
 * nothing anywhere: each event is only written to the log.
 */
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void logEvent(String eventId, boolean timed) {
		Log.i("FlurryAgent", "logEvent " + eventId + (timed ? " (timed)" : ""));
	}
}
