/*
 * Handles a tap on a row of the setting activity's guitar12Adapter list: the tapped row's
 * TuningItem becomes that adapter's selected item.
 */
package com.zalbenor.guitartuner;

import android.view.View;
import android.widget.AdapterView;

import com.zalbenor.guitartuner.item.TuningItem;

class SecondTuningListClickListener implements AdapterView.OnItemClickListener {

	final SettingActivity settingActivity;

	SecondTuningListClickListener(SettingActivity activity) {
		super();
		settingActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		TuningItem item = (TuningItem) settingActivity.guitar12Adapter
				.getItem(position);
		settingActivity.guitar12Adapter.setSelectedItem(item);
		// This makes the list rebind its rows, so the new selection is drawn.
		settingActivity.guitar12Adapter.notifyDataSetChanged();
	}

}
