/*
 * Supplies the preset wheel with one centred white TextView per name, read by index from a list
 * the caller owns, so the item count follows that list's size at each call.
 */
package com.prisatia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flac.music.equalizer.R;

import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 预设滚轮，每行一个预设名
 */
public class MyWheelAdapter implements WheelViewAdapter {
	private Context context;
	private List<String> list;

	public MyWheelAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already a TextView; any other view is ignored
		// and a new TextView is built.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(context.getResources().getColor(R.color.allWhite));
		textView.setText(list.get(index));
		return textView;
	}
}
