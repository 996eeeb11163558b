// Stand-in for the ad service's banner view (the real service is not to be had here): a plain
// grey "Ad" box that reports a load to its listener and never fetches anything.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AdView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** The load completes on the view's next turn of the main loop, as a real request would. */
	public void loadAd(AdRequest adRequest) {
		post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(getHeight() / 2f);
		canvas.drawText("Ad", (getWidth() - paint.measureText("Ad")) / 2, getHeight() * 0.7f, paint);
	}
}
