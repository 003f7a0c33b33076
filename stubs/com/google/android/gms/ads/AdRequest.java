/*
 * Stand-in for the Google Mobile Ads service, which no registry here serves. No ad is ever
 * served: it only lets the app's code run.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
