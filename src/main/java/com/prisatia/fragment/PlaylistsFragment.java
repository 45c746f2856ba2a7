/*
 * Shows the user's playlists as groups of songs in an expandable list and lets the user add a
 * playlist, delete a playlist or a song, and play a song. The groups and their song lists live in
 * MyApplication.groups and MyApplication.childs, shown through the shared
 * MyApplication.treeViewAdapter, and the two lists are changed together so that index i in one
 * matches index i in the other. After each change, and once when the view is built,
 * myApplication.clearChilds is called. A long click picks the delete dialog by matching the item's
 * text against group names. A child click finds the song in MyApplication.musiclist by name and
 * starts playback there.
 */
package com.prisatia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prisatia.activity.MainActivity;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.service.NoticeService;

import flac.music.equalizer.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsFragment extends Fragment {

	LinearLayout expandablelist_header_linearlayout;
	/**
	 * Static so the anonymous listeners and their dialogs reach the same list view.
	 */
	static ExpandableListView playlists_expandablelistview;

	/**
	 * Static and set by the long click, then read later when the delete dialog is confirmed, so it
	 * holds the group found at long-click time.
	 */
	static int groupsposition;

	EditText editText;

	public List<String> groups;
	public List<List<String>> childs;

	MyApplication myApplication;
	
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.playlistsfragment, container,
				false);
		
		myApplication= MyApplication.getInstance();

		expandablelist_header_linearlayout = (LinearLayout) view
				.findViewById(R.id.expandablelist_header_linearlayout);
		playlists_expandablelistview = (ExpandableListView) view
				.findViewById(R.id.playlists_expandablelistview);

		expandablelist_header_linearlayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addlist();
					}
				});

		// The adapter is shared through MyApplication, so changes to its lists made here or
		// elsewhere show up in this list.
		playlists_expandablelistview.setAdapter(MyApplication.treeViewAdapter);

		playlists_expandablelistview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {

						String temp = playlists_expandablelistview
								.getItemAtPosition(position).toString();
						boolean islist = false;
						// There is no break, so the last matching group wins, and a song whose
						// text equals a group name is treated as that group.
						for (int i = 0; i < MyApplication.groups.size(); i++) {

							if (temp.equals(MyApplication.groups.get(i))) {
								groupsposition = i;
								islist = true;
							}

						}
						if (islist) {
							new AlertDialog.Builder(getActivity())
									.setTitle(R.string.isdeletelist)
									.setNegativeButton(R.string.cancal, null)
									.setPositiveButton(R.string.delete,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Group 0 is kept: confirming its deletion only
													// shows a toast.
													if (groupsposition == 0) {
														Toast.makeText(
																getActivity(),
																R.string.NotDeleteDefaltList,
																Toast.LENGTH_SHORT)
																.show();
													} else {
														// The group name and its song list are removed at
														// the same index so groups and childs stay aligned.
														MyApplication.groups
																.remove(groupsposition);
														MyApplication.childs
																.remove(groupsposition);
														myApplication.clearChilds(getActivity());
													}
												}
											}).show();
						} else {
							new AlertDialog.Builder(getActivity())
									.setTitle(R.string.isdeletemusic)
									.setNegativeButton(R.string.cancal, null)
									.setPositiveButton(R.string.delete,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The item text is read again when the delete is
													// confirmed, not taken from the long click.
													String temp = playlists_expandablelistview
															.getItemAtPosition(
																	position)
															.toString();
													// Every playlist is scanned, so a song with the same
													// text is removed from each playlist that holds it,
													// and clearChilds runs once per playlist.
													for (int i = 0; i < MyApplication.childs
															.size(); i++) {
														List<Music> list = MyApplication.childs
																.get(i);
														for (int j = 0; j < list
																.size(); j++) {
															if (temp.equals(list
																	.get(j).toString())) {
																list.remove(j);
															}
														}
														// Puts the same list back at index i, so the size
														// and order of childs stay unchanged.
														MyApplication.childs
																.remove(i);
														MyApplication.childs
																.add(i, list);
														myApplication.clearChilds(getActivity());
													}
												}
											}).show();
						}

						// Returning false leaves the long click unconsumed.
						return false;
					}
				});

		playlists_expandablelistview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						
						// Stays 0 when no song in musiclist has the clicked name, so song 0 is
						// played.
						int positiontemp=0;
						List<Music> list= MyApplication.childs.get(groupPosition);
						String musicname=list.get(childPosition).getMusicName();
						
						// The loop doesn't break, so the last match wins: with names [A, B, A] and
						// a click on A, positiontemp is 2.
						for (int i = 0; i < MyApplication.musiclist.size(); i++) {
							String allmusicname=MyApplication.musiclist.get(i).getMusicName();
							if(musicname.equals(allmusicname)){
								positiontemp=i;
							}
						}
						
						// Marks playback as coming from a playlist rather than from artists or
						// albums.
						MyApplication.setIsartistsoralbums(false);
						MyApplication.setSoungsposition(positiontemp);	
						MyApplication.getInstance().playmusic();
						MainActivity.music_playorpause
								.setBackgroundResource(R.drawable.main_pause);
						NoticeService.mRemoteViews.setImageViewResource(
								R.id.notification_playorstop,
								R.drawable.main_pause);
						NoticeService.mNotificationManager.notify(0,
								NoticeService.notification);
						MyApplication.setIslistpaly(true);
						return false;
					}
				});
		
		myApplication.clearChilds(getActivity());
		return view;
	}

	/**
	 * The typed name is trimmed but not checked, so empty or duplicate names are added as they
	 * are. Each new group gets an empty song list at the same index.
	 */
	public void addlist() {
		editText = new EditText(getActivity());
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.sendlistname)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								myApplication.groups.add(editText.getText()
										.toString().trim());
								List<Music> list = new ArrayList<Music>();
								myApplication.childs.add(list);
								myApplication.clearChilds(getActivity());
							}
						})
				.setNegativeButton(R.string.cancal,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

	}
}
