// Stand-in for Google Play Services Ads, which no registry here serves: it lets the app's ad code run and never loads an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
