/*
 * Draws A to Z in 26 bands of equal height and maps a touch's Y position to a band. On down or
 * move it reports the letter only when the band changes, with the last band kept in touchedIndex,
 * and any other action resets that index.
 */
package com.bratera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条: 手指按在或滑过某个字母时通知 LetterTouchListener.
 */
public class MyLetterListView extends View {

	public interface LetterTouchListener {
		void onTouchingLetter(String letter);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LetterTouchListener listener;
	private int touchedIndex = -1;

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each band is height/26 tall, and the text baseline sits three quarters of the way down
		// its band.
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Worked case: with height 520 and y 130, 130/520*26 = 6.5 truncates to 6, which is "G". A
		// slightly negative y truncates to 0, which is "A".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Moving within the same band does not notify again, and indexes at or beyond 26
			// (below the view) are ignored.
			if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
				touchedIndex = index;
				if (listener != null) {
					listener.onTouchingLetter(LETTERS[index]);
				}
			}
			// Returning true on down keeps the rest of the gesture coming to this view.
			return true;
		default:
			// Up, cancel and other actions clear the index, so the next press on the same letter
			// notifies again.
			touchedIndex = -1;
			return true;
		}
	}
}
