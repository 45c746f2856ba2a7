/*
 * Tests set MyApplication's mode flags, lists and soungsposition directly, then call nextmusic,
 * topmusic or playorpause and check the title now playing. songs() builds a sub-list from indexes
 * into the loaded musiclist. In playlist mode, soungsposition counts within the playlist. In
 * artist or album mode, it is an index into the full list.
 */
package com.prisatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;

import flac.music.equalizer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Which song previous, next, the end of a track and shuffle choose in each playing mode. */
public class PlaybackRulesTest extends AppTest {

	static List<Music> songs(int... positions) {
		List<Music> list = new ArrayList<Music>();
		for (int position : positions) {
			list.add(MyApplication.musiclist.get(position));
		}
		return list;
	}

	@Test
	public void playlistModeStepsThroughTheListAndWrapsAtBothEnds() throws Exception {
		launch();
		MyApplication app = MyApplication.getInstance();
		MyApplication.childs.add(songs(3, 1, 4));
		MyApplication.islistpaly = true;
		// Position 1 of the playlist [3, 1, 4] is "River Song". Next gives "Last Train", then
		// wraps to "Paper Boats", and three steps back return through "Last Train" and "River
		// Song" and wrap again.
		MyApplication.soungsposition = 1;
		app.nextmusic();
		assertEquals("Last Train", nowPlaying());
		app.nextmusic();
		assertEquals("Paper Boats", nowPlaying());
		app.topmusic();
		assertEquals("Last Train", nowPlaying());
		app.topmusic();
		assertEquals("River Song", nowPlaying());
		app.topmusic();
		assertEquals("Paper Boats", nowPlaying());
	}

	@Test
	public void artistOrAlbumModeStepsThroughThatListAndWraps() throws Exception {
		launch();
		MyApplication app = MyApplication.getInstance();
		MyApplication.artistlist_or_albumslist = songs(2, 4);
		MyApplication.isartistsoralbums = true;
		// Full-list index 4 is "Last Train", the last song of [2, 4], so next wraps to "Night
		// Drive" and previous alternates between the two.
		MyApplication.soungsposition = 4;
		app.nextmusic();
		assertEquals("Night Drive", nowPlaying());
		app.topmusic();
		assertEquals("Last Train", nowPlaying());
		app.topmusic();
		assertEquals("Night Drive", nowPlaying());
	}

	@Test
	public void singleModeKeepsTheSongAndReplaysItAtTheEnd() throws Exception {
		// The restart button switches to single mode, so next keeps "Morning Light".
		launch().findViewById(R.id.music_restart).performClick();
		MyApplication.getInstance().nextmusic();
		assertEquals("Morning Light", nowPlaying());
		MyApplication.mediaPlayer.start();
		// Runs the clock 10 ms past 185000 ms so the track ends and the test can check that it
		// replays.
		idleFor(185000 + 10);
		assertEquals("Morning Light", nowPlaying());
		assertTrue(MyApplication.mediaPlayer.isPlaying());
	}

	@Test
	public void shuffleInArtistModePicksOnlyFromThatArtist() throws Exception {
		launch();
		MyApplication app = MyApplication.getInstance();
		app.randomboolean = true;
		MyApplication.artistlist_or_albumslist = songs(2, 4);
		MyApplication.isartistsoralbums = true;
		MyApplication.soungsposition = 2;
		// Twenty shuffled steps must each stay within the artist's two songs.
		for (int i = 0; i < 20; i++) {
			app.nextmusic();
			assertTrue(Arrays.asList("Night Drive", "Last Train").contains(nowPlaying()));
		}
	}

	@Test
	public void playOnAnUnstartedSongLoadsItAndPauseKeepsThePosition() throws Exception {
		launch();
		MyApplication app = MyApplication.getInstance();
		MyApplication.soungsposition = 3;
		app.playorpause();
		assertEquals("Paper Boats", nowPlaying());
		idleFor(5000);
		// After 5000 ms of play, pausing and playing again must resume: a position above 4000 ms
		// rules out a restart from 0.
		app.playorpause();
		app.playorpause();
		assertTrue(MyApplication.mediaPlayer.isPlaying());
		assertTrue(MyApplication.mediaPlayer.getCurrentPosition() > 4000);
	}

	@Test
	public void songChangesStartNoFurtherProgressThreads() throws Exception {
		android.view.View next = launch().findViewById(R.id.music_nextmusic);
		MyApplication.getInstance().playorpause();
		// Threads are counted after the first play; three song changes must add fewer than three
		// new threads.
		int threads = Thread.activeCount();
		for (int i = 0; i < 3; i++) {
			next.performClick();
		}
		assertTrue(Thread.activeCount() < threads + 3);
	}
}
