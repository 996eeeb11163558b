package com.zalbenor.guitartuner;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the introduction screen's banner, hidden in the layout, once its ad has loaded.
 */
class AdLoadListener extends AdListener{
    final IntroduceActivity activity;

    AdLoadListener(IntroduceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
