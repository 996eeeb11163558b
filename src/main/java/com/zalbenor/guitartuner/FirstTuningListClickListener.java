/*
 * Handles a tap on a row of the setting activity's guitarAdapter list: the tapped row's TuningItem
 * becomes the adapter's selected item.
 */
package com.zalbenor.guitartuner;

import android.view.View;
import android.widget.AdapterView;

import com.zalbenor.guitartuner.item.TuningItem;

class FirstTuningListClickListener implements AdapterView.OnItemClickListener {

	final SettingActivity settingActivity;

	FirstTuningListClickListener(SettingActivity activity) {
		super();
		settingActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		TuningItem item = (TuningItem) settingActivity.guitarAdapter
				.getItem(position);
		settingActivity.guitarAdapter.setSelectedItem(item);
		// This makes the list rebind its rows, so the new selection is drawn.
		settingActivity.guitarAdapter.notifyDataSetChanged();
	}
}
