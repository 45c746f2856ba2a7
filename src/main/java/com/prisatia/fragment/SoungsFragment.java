/*
 * Lists every song in MyApplication.musiclist and plays the tapped one. A long press records the
 * song's index in MyApplication.addlistposition, and the event is left unconsumed so the
 * registered context menu can still open. A tap first shows an ad through AdManager. Only in its
 * showFinish callback, whatever the status code, does playback start at that position, the
 * playlist and artists/albums flags clear, and the main and notification buttons switch to pause.
 * onResume scrolls to the "LastTimeMusic" preference, or to the top by default.
 */
package com.prisatia.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisatia.activity.AdManager;
import com.prisatia.activity.MainActivity;
import com.prisatia.adapter.SongsAdapter;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;
import com.prisatia.service.NoticeService;

import flac.music.equalizer.R;

import java.util.List;

public class SoungsFragment extends Fragment {

	public ListView songslistview;

	SongsAdapter songsAdapter;
	List<Music> musiclist;

	MyApplication myApplication;
	MediaPlayer mediaPlayer;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.songsfragment_layout, container,
				false);
		songslistview = (ListView) view.findViewById(R.id.songslistview);

		myApplication = MyApplication.getInstance();
		mediaPlayer = MyApplication.mediaPlayer;
		
		// The same list object as MyApplication.musiclist, so list positions index it directly.
		musiclist = MyApplication.musiclist;
		songsAdapter = new SongsAdapter(getActivity(), musiclist);
		songslistview.setAdapter(songsAdapter);

		registerForContextMenu(songslistview);

		songslistview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						
						// Matched by media store id. An unmatched id leaves addlistposition as it
						// was.
						Music music = (Music) songslistview
								.getItemAtPosition(position);
						int musicid = music.getMusicId();
						for (int i = 0; i < musiclist.size(); i++) {
							int allmusicid = musiclist.get(i).getMusicId();
							if (musicid == allmusicid) {
								MyApplication.addlistposition = i;
							}
						}
						return false;
					}
				});

		songslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
					
					@Override
					public void showFinish(int statusCode) {
						// The adapter wraps musiclist, so the list position is used as the song
						// index.
						MyApplication.setSoungsposition(position);
						 myApplication.playmusic();
						 MyApplication.setIslistpaly(false);
						 MyApplication.setIsartistsoralbums(false);
						 MainActivity.music_playorpause.setBackgroundResource(R.drawable.main_pause);
						 NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop,
						 R.drawable.main_pause);
						 NoticeService.mNotificationManager.notify(0,NoticeService.notification);
					}
				});
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Defaults to the first row when "LastTimeMusic" was never stored.
		songslistview.setSelection(BaseTools.getInt(getActivity(),
				"LastTimeMusic", 0));
	}
}
