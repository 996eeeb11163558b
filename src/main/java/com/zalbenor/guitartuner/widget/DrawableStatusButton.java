/*
 * Draws a view whose drawable is chosen from a map by an integer status, where status 0 means
 * disabled. The drawable is drawn as a centred square, either of a fixed buttonWidth or as large
 * as fits, above an optional grey label. No background is painted, and a status with no mapped
 * drawable draws nothing. setStatus invalidates the view, while setText and setButtonWidth wait
 * for the next draw.
 */
package com.zalbenor.guitartuner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class DrawableStatusButton extends View {
	public DrawableStatusButton(Context context) {
		this(context, null);
	}

	public DrawableStatusButton(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public DrawableStatusButton(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
	}

	protected double pxToDp(int px) {
		DisplayMetrics displayMetrics = super.getContext().getResources().getDisplayMetrics();
		// This is the inverse of dpToPx, without truncation. Because setButtonWidth truncates,
		// 10.5 dp at 160 dpi is stored as 10 px and read back as 10.0.
		return px * 1.0 * 160.0 / displayMetrics.densityDpi;
	}

	protected int dpToPx(double dp) {
		double densityDpi = super.getContext().getResources().getDisplayMetrics().densityDpi;
		return (int) (dp * densityDpi / 160.0);
	}

	public void setStatusDrawable(int status, Drawable drawable) {
		drawables.put(status, drawable);
	}

	protected void drawContent(Canvas canvas) {
		final int TEXT_SIZE = dpToPx(12);
		final int TEXT_MARGIN_TOP = dpToPx(20);

		Drawable drawable = drawables.containsKey(status) ? drawables.get(status) : null;

		if (drawable != null) {
			int effectiveWidth = getWidth();
			int effectiveHeight = getHeight();
			int zeroOffset = 0;

			if (text != null)
				effectiveHeight -= TEXT_MARGIN_TOP;
			int textTop = effectiveHeight;
			// Fixed-size example: 48 dp is 96 px at 320 dpi. In a 200x200 view with text, the area
			// is 160 high and the bounds run from 52, 32 to 148, 128. The label still starts at
			// 160, not directly under the square.
			if (buttonWidthPx > 0) {
				drawable.setBounds((effectiveWidth - buttonWidthPx) / 2,
				        (effectiveHeight - buttonWidthPx) / 2,
				        (effectiveWidth + buttonWidthPx) / 2,
				        (effectiveHeight + buttonWidthPx) / 2);
			} else if (effectiveWidth > effectiveHeight) {
				drawable.setBounds((effectiveWidth - effectiveHeight) / 2, 0,
				        (effectiveWidth + effectiveHeight) / 2, effectiveHeight);
			} else {
				// For a tall area, the label goes directly under the square instead.
				textTop = (effectiveHeight + effectiveWidth) / 2;
				drawable.setBounds(0, (effectiveHeight - effectiveWidth) / 2, effectiveWidth,
				        textTop);
			}

			drawable.draw(canvas);

			if (text != null) {
				// The paint is set up only once, using the text size from the first draw that has
				// text.
				if (paint == null) {
					paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setColor(Color.GRAY);
					paint.setStyle(Style.STROKE);
					paint.setTextSize(TEXT_SIZE);
				}

				canvas.drawText(text, zeroOffset + effectiveWidth / 2
				        - paint.measureText(text) / 2.0f, zeroOffset + textTop + TEXT_SIZE,
				        paint);
			}
		}
	}

	public double getButtonWidth() {
		return pxToDp(buttonWidthPx);
	}

	public int getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawContent(canvas);
	}

	public void setButtonWidth(double buttonWidth) {
		this.buttonWidthPx = dpToPx(buttonWidth);
	}

	public void setDisabled(boolean disabled) {
		// Disabling maps to status 0 and enabling to status 1; other enabled statuses must be set
		// through setStatus.
		setStatus(disabled ? 0 : 1);
	}

	public void setStatus(int status) {
		this.status = status;
		this.setEnabled(status != 0);
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
	}

	private int buttonWidthPx = 0;
	private Map<Integer, Drawable> drawables = new HashMap<Integer, Drawable>();
	private int status = 1;
	private String text = null;
	private Paint paint = null;
}
