// Stand-in for the ad service's listener (the real service is not to be had here).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
