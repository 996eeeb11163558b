package com.zalbenor.guitartuner;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the tuner's banner, hidden in the layout, once its ad has loaded.
 */
class MainAdListener extends AdListener{
    final MainActivity activity;

    MainAdListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
