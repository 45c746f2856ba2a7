/*
 * Adapts two parallel lists to rows, where row i shows artistslist item i as the name and
 * countlist item i as the count. The row count comes from artistslist alone, so countlist must be
 * at least as long. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.prisatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import flac.music.equalizer.R;

import java.util.List;

public class ArtistsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context ctx;
	private List artistslist;
	private List countlist;

	public ArtistsAdapter(Context ctx, List artistslist,List countlist) {
		this.ctx = ctx;
		this.artistslist = artistslist;
		this.countlist = countlist;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return artistslist.size();
	}

	/**
	 * Returns the index itself, boxed as an Integer, not the artist.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.artistslistview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.artists_name = (TextView) convertView.findViewById(R.id.artists_name);
			viewHolder.artists_count = (TextView) convertView.findViewById(R.id.artists_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Concatenating with an empty string turns any element into text, so a null element
		// appears as the word null.
		viewHolder.artists_name.setText(artistslist.get(position)+"");
		viewHolder.artists_count.setText(countlist.get(position)+"");

		return convertView;
	}

	static class ViewHolder {
		public TextView artists_name, artists_count;
	}

}
