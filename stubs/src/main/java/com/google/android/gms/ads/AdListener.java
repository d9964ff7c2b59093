// Stand-in for Google Play services' AdListener: told when an interstitial ad opens and when it closes.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
