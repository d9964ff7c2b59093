// Stand-in for Google Play services' GoogleAnalytics: makes trackers; nothing leaves the machine.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics sInstance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context pContext) {
		return sInstance;
	}

	public void reportActivityStart(Activity pActivity) {
	}

	public Tracker newTracker(String pTrackingId) {
		return new Tracker();
	}
}
