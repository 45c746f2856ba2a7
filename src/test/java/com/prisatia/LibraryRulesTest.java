package com.prisatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisatia.activity.MainActivity;
import com.prisatia.activity.Music_MainActivity;
import com.prisatia.activity.Welcome;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;

import flac.music.equalizer.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The import into the table, saved playlists, search and opening a media store song. */
public class LibraryRulesTest extends AppTest {

	static Welcome welcome() throws InterruptedException {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		await(() -> nextActivity() != null);
		return welcome;
	}

	@Test
	public void importRebuildsTheTableOnlyWhenTheLibraryGrew() throws Exception {
		welcome();
		Welcome same = welcome();
		assertEquals(0, ((ProgressBar) same.findViewById(R.id.welcome_progress)).getProgress());
		assertEquals(5, MyApplication.stuDao.queryForAll().size());

		ContentValues song = new ContentValues();
		song.put("title", "Blue Note");
		song.put("artist", "Mika Sol");
		song.put("album", "Tides");
		song.put("duration", "99000");
		song.put("_data", "/sdcard/Music/blue_note.mp3");
		song.put("album_id", 3);
		mediaStore.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		MyApplication.musiclist = MyApplication.getMultiDatas(app());
		Welcome grown = welcome();
		List<Music> rows = MyApplication.stuDao.queryForAll();
		assertEquals(6, rows.size());
		assertEquals("Blue Note", rows.get(5).getMusicName());
		assertEquals("Finish Loading, Add 6 songs", text(grown, R.id.welcome_textview));
		assertEquals(6, BaseTools.getInt(app(), "MyApplication_Music_size", 0));
	}

	@Test
	public void playlistsAreSavedAsJsonAndRestoredAtTheNextStart() throws Exception {
		launch();
		MyApplication.groups.add("Road");
		List<Music> road = new java.util.ArrayList<Music>();
		road.add(MyApplication.musiclist.get(2));
		MyApplication.childs.add(road);
		MyApplication.clearChilds(app());

		MyApplication.getInstance().onCreate();
		assertEquals(2, MyApplication.groups.size());
		assertEquals("Road", MyApplication.groups.get(1));
		Music restored = MyApplication.childs.get(1).get(0);
		assertEquals("Night Drive", restored.getMusicName());
		assertEquals("The Lanterns", restored.getArtist());
		assertEquals("201000", restored.getMusicTime());
		assertEquals(2, MyApplication.treeViewAdapter.getGroupCount());
	}

	@Test
	public void searchWithoutMatchesShowsTheNoDataPanelInPlaceOfTheLastAndBackClosesIt() throws Exception {
		Music_MainActivity library = openLibrary(launch(), R.id.songs_imageview);
		ViewGroup panelHolder = (ViewGroup) library.findViewById(R.id.viewpaper_relativelayout);
		library.findViewById(R.id.searchview_search).performClick();
		EditText field = (EditText) library.findViewById(R.id.searchview_edittext);
		field.setText("river");
		field.setText("zzz");
		assertEquals(1, panelHolder.getChildCount());
		ViewGroup panel = (ViewGroup) panelHolder.getChildAt(0);
		assertEquals(app().getString(R.string.no_data), ((TextView) panel.getChildAt(0)).getText());
		library.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(!library.isFinishing());
	}

	@Test
	public void mediaStoreContentUriIsPlayedByItsTitle() throws Exception {
		launch();
		ActivityController<MainActivity> controller = mainController;
		controller.pause().stop();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/audio/media/4")));
		controller.restart().resume();
		await(() -> "Paper Boats".equals(text(controller.get(), R.id.main_musicname)));
		assertEquals("Paper Boats", nowPlaying());
		assertEquals("Mika Sol", text(controller.get(), R.id.main_musicartist));
	}
}
