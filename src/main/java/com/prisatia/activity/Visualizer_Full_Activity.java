/*
 * Shows a full-screen audio visualizer: a BaseVisualizerView about 100 dp tall is centered in the
 * layout and handed a Visualizer on audio session 0, the global output mix, set to the largest
 * capture size. The capture size is set while the Visualizer is disabled, and it is enabled only
 * after the view holds it; onDestroy disables and releases it.
 */
package com.prisatia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.prisatia.view.BaseVisualizerView;

import flac.music.equalizer.R;

public class Visualizer_Full_Activity extends Activity {
	
	BaseVisualizerView mBaseVisualizerView ;
	
	LinearLayout visualizer_full_linearlayout;
	
	Visualizer mVisualizer;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        setContentView(R.layout.visualizer_full_activity);
        
        visualizer_full_linearlayout = (LinearLayout) findViewById(R.id.visualizer_full_linearlayout);
        
		mBaseVisualizerView = new BaseVisualizerView(this);
		// Converts 100 dp to pixels, so a screen with density 3.0 gets a 300 px tall view.
		mBaseVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (100 * getResources().getDisplayMetrics().density)));// 绘制矩形的大小
		visualizer_full_linearlayout.addView(mBaseVisualizerView);// 添加该矩形
		visualizer_full_linearlayout.setGravity(Gravity.CENTER);// 设置居中

		// 创建一个Visualizer对象
		mVisualizer = new Visualizer(0);
		// 关闭该Visualizer对象
		mVisualizer.setEnabled(false);

		// Visualizer.getCaptureSizeRange获取的是傅立叶变换捕获大小的范围,getCaptureSizeRange()[1]即最大范围;
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

		// 设置BaseVisualizerView对象关联该Visualizer对象
		mBaseVisualizerView.setVisualizer(mVisualizer);
		// 启用Visualizer
		mVisualizer.setEnabled(true);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops capture and frees the audio effect when the screen closes.
		mVisualizer.setEnabled(false);
		mVisualizer.release();

	}
	
	/**
	 * The View parameter fits the click-handler signature; the view itself is ignored and the
	 * screen just closes.
	 */
	public void finish(View v){
		
		finish();
	}

}
