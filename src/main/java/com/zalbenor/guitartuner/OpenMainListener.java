/*
 * On click, starts MainActivity from the introduce screen; this listener does not finish the
 * introduce activity.
 */
package com.zalbenor.guitartuner;

import android.content.Intent;
import android.view.View;

class OpenMainListener implements View.OnClickListener{
    final IntroduceActivity activity;
    OpenMainListener(IntroduceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
