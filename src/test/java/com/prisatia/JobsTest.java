/*
 * Robolectric end-to-end tests, one per user job, each starting from the fresh five-song device
 * that AppTest sets up. They drive the real activities, service and broadcasts through clicks, key
 * events, pager moves and broadcasts. They then check the screen, the MediaPlayer, the equalizer
 * bands, stored preferences, the song table and the notification. Most tests begin with launch(),
 * which passes through the launch screen to the main screen. Between actions, idle or idleFor runs
 * queued main-looper work, and await polls when work finishes on another thread.
 */
package com.prisatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisatia.activity.H5View;
import com.prisatia.activity.MainActivity;
import com.prisatia.activity.Music_MainActivity;
import com.prisatia.activity.Visualizer_Full_Activity;
import com.prisatia.activity.Welcome;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;
import com.prisatia.service.NoticeService;
import com.prisatia.view.BaseVisualizerView;
import com.prisatia.view.VisualizerView_Line;

import flac.music.equalizer.R;

import host.Launcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

/** One test a job of JOBS.md, each from the job's own start. */
public class JobsTest extends AppTest {

	/**
	 * Gives the drawable resource id a drawable was inflated from, so icon states can be compared
	 * with R.drawable constants.
	 */
	static int resId(android.graphics.drawable.Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void launchShowsAdStepThenWelcomeAndIgnoresBack() {
		ActivityController<H5View> h5 = Robolectric.buildActivity(H5View.class).setup();
		// Back is pressed before the timer ends and is ignored. After 1 s nothing has started and
		// the screen is not finishing; after 2 s in total the welcome screen is started and this
		// one finishes.
		h5.get().onBackPressed();
		idleFor(1000);
		assertNull(nextActivity());
		assertFalse(h5.get().isFinishing());
		idleFor(1000);
		assertEquals(Welcome.class.getName(), nextActivity().getComponent().getClassName());
		assertTrue(h5.get().isFinishing());
	}

	@Test
	public void welcomeImportsTheLibraryIntoTheTableThenOpensMain() throws Exception {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Intent[] started = new Intent[1];
		// The import finishes on another thread, so the test polls until an activity is started;
		// the one-element array lets the lambda keep the intent it saw.
		await(() -> (started[0] = nextActivity()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals("Finish Loading, Add 5 songs", text(welcome, R.id.welcome_textview));
		// With five songs imported, the progress bar ends at 4, one less than the count.
		assertEquals(4, ((ProgressBar) welcome.findViewById(R.id.welcome_progress)).getProgress());
		// The table holds all five rows in import order, the fifth being Last Train, and the count
		// is also saved under MyApplication_Music_size.
		List<Music> rows = MyApplication.musicDao.queryForAll();
		assertEquals(5, rows.size());
		assertEquals("Last Train", rows.get(4).getMusicName());
		assertEquals(5, BaseTools.getInt(app(), "MyApplication_Music_size", 0));
	}

	@Test
	public void mainScreenShowsTheRestoredSongAndFollowsSongChanges() throws Exception {
		// A stored last-song index of 2 makes the main screen open on the third song. Its 201000
		// ms duration shows as 3:21 and also becomes the seek bar's maximum.
		BaseTools.putInt(app(), "LastTimeMusic", 2);
		MainActivity main = launch();
		assertEquals("Night Drive", text(main, R.id.main_musicname));
		assertEquals("The Lanterns", text(main, R.id.main_musicartist));
		assertEquals("3:21", text(main, R.id.main_musictime));
		assertEquals(201000, ((SeekBar) main.findViewById(R.id.main_musicseekbar)).getMax());
		// Next moves to a 158000 ms song, so the screen reads 2:38 and the bar's maximum follows.
		main.findViewById(R.id.music_nextmusic).performClick();
		idle();
		assertEquals("Mika Sol", text(main, R.id.main_musicartist));
		assertEquals("2:38", text(main, R.id.main_musictime));
		assertEquals(158000, ((SeekBar) main.findViewById(R.id.main_musicseekbar)).getMax());
	}

	@Test
	public void playButtonAndNotificationButtonStartAndPause() throws Exception {
		MainActivity main = launch();
		View play = main.findViewById(R.id.music_playorpause);
		// One click starts playback and switches both the main button and the notification's
		// button to the pause icon.
		play.performClick();
		idle();
		assertTrue(MyApplication.mediaPlayer.isPlaying());
		assertEquals(R.drawable.main_pause, resId(play.getBackground()));
		ImageView notificationButton = (ImageView) Launcher.notificationView().findViewById(R.id.notification_playorstop);
		assertEquals(R.drawable.main_pause, resId(notificationButton.getDrawable()));

		// The notification's play-or-pause broadcast pauses again, and both icons return to play;
		// the notification's button is looked up again before the check.
		app().sendBroadcast(new Intent(NoticeService.ACTION_BUTTON).putExtra(NoticeService.INTENT_BUTTONID_TAG, NoticeService.PALYORPAUSE));
		idle();
		assertFalse(MyApplication.mediaPlayer.isPlaying());
		assertEquals(R.drawable.main_play, resId(play.getBackground()));
		notificationButton = (ImageView) Launcher.notificationView().findViewById(R.id.notification_playorstop);
		assertEquals(R.drawable.main_play, resId(notificationButton.getDrawable()));
	}

	@Test
	public void previousAndNextWrapAndTheEndOfATrackMovesOn() throws Exception {
		MainActivity main = launch();
		// Previous from the first song wraps to the last one, and next from the last wraps back to
		// the first.
		main.findViewById(R.id.music_topmusic).performClick();
		assertEquals("Last Train", nowPlaying());
		app().sendBroadcast(new Intent(NoticeService.ACTION_BUTTON).putExtra(NoticeService.INTENT_BUTTONID_TAG, NoticeService.NEXT));
		idle();
		assertEquals("Morning Light", nowPlaying());
		main.findViewById(R.id.music_playorpause).performClick();
		// The first song lasts 185000 ms. Running the looper 10 ms past its end lets completion
		// move on to the next song, which is also playing.
		idleFor(185000 + 10);
		assertEquals("River Song", nowPlaying());
		assertTrue(MyApplication.mediaPlayer.isPlaying());
	}

	@Test
	public void repeatAndShuffleTogglesAreSavedAndRestored() throws Exception {
		MainActivity main = launch();
		MyApplication application = MyApplication.getInstance();
		// Both toggles are stored, so a newly built MainActivity keeps repeat-one and shuffle on
		// and shows the repeat icon.
		main.findViewById(R.id.music_restart).performClick();
		assertTrue(application.issingle);
		assertEquals(View.VISIBLE, main.findViewById(R.id.single_music_icon).getVisibility());
		main.findViewById(R.id.music_model).performClick();
		assertTrue(application.randomboolean);
		assertEquals("Shuffle", ShadowToast.getTextOfLatestToast());

		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(application.issingle);
		assertTrue(application.randomboolean);
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.single_music_icon).getVisibility());

		restarted.findViewById(R.id.music_restart).performClick();
		assertFalse(application.issingle);
		// Turning repeat-one off stores 2 under isSingleint, and a further new activity keeps it
		// off.
		assertEquals(2, BaseTools.getInt(app(), "isSingleint", 0));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(application.issingle);
	}

	@Test
	public void seekBarSeeksAndProgressBroadcastsMoveIt() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.music_playorpause).performClick();
		idle();
		SeekBar bar = (SeekBar) main.findViewById(R.id.main_musicseekbar);
		// The player follows the bar to 61000 ms. Two simulated seconds later, progress updates
		// have moved the time text to 1:03 and the bar to 63000.
		bar.setProgress(60000);
		bar.setProgress(61000);
		idle();
		assertEquals(61000, MyApplication.mediaPlayer.getCurrentPosition());
		idleFor(2000);
		await(() -> "1:03".equals(text(main, R.id.main_musicnowtime)));
		assertEquals("1:03", text(main, R.id.main_musicnowtime));
		assertEquals(63000, bar.getProgress());
	}

	@Test
	public void backOnTheHomeScreenOpensTheRateDialogThatMovesTheTaskBack() throws Exception {
		MainActivity main = launch();
		// Back on the main screen opens a dialog instead of leaving. Its negative button then
		// moves the task to the background.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog().isShowing());
		assertFalse(shadowOf(main).isTaskMovedToBack());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	@Test
	public void audioFileFromAnotherAppIsLookedUpAndPlayed() throws Exception {
		MainActivity main = launch();
		ActivityController<MainActivity> controller = mainController;
		controller.pause().stop();
		// A view intent for a file path arrives while the activity is stopped. After restart, the
		// song with that path is found, shown and played; the await covers the lookup finishing
		// asynchronously.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Music/night_drive.mp3")));
		controller.restart().resume();
		await(() -> "Night Drive".equals(text(main, R.id.main_musicname)));
		assertEquals("Night Drive", nowPlaying());
		assertEquals("The Lanterns", text(main, R.id.main_musicartist));
		assertTrue(MyApplication.mediaPlayer.isPlaying());
	}

	@Test
	public void tabsAndPagerStayInStep() throws Exception {
		MainActivity main = launch();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabline_radiogroup);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpaper);
		// Tab 2 moves the pager to page 2, and page 3 checks the radio button whose id is 3, so
		// tab ids equal page indexes; the tab underline also animates.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertEquals(3, tabs.getCheckedRadioButtonId());
		assertTrue(main.findViewById(R.id.tabline).getAnimation() != null);

		Music_MainActivity library = openLibrary(main, R.id.songs_imageview);
		RadioGroup libraryTabs = (RadioGroup) library.findViewById(R.id.tabline_radiogroup);
		ViewPager libraryPager = (ViewPager) library.findViewById(R.id.viewpaper);
		// The library screen has its own tab row, whose third tab reads ALBUM, and it keeps in
		// step with its pager in the same way.
		assertEquals("ALBUM", ((TextView) libraryTabs.getChildAt(2)).getText());
		libraryTabs.getChildAt(1).performClick();
		assertEquals(1, libraryPager.getCurrentItem());
		libraryPager.setCurrentItem(3);
		assertEquals(3, libraryTabs.getCheckedRadioButtonId());
	}

	@Test
	public void musicPageImagesOpenTheLibraryOnTheirPage() throws Exception {
		MainActivity main = launch();
		int[] images = { R.id.songs_imageview, R.id.artists_imageview, R.id.albums_imageview, R.id.playlists_imageview };
		// Image i opens the library with the select extra i + 1 and lands on page i with tab i
		// checked.
		for (int i = 0; i < images.length; i++) {
			Music_MainActivity library = openLibrary(main, images[i]);
			assertEquals("" + (i + 1), library.getIntent().getStringExtra("select"));
			assertEquals(i, ((ViewPager) library.findViewById(R.id.viewpaper)).getCurrentItem());
			assertEquals(i, ((RadioGroup) library.findViewById(R.id.tabline_radiogroup)).getCheckedRadioButtonId());
		}
	}

	@Test
	public void songsListShowsEverySongAndATapPlaysIt() throws Exception {
		MainActivity main = launch();
		Music_MainActivity library = openLibrary(main, R.id.songs_imageview);
		ListView songs = (ListView) library.findViewById(R.id.songslistview);
		// The list holds all five songs, and row 1 shows the title, artist and 4:02 duration of
		// the second song.
		assertEquals(5, songs.getAdapter().getCount());
		View row = songs.getAdapter().getView(1, null, songs);
		assertEquals("River Song", text(row, R.id.songs_title));
		assertEquals("Ana Reyes", text(row, R.id.songs_artists));
		assertEquals("4:02", text(row, R.id.songs_time));
		// A tap on position 3 plays that song and switches the main play button to pause;
		// reopening the list selects row 3 again.
		songs.performItemClick(row, 3, 3);
		assertEquals("Paper Boats", nowPlaying());
		assertTrue(MyApplication.mediaPlayer.isPlaying());
		assertEquals(R.drawable.main_pause, resId(MainActivity.music_playorpause.getBackground()));

		ListView reopened = (ListView) openLibrary(main, R.id.songs_imageview).findViewById(R.id.songslistview);
		assertEquals(3, reopened.getSelectedItemPosition());
	}

	@Test
	public void artistsListShowsCountsAndItsSongsPlayInArtistMode() throws Exception {
		MainActivity main = launch();
		Music_MainActivity library = openLibrary(main, R.id.artists_imageview);
		ListView artists = (ListView) library.findViewById(R.id.artist_listview);
		ListView songs = (ListView) library.findViewById(R.id.artist_music_listview);
		// Three artists are listed, and row 2 counts two songs. Tapping that row shows the
		// artist's song list, and tapping its second song plays it in artist-or-album mode.
		assertEquals(3, artists.getAdapter().getCount());
		View row = artists.getAdapter().getView(2, null, artists);
		assertEquals("The Lanterns", text(row, R.id.artists_name));
		assertEquals("2", text(row, R.id.artists_count));
		artists.performItemClick(row, 2, 2);
		assertEquals(View.VISIBLE, songs.getVisibility());
		assertEquals(2, songs.getAdapter().getCount());
		songs.performItemClick(null, 1, 1);
		assertEquals("Last Train", nowPlaying());
		assertTrue(MyApplication.isartistsoralbums);
		// Back first leaves the song list, showing the artist list again and hiding the songs.
		library.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, artists.getVisibility());
		assertEquals(View.GONE, songs.getVisibility());
	}

	@Test
	public void albumsListShowsAlbumsAndItsSongsPlayInAlbumMode() throws Exception {
		MainActivity main = launch();
		Music_MainActivity library = openLibrary(main, R.id.albums_imageview);
		ListView albums = (ListView) library.findViewById(R.id.albums_listview);
		ListView songs = (ListView) library.findViewById(R.id.albums_music_listview);
		// Four albums are listed; row 0 counts two songs and has an ImageView for its cover.
		// Playing from the album's song list and going back behave as for artists.
		assertEquals(4, albums.getAdapter().getCount());
		View row = albums.getAdapter().getView(0, null, albums);
		assertEquals("Blue Hours", text(row, R.id.albums_name));
		assertEquals("Ana Reyes", text(row, R.id.albums_artist));
		assertEquals("2", text(row, R.id.albums_count));
		assertTrue(row.findViewById(R.id.albums_picture) instanceof ImageView);
		albums.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, songs.getVisibility());
		songs.performItemClick(null, 1, 1);
		assertEquals("River Song", nowPlaying());
		assertTrue(MyApplication.isartistsoralbums);
		library.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, albums.getVisibility());
	}

	@Test
	public void searchShowsMatchesOverThePagerAndATapPlays() throws Exception {
		Music_MainActivity library = openLibrary(launch(), R.id.songs_imageview);
		ViewGroup panelHolder = (ViewGroup) library.findViewById(R.id.viewpaper_relativelayout);
		library.findViewById(R.id.searchview_search).performClick();
		EditText field = (EditText) library.findViewById(R.id.searchview_edittext);
		assertEquals(View.VISIBLE, field.getVisibility());
		// Typing the query fills a results list that is the first child of a panel added over the
		// pager. It matches two songs, and a tap on result 1 plays it.
		field.setText("lantern");
		ViewGroup panel = (ViewGroup) panelHolder.getChildAt(0);
		ListView results = (ListView) panel.getChildAt(0);
		assertEquals(2, results.getAdapter().getCount());
		results.performItemClick(null, 1, 1);
		assertEquals("Night Drive", nowPlaying());
		// Pressing search again hides the panel and shows the pager.
		library.findViewById(R.id.searchview_search).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, library.findViewById(R.id.viewpaper).getVisibility());
	}

	@Test
	public void longPressAddsTheSongToAChosenPlaylist() throws Exception {
		Music_MainActivity library = openLibrary(launch(), R.id.songs_imageview);
		ListView songs = (ListView) library.findViewById(R.id.songslistview);
		// The long click opens the context menu, and the item listener records position 2 before
		// the menu item is chosen.
		songs.performLongClick();
		songs.getOnItemLongClickListener().onItemLongClick(songs, null, 2, 2);
		library.onContextItemSelected(new RoboMenuItem(R.id.add_list_musicactivity));
		// The picker dialog lists the default playlist first. Choosing it appends the song and
		// saves the playlists under Playlist_childs.
		ListView lists = (ListView) shadowOf(dialog()).getView();
		assertEquals("Default list", lists.getAdapter().getItem(0));
		lists.performItemClick(null, 0, 0);
		assertEquals("Night Drive", MyApplication.childs.get(0).get(0).getMusicName());
		assertTrue(BaseTools.getString(app(), "Playlist_childs", "").contains("Night Drive"));
	}

	@Test
	public void playlistsAreAddedPlayedAndDeletedButNeverTheDefault() throws Exception {
		Music_MainActivity library = openLibrary(launch(), R.id.playlists_imageview);
		ExpandableListView lists = (ExpandableListView) library.findViewById(R.id.playlists_expandablelistview);
		library.findViewById(R.id.expandablelist_header_linearlayout).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("Road ");
		// The name was typed with a trailing space, but it is stored trimmed as the second group
		// and saved under Playlist_groups.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Road", MyApplication.groups.get(1));
		assertTrue(BaseTools.getString(app(), "Playlist_groups", "").contains("Road"));
		// Puts song 3 into the new list directly rather than through the picker.
		MyApplication.childs.get(1).add(MyApplication.musiclist.get(3));
		MyApplication.clearChilds(app());

		lists.expandGroup(1);
		// Flat position 0 is the default group's header. Confirming its delete only shows the
		// refusal toast, and both groups stay.
		lists.getOnItemLongClickListener().onItemLongClick(lists, null, 0, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(app().getString(R.string.NotDeleteDefaltList), ShadowToast.getTextOfLatestToast());
		assertEquals(2, MyApplication.groups.size());

		// With group 1 expanded and the default collapsed, flat position 2 is the new list's first
		// child, so the tap plays it in playlist mode.
		lists.performItemClick(new View(app()), 2, 0);
		assertEquals("Paper Boats", nowPlaying());
		assertTrue(MyApplication.islistpaly);

		// Confirming on the child removes it from the list; confirming on flat position 1, that
		// group's header, deletes the group from both the data and the adapter.
		lists.getOnItemLongClickListener().onItemLongClick(lists, null, 2, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(MyApplication.childs.get(1).isEmpty());
		lists.getOnItemLongClickListener().onItemLongClick(lists, null, 1, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, MyApplication.groups.size());
		assertEquals(1, MyApplication.treeViewAdapter.getGroupCount());
	}

	@Test
	public void presetWheelAppliesThePresetThatStopsInTheCentre() throws Exception {
		MainActivity main = launch();
		((ViewPager) main.findViewById(R.id.viewpaper)).setCurrentItem(1);
		idle();
		WheelView wheel = (WheelView) main.findViewById(R.id.wheelbutton);
		// The wheel starts on item 4, and a two-row upward drag stops on 6. That index is stored
		// as SelectEffect and applied, giving band 0 at 40%, band 3 at 65% and the 910 Hz slider
		// at 60.
		assertEquals(4, wheel.getCurrentItem());
		spin(wheel, 2);
		assertEquals(6, wheel.getCurrentItem());
		assertEquals(6, BaseTools.getInt(app(), "SelectEffect", 0));
		assertEquals(level(40), MyApplication.mEqualizer.getBandLevel((short) 0));
		assertEquals(level(65), MyApplication.mEqualizer.getBandLevel((short) 3));
		SeekBar slider = (SeekBar) main.findViewById(R.id.hzseekbar_910);
		assertEquals(60, slider.getProgress());
	}

	static short level(int percent) {
		// Turns a slider percent into a band level: percent times a hundredth of the range, plus
		// the minimum. For example, a range of 3000 with a minimum of -1500 maps 40 to 40 * 30 -
		// 1500 = -300.
		return (short) (percent * (MyApplication.Equalizer_value / 100) + MyApplication.minEqualizer);
	}

	@Test
	public void equalizerSlidersTogglesAndSaveAsPreset() throws Exception {
		MainActivity main = launch();
		((ViewPager) main.findViewById(R.id.viewpaper)).setCurrentItem(2);
		idle();
		SeekBar band60 = (SeekBar) main.findViewById(R.id.hzseekbar_60);
		// The 60 Hz slider at 80 sets band 0, saves 80 under OneEffect1 and shows 80 in its label.
		band60.setProgress(80);
		assertEquals(level(80), MyApplication.mEqualizer.getBandLevel((short) 0));
		assertEquals(80, BaseTools.getInt(app(), "OneEffect1", 0));
		assertEquals("80", text(main, R.id.textView60hz));

		// Bass boost is stored as on, moves the 14 kHz slider to 35 and sets band 1 to full. Fade
		// then raises the 3 kHz slider to 100 and switches its own icon to the open state.
		main.findViewById(R.id.equalizer_bassboost).performClick();
		assertTrue(BaseTools.getBoolean(app(), "isbassboost", false));
		assertEquals(35, ((SeekBar) main.findViewById(R.id.hzseekbar_14k)).getProgress());
		assertEquals(level(100), MyApplication.mEqualizer.getBandLevel((short) 1));
		main.findViewById(R.id.equalizer_fade).performClick();
		assertEquals(100, ((SeekBar) main.findViewById(R.id.hzseekbar_3k)).getProgress());
		assertEquals(R.drawable.equalizer_fade_open, resId(((ImageView) main.findViewById(R.id.equalizer_fade)).getDrawable()));

		// Saving writes the preset into Equalizer_Json and adds it to the wheel at item 11, after
		// the built-in presets.
		main.findViewById(R.id.equalizer_save).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("Mine");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(BaseTools.getString(app(), "Equalizer_Json", "").contains("Mine"));
		WheelView wheel = (WheelView) main.findViewById(R.id.wheelbutton);
		wheel.setCurrentItem(11);
		assertEquals("Mine", ((TextView) wheel.getChildAt(2)).getText());
	}

	@Test
	public void visualizerDrawsBarsFromFftAndSwitchesToTheWaveLine() throws Exception {
		MainActivity main = launch();
		((ViewPager) main.findViewById(R.id.viewpaper)).setCurrentItem(3);
		idle();
		ViewGroup holder = (ViewGroup) main.findViewById(R.id.visualizerfragment_ralativelayout);
		BaseVisualizerView bars = (BaseVisualizerView) holder.getChildAt(0);
		// The bar view's Visualizer is read by reflection. A shadow source then fills every FFT
		// byte with 100, and a capture is triggered, after which bar 3 is above zero.
		Visualizer visualizer = visualizerOf(bars);
		ShadowVisualizer shadow = Shadow.extract(visualizer);
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				for (int i = 0; i < fft.length; i++) {
					fft[i] = 100;
				}
				return Visualizer.SUCCESS;
			}
		});
		shadow.triggerDataCapture();
		assertTrue(bars(bars)[3] > 0);

		// Previous swaps in the wave line and releases the old Visualizer. Next brings bars back
		// with a new Visualizer, which is released once the pager leaves the visualizer page.
		main.findViewById(R.id.visualizer_top).performClick();
		assertTrue(holder.getChildAt(0) instanceof VisualizerView_Line);
		assertTrue(released(visualizer));
		main.findViewById(R.id.visualizer_next).performClick();
		assertTrue(holder.getChildAt(0) instanceof BaseVisualizerView);
		Visualizer shown = visualizerOf((BaseVisualizerView) holder.getChildAt(0));
		((ViewPager) main.findViewById(R.id.viewpaper)).setCurrentItem(0);
		idle();
		assertTrue(released(shown));
	}

	static boolean released(Visualizer visualizer) {
		// Treats an IllegalStateException from getEnabled as proof that the Visualizer was
		// released.
		try {
			visualizer.getEnabled();
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	static Visualizer visualizerOf(BaseVisualizerView view) throws Exception {
		// Reads the view's private Visualizer field by reflection.
		Field field = BaseVisualizerView.class.getDeclaredField("mVisualizer");
		field.setAccessible(true);
		return (Visualizer) field.get(view);
	}

	static byte[] bars(BaseVisualizerView view) throws Exception {
		// Reads the view's private bar data by reflection.
		Field field = BaseVisualizerView.class.getDeclaredField("mData");
		field.setAccessible(true);
		return (byte[]) field.get(view);
	}

	@Test
	public void fullScreenVisualizerOpensAndItsLayoutHandlerCloses() throws Exception {
		MainActivity main = launch();
		((ViewPager) main.findViewById(R.id.viewpaper)).setCurrentItem(3);
		idle();
		// The full-screen button starts an activity that is built from the captured intent and
		// holds a bar view. Its close button finishes it, and destroying it releases that view's
		// Visualizer.
		main.findViewById(R.id.visualizer_full).performClick();
		ActivityController<Visualizer_Full_Activity> controller = Robolectric.buildActivity(Visualizer_Full_Activity.class, nextActivity()).setup();
		Visualizer_Full_Activity full = controller.get();
		ViewGroup layout = (ViewGroup) full.findViewById(R.id.visualizer_full_linearlayout);
		assertTrue(layout.getChildAt(0) instanceof BaseVisualizerView);
		full.findViewById(R.id.visualizer_full_close).performClick();
		assertTrue(full.isFinishing());
		controller.destroy();
		assertTrue(released(visualizerOf((BaseVisualizerView) layout.getChildAt(0))));
	}

	@Test
	public void notificationShowsTheSongAndItsButtonsWork() throws Exception {
		launch();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 0 is ongoing. Next and previous broadcasts rewrite its text as artist,
		// hyphen, title, and close cancels every notification and kills the process.
		Notification notification = shadowOf(manager).getNotification(0);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		app().sendBroadcast(new Intent(NoticeService.ACTION_BUTTON).putExtra(NoticeService.INTENT_BUTTONID_TAG, NoticeService.NEXT));
		idle();
		assertEquals("Ana Reyes-River Song", Launcher.notificationText());
		app().sendBroadcast(new Intent(NoticeService.ACTION_BUTTON).putExtra(NoticeService.INTENT_BUTTONID_TAG, NoticeService.TOP));
		idle();
		assertEquals("Ana Reyes-Morning Light", Launcher.notificationText());
		app().sendBroadcast(new Intent(NoticeService.ACTION_BUTTON).putExtra(NoticeService.INTENT_BUTTONID_TAG, NoticeService.CLOSE));
		idle();
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
