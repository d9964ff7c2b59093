// Stand-in for Google Play services' Tracker: takes the screen names and hits the game reports; nothing leaves the machine.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void enableAutoActivityTracking(boolean pEnabled) {
	}

	public void enableAdvertisingIdCollection(boolean pEnabled) {
	}

	public void setScreenName(String pScreenName) {
	}

	public void send(Map<String, String> pHit) {
	}
}
