/*
 * Shows a live audio visualizer inside a RelativeLayout and lets the user flip between a bar
 * spectrum and a waveform line. onCreateView finds the views, wires three buttons and starts in
 * bar mode, and the top and next buttons both toggle the mode through islineview. Each setup
 * method empties the container, releases the Visualizer held in mVisualizer, creates a new one,
 * attaches a freshly built view and enables capture last. onDestroyView releases the Visualizer.
 */
package com.prisatia.fragment;

import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisatia.activity.Visualizer_Full_Activity;
import com.prisatia.view.BaseVisualizerView;
import com.prisatia.view.VisualizerView_Line;

import flac.music.equalizer.R;

public class VisualizerFragment extends Fragment {

	ImageView visualizer_full, visualizer_next, visualizer_top;
	RelativeLayout visualizerfragment_ralativelayout;
	/**
	 * False while the bar view is shown and true while the line view is shown; each toggle handler
	 * flips it right after calling the matching setup method.
	 */
	boolean islineview = false;
	int colorint = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.visualizerfragment_layout, container,
				false);
		visualizer_full = (ImageView) view.findViewById(R.id.visualizer_full);
		visualizer_next = (ImageView) view.findViewById(R.id.visualizer_next);
		visualizer_top = (ImageView) view.findViewById(R.id.visualizer_top);
		visualizerfragment_ralativelayout = (RelativeLayout) view.findViewById(R.id.visualizerfragment_ralativelayout);
		// Top and next run the same toggle: in line mode they switch to bars, otherwise to the
		// line, so either button alternates between the two displays.
		visualizer_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (islineview) {
					setupVisualizerFxAndBars();
					islineview = false;
				} else {
					setupVisualizerFxAndLine();
					islineview = true;
				}
			}
		});
		visualizer_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (islineview) {
					setupVisualizerFxAndBars();
					islineview = false;
				} else {
					setupVisualizerFxAndLine();
					islineview = true;
				}
			}
		});
		visualizer_full.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						Visualizer_Full_Activity.class).putExtra(
						"BaseVisualizer_position", colorint));
			}
		});
		setupVisualizerFxAndBars();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the field after release stops a later setup call, after the view is recreated,
		// from releasing the same Visualizer a second time.
		mVisualizer.release();
		mVisualizer = null;
	}

	BaseVisualizerView mBaseVisualizerView;
	/**
	 * Bars receive FFT data because BaseVisualizerView.setVisualizer registers that view as the
	 * capture listener. The Visualizer is still disabled at that call, so setVisualizer sets the
	 * capture size to the smallest allowed value, replacing the maximum set here.
	 */
	private void setupVisualizerFxAndBars() {
		visualizerfragment_ralativelayout.removeAllViews();
		visualizerfragment_ralativelayout.setGravity(Gravity.BOTTOM);
		// The visualizer of the view being replaced is released first.
		if (mVisualizer != null) {
			mVisualizer.release();
		}
		mVisualizer = new Visualizer(0);
		// Disable Visualizer while configuring
		mVisualizer.setEnabled(false);
		// 取最大值就可以了。
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

		mBaseVisualizerView=new BaseVisualizerView(getActivity());
	    // 100 dp converted to pixels, e.g. density 2.0 gives 200 px.
	    int height = (int) (100 * getResources().getDisplayMetrics().density);
		ViewGroup.LayoutParams layoutParams = 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		mBaseVisualizerView.setLayoutParams(layoutParams);
		visualizerfragment_ralativelayout.addView(mBaseVisualizerView);
		mBaseVisualizerView.setVisualizer(mVisualizer);
		// Capture is enabled only after the capture size and listener are set, since the capture
		// size may be changed only while disabled.
		mVisualizer.setEnabled(true);
	}

	/**
	 * Only one Visualizer is held at a time; both setup methods release the current one before
	 * creating its replacement.
	 */
	Visualizer mVisualizer;
	VisualizerView_Line mVisualizerView;

	private void setupVisualizerFxAndLine() {
		visualizerfragment_ralativelayout.removeAllViews();
		visualizerfragment_ralativelayout.setGravity(Gravity.BOTTOM);
		// The visualizer of the view being replaced is released first.
		if (mVisualizer != null) {
			mVisualizer.release();
		}
		mVisualizer = new Visualizer(0);
		// Disable Visualizer while configuring
		mVisualizer.setEnabled(false);
		// 取最大值就可以了。
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

		mVisualizerView = new VisualizerView_Line(getActivity());
	    // 50 dp scaled by display density, e.g. 150 px at density 3.0.
	    int height = (int) (VISUALIZER_HEIGHT_DIP * getResources().getDisplayMetrics().density);
		ViewGroup.LayoutParams layoutParams = 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		mVisualizerView.setLayoutParams(layoutParams);
		visualizerfragment_ralativelayout.addView(mVisualizerView);
		// Requests waveform but not FFT data at half the maximum capture rate, and passes each
		// capture straight to the line view.
		mVisualizer.setDataCaptureListener(
				new Visualizer.OnDataCaptureListener() {
					@Override
					public void onWaveFormDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
						mVisualizerView.updateVisualizer(bytes);
					}

					public void onFftDataCapture(Visualizer visualizer,
							byte[] bytes, int samplingRate) {
					}
				}, Visualizer.getMaxCaptureRate() / 2, true, false);
		mVisualizer.setEnabled(true);
	}

	private static final float VISUALIZER_HEIGHT_DIP = 50f;

}
