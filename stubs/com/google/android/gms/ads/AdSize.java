/*
 * Stand-in for the Google Mobile Ads service, which no registry here serves. No ad is ever
 * served: it only lets the app's code run.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
