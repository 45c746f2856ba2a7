/*
 * Robolectric tests drive the app's screens and its shared static state in MyApplication: the song
 * table in musicDao, the loaded musiclist, the playing index soungsposition, and the saved groups
 * and childs. welcome() starts the loading screen and waits for it to hand off. addSong() puts a
 * row in the media store after start-up and gives the shadow player media info for its path, so
 * that path can be prepared. Each test then clicks views or delivers intents and checks the played
 * title, the views' text or MyApplication's fields. One test reads a private AlbumsFragment list
 * by reflection.
 */
package com.prisatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisatia.activity.MainActivity;
import com.prisatia.activity.Music_MainActivity;
import com.prisatia.activity.Welcome;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;
import com.prisatia.fragment.AlbumsFragment;

import flac.music.equalizer.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The import into the table, saved playlists, search and opening a media store song. */
public class LibraryRulesTest extends AppTest {

	/**
	 * Waits until the loading screen has started its next activity, so the import has finished
	 * before the returned Welcome's progress bar and text are read.
	 */
	static Welcome welcome() throws InterruptedException {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		await(() -> nextActivity() != null);
		return welcome;
	}

	/** A song added to the media store stand-in after the ones of the data file. */
	void addSong(String title, String artist, String album, String path) {
		ContentValues song = new ContentValues();
		song.put("title", title);
		song.put("artist", artist);
		song.put("album", album);
		// The duration is stored as the text "99000", the same 99000 ms that is given to the
		// player below; every added song gets album id 3.
		song.put("duration", "99000");
		song.put("_data", path);
		song.put("album_id", 3);
		mediaStore.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		// Registers a 99000 ms duration and no preparation delay for this path, so the shadow
		// MediaPlayer can prepare and play the file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(99000, 0));
	}

	@Test
	public void importRebuildsTheTableOnlyWhenTheLibraryGrew() throws Exception {
		welcome();
		// The second start sees an unchanged library: its progress stays at 0 and the table keeps
		// the 5 imported rows.
		Welcome same = welcome();
		assertEquals(0, ((ProgressBar) same.findViewById(R.id.welcome_progress)).getProgress());
		assertEquals(5, MyApplication.musicDao.queryForAll().size());

		addSong("Blue Note", "Mika Sol", "Tides", "/sdcard/Music/blue_note.mp3");
		// Reloads musiclist from the media store so the next Welcome compares the grown list with
		// the saved size.
		MyApplication.musiclist = MyApplication.getMultiDatas(app());
		Welcome grown = welcome();
		List<Music> rows = MyApplication.musicDao.queryForAll();
		// The new song is appended as row 5, and both the message and the stored
		// "MyApplication_Music_size" count it: 5 + 1 = 6.
		assertEquals(6, rows.size());
		assertEquals("Blue Note", rows.get(5).getMusicName());
		assertEquals("Finish Loading, Add 6 songs", text(grown, R.id.welcome_textview));
		assertEquals(6, BaseTools.getInt(app(), "MyApplication_Music_size", 0));
	}

	@Test
	public void songsSharingATitlePlayAndStepAsTheOneTapped() throws Exception {
		// A second "Night Drive" with a different path makes two songs share a title, so the
		// checked indexes must come from the entry tapped and not from a title lookup.
		addSong("Night Drive", "Mika Sol", "Tides", "/sdcard/Music/night_drive_live.mp3");
		MainActivity main = launch();
		Music_MainActivity library = openLibrary(main, R.id.artists_imageview);
		ListView artists = (ListView) library.findViewById(R.id.artist_listview);
		ListView songs = (ListView) library.findViewById(R.id.artist_music_listview);
		// Clicking with a null view and an id equal to the position stands in for a tap on that
		// row.
		artists.performItemClick(null, 2, 2);
		songs.performItemClick(null, 0, 0);
		assertEquals(2, MyApplication.soungsposition);
		artists.performItemClick(null, 1, 1);
		songs.performItemClick(null, 0, 0);
		// Stepping on from the song just tapped is expected to reach index 5, the row appended by
		// addSong.
		main.findViewById(R.id.music_nextmusic).performClick();
		assertEquals(5, MyApplication.soungsposition);

		library = openLibrary(main, R.id.albums_imageview);
		((ListView) library.findViewById(R.id.albums_listview)).performItemClick(null, 1, 1);
		songs = (ListView) library.findViewById(R.id.albums_music_listview);
		songs.performItemClick(null, 0, 0);
		// The album list's first song resolves to the same full-list index, 2, as the artist
		// list's first song.
		assertEquals(2, MyApplication.soungsposition);
	}

	@Test
	public void artistAndAlbumPagesBuiltAgainOrAnewShowEachEntryOnceWithItsArt() throws Exception {
		MainActivity main = launch();
		Music_MainActivity library = openLibrary(main, R.id.albums_imageview);
		ViewPager pager = (ViewPager) library.findViewById(R.id.viewpaper);
		// Visiting pages 0, 2, 3 and 1 makes the pager destroy and rebuild pages, so the counts
		// below (3 artists, 4 albums) show that rebuilding adds no duplicate rows.
		for (int page : new int[] { 0, 2, 3, 1 }) {
			pager.setCurrentItem(page, false);
			idle();
		}
		assertEquals(3, ((ListView) library.findViewById(R.id.artist_listview)).getAdapter().getCount());
		assertEquals(4, ((ListView) library.findViewById(R.id.albums_listview)).getAdapter().getCount());

		// Waits until AlbumsFragment's static isrestartload flag is cleared before a second
		// library screen builds its own pages.
		await(() -> !AlbumsFragment.isrestartload);
		ViewPager another = (ViewPager) openLibrary(main, R.id.albums_imageview).findViewById(R.id.viewpaper);
		// Takes the page-2 item from the new pager and reads its private albumart_path list by
		// reflection; four entries means one art path for each of the 4 albums.
		Object albums = ((FragmentStatePagerAdapter) another.getAdapter()).getItem(2);
		Field paths = AlbumsFragment.class.getDeclaredField("albumart_path");
		paths.setAccessible(true);
		await(() -> ((List<?>) get(paths, albums)).size() == 4);
		assertEquals(4, ((List<?>) paths.get(albums)).size());
	}

	/**
	 * Turns IllegalAccessException into AssertionError so the read can sit inside an await
	 * condition that cannot throw a checked exception.
	 */
	static Object get(Field field, Object owner) {
		try {
			return field.get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void audioFileOpensAFreshMainScreenAndOneOutsideTheLibraryPlaysNothing() throws Exception {
		launch();
		// Destroys the first main screen so that the file intent below builds a fresh
		// MainActivity.
		mainController.pause().stop().destroy();
		ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Music/paper_boats.mp3"))).setup();
		await(() -> "Paper Boats".equals(nowPlaying()));
		assertEquals("Paper Boats", text(opened.get(), R.id.main_musicname));
		assertTrue(MyApplication.mediaPlayer.isPlaying());

		addSong("Blue Note", "Mika Sol", "Tides", "/sdcard/Music/blue_note.mp3");
		final List<String> announced = new ArrayList<String>();
		// Collects the name of the Music extra "message" from every broadcast on this action, so
		// the test can see which songs were announced.
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced.add(((Music) intent.getSerializableExtra("message")).getMusicName());
			}
		}, new IntentFilter("cn.musicmessage.action.broadcast"));
		// Each file goes to the existing screen the way the system delivers a new intent: pause,
		// stop, new intent, restart, resume. blue_note.mp3 was added after musiclist was loaded,
		// so it is outside the library.
		for (String file : new String[] { "blue_note.mp3", "last_train.flac" }) {
			opened.pause().stop();
			opened.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Music/" + file)));
			opened.restart().resume();
		}
		await(() -> announced.contains("Last Train"));
		// Only "Last Train" may be announced, which shows the file outside the library started
		// nothing.
		assertEquals(Arrays.asList("Last Train"), announced);
	}

	@Test
	public void playlistsAreSavedAsJsonAndRestoredAtTheNextStart() throws Exception {
		launch();
		MyApplication.groups.add("Road");
		List<Music> road = new java.util.ArrayList<Music>();
		road.add(MyApplication.musiclist.get(2));
		MyApplication.childs.add(road);
		// The test relies on this call to save the groups and their songs, because the next step
		// restores them.
		MyApplication.clearChilds(app());

		// Running onCreate again reloads the playlists: the group that was already there plus
		// "Road" makes 2, and the adapter shows both.
		MyApplication.getInstance().onCreate();
		assertEquals(2, MyApplication.groups.size());
		assertEquals("Road", MyApplication.groups.get(1));
		Music restored = MyApplication.childs.get(1).get(0);
		assertEquals("Night Drive", restored.getMusicName());
		assertEquals("The Lanterns", restored.getArtist());
		// The duration comes back as the text "201000", as it was stored.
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
		// "zzz" matches no song, so the holder must contain only the no-data panel, which takes
		// the place of the last child rather than adding another one.
		field.setText("zzz");
		assertEquals(1, panelHolder.getChildCount());
		ViewGroup panel = (ViewGroup) panelHolder.getChildAt(0);
		assertEquals(app().getString(R.string.no_data), ((TextView) panel.getChildAt(0)).getText());
		// Back is expected to hide the panel and to leave the activity open.
		library.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(!library.isFinishing());
	}

	@Test
	public void mediaStoreContentUriIsPlayedByItsTitle() throws Exception {
		launch();
		ActivityController<MainActivity> controller = mainController;
		controller.pause().stop();
		// Media store row 4 is expected to play "Paper Boats" by "Mika Sol", found by its title.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/audio/media/4")));
		controller.restart().resume();
		await(() -> "Paper Boats".equals(text(controller.get(), R.id.main_musicname)));
		assertEquals("Paper Boats", nowPlaying());
		assertEquals("Mika Sol", text(controller.get(), R.id.main_musicartist));
	}
}
