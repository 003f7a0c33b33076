/*
 * Stand-in for the Google Mobile Ads service, which no registry here serves. No ad is ever
 * served: it only lets the app's code run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner slot: an empty view, so that a layout can hold it. */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}
