// Stand-in for Google Play services' AdRequest: a request for an ad; there is no network and no ad content.
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
