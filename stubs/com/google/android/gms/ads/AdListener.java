/*
 * Stand-in for the Google Mobile Ads service, which no registry here serves. No ad is ever
 * served: it only lets the app's code run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
