/*
 * Makes the stock horizontal SeekBar stand upright. It swaps width and height when measuring and
 * sizing, rotates the canvas before drawing, and turns a touch's vertical position into progress.
 * The base class therefore lays out and draws a horizontal bar whose length is this view's height.
 */
package com.prisatia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的均衡器滑块：底部为0，顶部为最大值
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing the height as the width makes the base class lay its track out along the view's
		// height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Measures with the specs swapped, then swaps the results back so the view ends up tall
		// and narrow.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// Rotating by -90 degrees turns the horizontal drawing upright, and shifting by -height
		// brings it back into view with the bar's start at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int height = getHeight() > 0 ? getHeight() : 1;
			// Touch y is 0 at the top, so progress is max minus the fraction of the way down: with
			// max 100, height 200 and y 50, that is 100 - 25 = 75. The fallback height of 1 avoids
			// dividing by zero before layout.
			setProgress(getMax() - (int) (getMax() * event.getY() / height));
			onSeekBarChanged();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 代码调用setProgress后重新摆放滑块
	 */
	public void onSeekBarChanged() {
		// Re-runs the swapped size change at the current size, so the thumb is placed again for
		// progress set from code.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
