package com.zalbenor.guitartuner;

import android.view.View;

import com.zalbenor.guitartuner.item.TuningPresets;

/**
 * Marks the default preset and alternate (the first of each) as selected in both grids again.
 * Nothing is stored until the choice is exported.
 */
class RestoreDefaultPresetsListener implements View.OnClickListener{
    final SettingActivity activity;

    RestoreDefaultPresetsListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guitarAdapter.setSelectedItem(TuningPresets.getInstance().getPresets()[0]);
        activity.guitarAdapter.notifyDataSetChanged();
        activity.guitar12Adapter.setSelectedItem(TuningPresets.getInstance().getAlternates()[0]);
        activity.guitar12Adapter.notifyDataSetChanged();
    }
}
