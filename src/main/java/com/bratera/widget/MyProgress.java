/*
 * A horizontal ProgressBar that draws "progress/max" centred on the bar after the bar itself has
 * been drawn.
 */
package com.bratera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条, 条上居中写出 "进度/总数".
 */
public class MyProgress extends ProgressBar {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();

	public MyProgress(Context context) {
		this(context, null);
	}

	public MyProgress(Context context, AttributeSet attrs) {
		// Passing progressBarStyleHorizontal as the default style attribute makes inflated
		// instances horizontal even without a style in XML.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint.setColor(0xFF333333);
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgress() + "/" + getMax();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// x centres the text width; the baseline (height + textHeight)/2 centres it vertically, so
		// height 40 and text height 12 give a baseline at 26.
		canvas.drawText(text, (getWidth() - textBounds.width()) / 2f,
				(getHeight() + textBounds.height()) / 2f, textPaint);
	}
}
