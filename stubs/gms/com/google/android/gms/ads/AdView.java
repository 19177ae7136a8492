// Stand-in for Google Play Services Ads, which no registry here serves: it lets the app's ad code run and never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0); // no ad ever loads, so it takes no room
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Ignores the request; the real AdView requests an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
