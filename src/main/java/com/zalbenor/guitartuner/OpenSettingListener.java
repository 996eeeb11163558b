/*
 * Opens SettingActivity for a result with request code 1, so the reply reaches MainActivity's
 * onActivityResult tagged with that code.
 */
package com.zalbenor.guitartuner;

import android.content.Intent;
import android.view.View;

class OpenSettingListener implements View.OnClickListener{
    final MainActivity activity;

    OpenSettingListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity,SettingActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
