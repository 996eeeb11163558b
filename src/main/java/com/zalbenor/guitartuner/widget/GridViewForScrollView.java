package com.zalbenor.guitartuner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of its rows, so that it shows whole, without a
 * scroll of its own, inside a ScrollView.
 */
public class GridViewForScrollView extends GridView {
	public GridViewForScrollView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size that fits a measure spec, with AT_MOST: the grid takes what its rows need.
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
