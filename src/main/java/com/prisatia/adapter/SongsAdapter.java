/*
 * Adapts a list of Music beans to rows that show the title, the artist and the duration formatted
 * by Timecontrol.timetoString. getItem returns the Music at that position, and getItemId returns
 * the position. A recycled row reuses the ViewHolder stored in its tag, so the three findViewById
 * lookups run only when a row is first inflated.
 */
package com.prisatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisatia.bean.Music;
import com.prisatia.common.Timecontrol;

import flac.music.equalizer.R;

import java.util.List;

public class SongsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context ctx;
	private List<Music> musiclist;

	public SongsAdapter(Context ctx, List<Music> musiclist) {
		this.ctx = ctx;
		this.musiclist = musiclist;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return musiclist.size();
	}

	@Override
	public Object getItem(int position) {

		return musiclist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the recycling check, because the text is set on both new and reused rows.
		Music song = musiclist.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.songslistview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.songs_title);
			viewHolder.artist = (TextView) convertView
					.findViewById(R.id.songs_artists);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.songs_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A song without a duration is shown as timetoString of 0. Otherwise the value is
		// converted with Long.valueOf.
		Long htime = 0L;
		if (song.getMusicTime() != null) {
			htime = Long.valueOf(song.getMusicTime());
		}

		viewHolder.title.setText(song.getMusicName());
		viewHolder.artist.setText(song.getArtist());
		viewHolder.time.setText(Timecontrol.timetoString(htime));
		return convertView;
	}

	static class ViewHolder {
		public TextView title, artist, time;
	}

}
