/*
 * Draws the waveform bytes passed to updateVisualizer as a polyline from the left edge to the
 * right edge. Each neighbouring pair of samples becomes one line segment, spaced evenly across the
 * width and scaled around the vertical middle. updateVisualizer only stores the array and asks for
 * a redraw.
 */
package com.prisatia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 波形线：把Visualizer的波形字节画成横跨整个宽度的一条线
 */
public class VisualizerView_Line extends View {
	private byte[] mBytes;
	private float[] mPoints;
	private Paint mForePaint = new Paint();

	public VisualizerView_Line(Context context) {
		super(context);
		mForePaint.setStrokeWidth(1f);
		mForePaint.setAntiAlias(true);
		mForePaint.setColor(0xff00bfff);
	}

	public void updateVisualizer(byte[] bytes) {
		mBytes = bytes;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Fewer than two samples make no segment, so nothing is drawn.
		if (mBytes == null || mBytes.length < 2) {
			return;
		}
		// Four floats, the two endpoints, per segment; the buffer is replaced only when it is too
		// small. For example, 1024 bytes need 1023 segments, which is 4092 floats.
		if (mPoints == null || mPoints.length < (mBytes.length - 1) * 4) {
			mPoints = new float[(mBytes.length - 1) * 4];
		}
		int width = getWidth();
		int height = getHeight();
		for (int i = 0; i < mBytes.length - 1; i++) {
			mPoints[i * 4] = width * i / (mBytes.length - 1);
			// Adding 128 and casting back to byte turns an unsigned sample into a signed one.
			// Sample 0 becomes -128 and lands on the top edge, 128 becomes 0 on the middle line,
			// and 255 becomes 127 just above the bottom.
			mPoints[i * 4 + 1] = height / 2 + ((byte) (mBytes[i] + 128)) * (height / 2) / 128;
			mPoints[i * 4 + 2] = width * (i + 1) / (mBytes.length - 1);
			mPoints[i * 4 + 3] = height / 2 + ((byte) (mBytes[i + 1] + 128)) * (height / 2) / 128;
		}
		canvas.drawLines(mPoints, mForePaint);
	}
}
