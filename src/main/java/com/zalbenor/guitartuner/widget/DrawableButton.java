/*
 * Draws a view that fills its background and picks the enabled or disabled drawable according to
 * the view's enabled state. The drawable is fitted as a square inside a centred area scaled by
 * areaRate, with an optional grey text label under it. When the chosen drawable is null, nothing
 * is drawn, not even the background. The setters only store values, which take effect at the next
 * draw.
 */
package com.zalbenor.guitartuner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class DrawableButton extends View {
	public DrawableButton(Context context) {
		this(context, null);
	}

	public DrawableButton(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public DrawableButton(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
	}

	protected int dpToPx(double dp) {
		double densityDpi = super.getContext().getResources().getDisplayMetrics().densityDpi;
		// Converts dp to pixels at densityDpi / 160 pixels per dp, truncating the result; for
		// example, 12 dp at 480 dpi gives 36 px.
		return (int) (dp * densityDpi / 160.0);
	}

	protected void drawContent(Canvas canvas, Drawable drawable) {
		final int TEXT_SIZE = dpToPx(12);
		final int TEXT_MARGIN_TOP = dpToPx(20);

		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}

		if (drawable != null) {
			// Example: a 200x100 view with areaRate 0.8 gives a 160x80 area offset by 20, 10.
			int effectiveWidth = (int) (getWidth() * areaRate);
			int effectiveHeight = (int) (getHeight() * areaRate);
			int zeroOffsetX = (getWidth() - effectiveWidth) / 2;
			int zeroOffsetY = (getHeight() - effectiveHeight) / 2;

			paint.setStyle(Style.FILL);
			paint.setColor(this.backColor);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			paint.setAlpha(255);

			// Room for the label comes off the bottom of the area; at 160 dpi the example's area
			// becomes 60 px high.
			if (text != null)
				effectiveHeight -= TEXT_MARGIN_TOP;
			int textTop = zeroOffsetY + effectiveHeight;
			// The drawable becomes the largest centred square. In the example it spans x 70 to 130
			// and y 10 to 70, and textTop is 70.
			if (effectiveWidth > effectiveHeight) {
				drawable.setBounds(
				        zeroOffsetX + (effectiveWidth - effectiveHeight) / 2, zeroOffsetY,
				        zeroOffsetX + (effectiveWidth + effectiveHeight) / 2,
				        zeroOffsetY + effectiveHeight);
			} else {
				textTop = zeroOffsetY + (effectiveHeight + effectiveWidth) / 2;
				drawable.setBounds(zeroOffsetX,
				        zeroOffsetY + (effectiveHeight - effectiveWidth) / 2,
				        zeroOffsetX + effectiveWidth,
				        textTop);
			}
			drawable.draw(canvas);

			if (text != null) {
				paint.setColor(Color.GRAY);
				paint.setStyle(Style.STROKE);
				paint.setTextSize(TEXT_SIZE);
				// The label is centred on the area, with its baseline TEXT_SIZE below textTop: at
				// 82 in the example.
				canvas.drawText(text, effectiveWidth / 2
				        - paint.measureText(text) / 2.0f + zeroOffsetX, textTop + TEXT_SIZE,
				        paint);
			}
		}
	}

	public void setDrawables(Drawable enabledDrawable, Drawable disabledDrawable) {
		this.enabledDrawable = enabledDrawable;
		this.disabledDrawable = disabledDrawable;
	}

	public double getAreaRate() {
		return areaRate;
	}

	public int getBackColor() {
		return backColor;
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawContent(canvas, this.isEnabled() ? enabledDrawable : disabledDrawable);
	}

	public void setAreaRate(double rate) {
		this.areaRate = rate;
	}

	public void setBackColor(int color) {
		this.backColor = color;
	}

	public void setText(String text) {
		this.text = text;
	}

	private Drawable enabledDrawable = null;
	private Drawable disabledDrawable = null;
	private String text = null;
	private Paint paint = null;
	private int backColor = Color.TRANSPARENT;
	private double areaRate = 1;
}
