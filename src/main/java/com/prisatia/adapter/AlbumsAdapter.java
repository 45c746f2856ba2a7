/*
 * Backs the album list by reading each row's album name, artist, song count and cover path by
 * position from parallel lists that the caller owns. getView inflates the row layout only when no
 * recycled view is offered, and keeps the four child views in a ViewHolder tag so later calls just
 * refill them. Covers go through the shared Universal Image Loader instance with one set of
 * display options. Those options show the same default drawable while loading, for an empty URI
 * and on failure. The listener fades a cover in only the first time its URI finishes loading.
 */
package com.prisatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisatia.common.AnimateFirstDisplayListener;

import flac.music.equalizer.R;

import java.util.List;

/**
 * 专辑列表：专辑名、歌手、歌曲数量和封面。封面路径由后台线程填入，可能比专辑名列表短。
 */
public class AlbumsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> albumnamelist;
	private List<String> artistnamelist;
	private List<Integer> countlist;
	private List<String> albumart_path;
	/**
	 * Built once in the constructor and shared by every row; caching in memory lets a cover that
	 * was already decoded show again without reloading when a recycled row scrolls back.
	 */
	private DisplayImageOptions options;
	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public AlbumsAdapter(Context ctx, List<String> albumnamelist, List<String> artistnamelist,
			List<Integer> countlist, List<Integer> albumartlist, List<String> albumart_path) {
		this.albumnamelist = albumnamelist;
		this.artistnamelist = artistnamelist;
		this.countlist = countlist;
		this.albumart_path = albumart_path;
		mInflater = LayoutInflater.from(ctx);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ablums_defealt)
				.showImageForEmptyUri(R.drawable.ablums_defealt)
				.showImageOnFail(R.drawable.ablums_defealt)
				.cacheInMemory(true)
				.build();
	}

	@Override
	public int getCount() {
		// The row count comes from the album names alone, so the artist and count lists must be at
		// least as long, or getView throws for the extra positions.
		return albumnamelist.size();
	}

	@Override
	public Object getItem(int position) {
		return albumnamelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.albumslistview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.albums_name = (TextView) convertView.findViewById(R.id.albums_name);
			viewHolder.albums_artist = (TextView) convertView.findViewById(R.id.albums_artist);
			viewHolder.albums_count = (TextView) convertView.findViewById(R.id.albums_count);
			viewHolder.albums_picture = (ImageView) convertView.findViewById(R.id.albums_picture);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.albums_name.setText(albumnamelist.get(position));
		viewHolder.albums_artist.setText(artistnamelist.get(position));
		viewHolder.albums_count.setText(countlist.get(position) + "");
		// The path list may be shorter than the name list, so positions past its end get null and
		// show the default image; for example, with 4 albums and 2 paths, rows 2 and 3 show the
		// default.
		String path = position < albumart_path.size() ? albumart_path.get(position) : null;
		ImageLoader.getInstance().displayImage(path == null ? null : "file://" + path,
				viewHolder.albums_picture, options, animateFirstListener);
		return convertView;
	}

	static class ViewHolder {
		public TextView albums_name, albums_artist, albums_count;
		public ImageView albums_picture;
	}
}
