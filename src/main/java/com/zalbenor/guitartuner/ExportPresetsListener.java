package com.zalbenor.guitartuner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Stores both grids' selected ids under the keys MainActivity reads, then returns RESULT_OK so that
 * MainActivity.onActivityResult applies the six-string choice.
 */
class ExportPresetsListener implements View.OnClickListener{
    final SettingActivity activity;

    ExportPresetsListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences settings = activity.getSharedPreferences("zalbenor_guitar", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("guitar", activity.guitarAdapter.getSelectedItem().getId());
        editor.putInt("guitar12", activity.guitar12Adapter.getSelectedItem().getId());
        editor.commit();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
