// Stand-in for the ad service's start-up call (the real service is not to be had here): does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationId) {
	}
}
