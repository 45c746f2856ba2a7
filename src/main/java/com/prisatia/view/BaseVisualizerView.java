/*
 * Draws a 30-column bar spectrum from Visualizer FFT data, each column a stack of short horizontal
 * strokes. setVisualizer registers the view as FFT listener. onFftDataCapture turns each capture
 * into bin magnitudes, divides them into levels and stores them in mData, rising at once and
 * falling one level per capture, then schedules a redraw. onLayout scales stroke size and gaps
 * from a 480 by 160 design size, and onDraw with drawCylinder paints each column bottom-up from
 * colour arrays that changedcolor swaps.
 */
package com.prisatia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.view.View;

public class BaseVisualizerView extends View implements
		Visualizer.OnDataCaptureListener {
	/**
	 * Fixes the level quantum: levelStep = 127 / 14 = 9, so a full-scale magnitude of 127 gives
	 * level 14.
	 */
	protected static final int MAX_LEVEL = 13;
	protected static final int CYLINDER_NUM = 30;
	private static final int DN_W = 480;
	private static final int DN_H = 160;
	private static final int DN_SL = 14;// 单格线条长度
	private static final int DN_SW = 8;// 单格线条宽度
	private int hgap = 0;// 水平间距
	private int vgap = 0;// 垂直间距
	private int levelStep = 0;
	private float strokeWidth = 0;

	private float strokeLength = 0;
	protected Visualizer mVisualizer = null;
	protected Paint mPaint = null;
	/**
	 * Displayed level of each column, kept between captures so that levels can decay.
	 */
	protected byte[] mData = new byte[CYLINDER_NUM];
	/**
	 * Per-column palettes: color paints the body, color2 the top stroke and color3 the stroke
	 * under it. Each needs CYLINDER_NUM entries because drawCylinder indexes them by column.
	 */
	private int[] color = { 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff };
	private int[] color2 = { 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff };
	private int[] color3 = { 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff, 0xff00bfff,
			0xff00bfff };

	public BaseVisualizerView(Context context) {
		super(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xffd60d25);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

	}

	private int nextortopcolor = 0;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		float awidth = right - left;
		float aheight = bottom - top;
		// Example: a 960 x 320 view gives wr = hr = 2, strokeWidth 16 and strokeLength 28. hgap is
		// (960 - 840) / 31 = 3, spreading the leftover width over a gap before each column and one
		// after the last, and vgap is 320 / 15 = 21.
		float wr = awidth / DN_W;
		float hr = aheight / DN_H;
		strokeWidth = DN_SW * hr;
		strokeLength = DN_SL * wr;
		hgap = (int) ((awidth - strokeLength * CYLINDER_NUM) / (CYLINDER_NUM + 1));
		vgap = (int) (aheight / (MAX_LEVEL + 2));
		mPaint.setStrokeWidth(strokeWidth);
	}

	protected void drawCylinder(Canvas canvas, float left, byte level,
			int position) {
		// Negative levels count as 0, and two strokes are added so even a silent column shows two.
		// Stroke i sits at height - vgap * (i + 1), putting the bottom stroke one vgap above the
		// bottom edge.
		int l = level < 0 ? 0 : level;
		l = l + 2;
		for (int i = 0; i < l; i++) {
			// The top stroke takes color2 and the one under it color3; with the changedcolor(0)
			// palettes these are translucent versions of the body colour.
			if (i == (l - 1)) {
				mPaint.setColor(color2[position]);
			} else if (i == (l - 2)) {
				mPaint.setColor(color3[position]);
			} else {
				mPaint.setColor(color[position]);
			}
			float linetop = getHeight() - vgap * i - vgap;
			canvas.drawLine(left, linetop, left + strokeLength, linetop, mPaint);
		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		for (int i = 0; i < CYLINDER_NUM; i++) {
			mPaint.setColor(color[i]);
			// Column x is half a stroke width plus one gap, plus one gap and one stroke length per
			// earlier column. In the 960-wide example, column 0 starts at 8 + 3 = 11 and column 1
			// at 42.
			float left = strokeWidth / 2 + hgap + i * (hgap + strokeLength);
			drawCylinder(canvas, left, mData[i], i);
		}
	}

	public void setVisualizer(Visualizer visualizer) {
		if (visualizer != null) {
			// The capture size can be changed only while disabled, so a disabled Visualizer is set
			// to the smallest allowed size.
			if (!visualizer.getEnabled())
				visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
			// This is set before the listener is registered, so captures arriving through this
			// listener divide by 9, not by 0.
			levelStep = (Byte.MAX_VALUE/(MAX_LEVEL+1));
			visualizer.setDataCaptureListener(this,
					Visualizer.getMaxCaptureRate() / 2, false, true);
		} else {
			if (mVisualizer != null) {
				mVisualizer.setEnabled(false);
				mVisualizer.release();
			}
		}
		mVisualizer = visualizer;
	}

	boolean mDataEn = true;

	@Override
	public void onFftDataCapture(Visualizer visualizerConfig, byte[] fft,
			int samplingRate) {
		// fft[2k] and fft[2k+1] are the real and imaginary parts of bin k. model[0] takes the
		// magnitude of fft[1], and each later entry takes the hypot of one pair capped at 127,
		// e.g. pair (3, 4) gives 5. Only the first CYLINDER_NUM entries are used.
		byte[] model = new byte[fft.length / 2 + 1];
		if (mDataEn) {
			model[0] = (byte) Math.abs(fft[1]);
			int j = 1;
			for (int i = 2; i < fft.length; i += 2) {
				model[j] = (byte) Math.min(Math.hypot(fft[i], fft[i + 1]), Byte.MAX_VALUE);
				j++;
			}
		} else {
			for (int i = 0; i < CYLINDER_NUM; i++) {
				model[i] = 0;
			}
		}
		for (int i = 0; i < CYLINDER_NUM; i++) {
			// Example: magnitude 50 / 9 gives level 5. A level of 0 is replaced by a random 0 or
			// 1, so quiet columns flicker.
			byte level = (byte) (Math.abs(model[i]) / levelStep);
			byte oldlevel = mData[i];
			if (level==0) {
				level=(byte) (Math.random()*2);
			}
			// Levels rise at once but fall one step per capture: old 5 with new 2 shows 4, then 3,
			// and the oldlevel > 0 test stops the fall at 0.
			if (level > oldlevel) {
				mData[i] = level;
			} else if(oldlevel > 0){
				mData[i]=(byte) (mData[i]-1);
				}
		}
		postInvalidate();
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
			int samplingRate) {
	}

	/**
	 * With false, captures feed zeros, so the columns sink to 0 or 1 over the following captures.
	 */
	public void enableDataProcess(boolean en) {
		mDataEn = en;
	}

	/**
	 * Palette 0 gives each column its own colour with translucent top strokes. Palettes 1 to 4
	 * fill one colour and make color2 and color3 alias color, so each column is uniform. Any other
	 * value leaves the palettes unchanged. The view redraws at once.
	 */
	public void changedcolor(int nextortop) {
		switch (nextortop) {
		case 0:
			color = new int[] { 0xffff0000, 0xffff4500, 0xffff6347, 0xfffa8072,
					0xffff7f50, 0xffffa07a, 0xffd2691e, 0xfff4a460, 0xffffd700,
					0xfff0e68c, 0xffeee8aa, 0xff008000, 0xff98fb98, 0xff90ee90,
					0xff3cb371, 0xff2e8b57, 0xff40e0d0, 0xff20b2aa, 0xff5f9ea0,
					0xff00bfff, 0xff87ceeb, 0xff1e90ff, 0xff4682b4, 0xff1e90ff,
					0xff000080, 0xff0000cd, 0xff483d8b, 0xff9370db, 0xff9400d3,
					0xff9400d3, };
			color2 = new int[] { 0x30ff0000, 0x30ff4500, 0x30ff6347, 0x30fa8072,
					0x30ff7f50, 0x30ffa07a, 0x30d2691e, 0x30f4a460, 0x30ffd700,
					0x30f0e68c, 0x30eee8aa, 0x30008000, 0x3098fb98, 0x3090ee90,
					0x303cb371, 0x302e8b57, 0x3040e0d0, 0x3020b2aa, 0x305f9ea0,
					0x3000bfff, 0x3087ceeb, 0x301e90ff, 0x304682b4, 0x301e90ff,
					0x30000080, 0x300000cd, 0x30483d8b, 0x309370db, 0x309400d3,
					0x309400d3, };
			color3 = new int[] { 0x60ff0000, 0x60ff4500, 0x60ff6347, 0x60fa8072,
					0x60ff7f50, 0x60ffa07a, 0x60d2691e, 0x60f4a460, 0x60ffd700,
					0x60f0e68c, 0x60eee8aa, 0x60008000, 0x6098fb98, 0x6090ee90,
					0x603cb371, 0x602e8b57, 0x6040e0d0, 0x6020b2aa, 0x605f9ea0,
					0x6000bfff, 0x6087ceeb, 0x601e90ff, 0x604682b4, 0x601e90ff,
					0x60000080, 0x600000cd, 0x60483d8b, 0x609370db, 0x609400d3,
					0x609400d3, };
			break;
		case 1:
			color = new int[] { 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff,
					0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff,
					0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff,
					0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff,
					0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff,
					0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff, 0xff00f6ff,
					0xff00f6ff, };
			color2 = color;
			color3 = color;
			break;
		case 2:
			color = new int[] { 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57,
					0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57,
					0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57,
					0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57,
					0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57,
					0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57, 0x302e8b57,
					0x302e8b57, };
			color2 = color;
			color3 = color;
			break;
		case 3:
			color = new int[] { 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
					0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
					0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
					0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
					0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
					0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa, 0x6020b2aa,
					0x6020b2aa, };
			color2 = color;
			color3 = color;
			break;
		case 4:
			color = new int[] { 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd,
					0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd,
					0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd,
					0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd,
					0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd,
					0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd, 0xff0000cd,
					0xff0000cd, };
			color2 = color;
			color3 = color;
			break;
		default:
			break;
		}
		invalidate();
	}
}
