/*
 * Stand-in for the Google Mobile Ads service, which no registry here serves. No ad is ever
 * served: it only lets the app's code run.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads here. */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
