/*
 * Shows a loading screen that copies the songs held by MyApplication into a database table through
 * an ORMLite DAO, then opens MainActivity. onCreate asks the media scanner to refresh external
 * storage and compares the current song count with the count saved in preferences. If the list has
 * not grown, it goes straight to shownextstep. Otherwise a background thread writes each song and
 * reports back only through handler messages: 1 for progress, 2 for finished, and 3 and 4 to show
 * and hide the "changing" label. initsql supplies the shared DAO that both loaders use.
 */
package com.prisatia.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;
import com.prisatia.db.DataHelper;

import flac.music.equalizer.R;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */

public class Welcome extends Activity {
	ProgressBar progressbar;
	TextView textmessage, changeing;

	public Dao<Music, Integer> musicDao;
	private Music music;
	List<Music> musiclist;
	MyApplication myApplication;
	int musiclistlength;

	/**
	 * Runs on the main thread, so only it touches the views. Code 1 shows the song name and sets
	 * progress to arg1, which is a zero-based index. With 3 songs the bar goes to 0, 1 and 2, and
	 * then code 2 moves on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				textmessage.setText(msg.obj + "");
				progressbar.setProgress(msg.arg1);

				break;
			case 2:
				shownextstep();
				break;

			case 3:
				changeing.setVisibility(View.VISIBLE);
				break;

			case 4:
				changeing.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.welcome);

		Uri uri = Uri.parse("file://"+Environment.getExternalStorageDirectory().getAbsolutePath());
		// Broadcasting ACTION_MEDIA_MOUNTED for the storage root asks for a rescan. If sending
		// throws, only the public DCIM folder is scanned instead.
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
		try {
			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			File file = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			MediaScannerConnection.scanFile(this,
					new String[] { file.getPath() }, null, null);
		}

		myApplication = MyApplication.getInstance();
		musiclist = myApplication.musiclist;
		progressbar = (ProgressBar) findViewById(R.id.welcome_progress);
		textmessage = (TextView) findViewById(R.id.welcome_textview);
		changeing = (TextView) findViewById(R.id.changeing);
		// Captured once here, and the loader threads and shownextstep all use this value rather
		// than the live list size.
		musiclistlength = musiclist.size();
		progressbar.setMax(musiclistlength);
		// Must run before the loader threads start, because they use musicDao.
		initsql();
		// Song count saved by the last load, defaulting to 0. With 10 saved, a list of 12 triggers
		// a load, while a list of 10 or 8 skips straight ahead.
		int oldmusicsize = BaseTools.getInt(getApplicationContext(),
				"MyApplication_Music_size", 0);
		int newmusicsize = musiclist.size();
		if (newmusicsize <= oldmusicsize) {

			shownextstep();

		} else {

			textmessage.setVisibility(View.VISIBLE);
			// A false value means the table has never been filled, so plain inserts are used.
			// Later loads go through twochangedata, which clears the table first.
			boolean isfirst = BaseTools.getBoolean(getApplicationContext(),
					"IsFirst", false);

			if (isfirst) {
				twochangedata();
			} else {
				firstchangedata();
				BaseTools.putBoolean(getApplicationContext(), "IsFirst", true);
			}

			// Saved right away, while the loader thread may still be running.
			BaseTools.putInt(getApplicationContext(),
					"MyApplication_Music_size", musiclist.size());
			
		}
		
	}

	/**
	 * Reached either directly from onCreate or through handler code 2. It reports musiclistlength
	 * songs even when nothing was written.
	 */
	public void shownextstep() {
		textmessage.setVisibility(View.VISIBLE);
		textmessage.setText("Finish Loading, Add " + musiclistlength
				+ " songs");

		final Timer timer = new Timer();
		// Runs on the Timer's own thread one second later, then closes this screen and ends that
		// thread.
		timer.schedule(new TimerTask() {
			public void run() {
				Intent intent = new Intent(Welcome.this, MainActivity.class);
				startActivity(intent);
				finish();
				timer.cancel();
			}
		}, 1000);
	}

	/**
	 * Deletes every stored row, then inserts each song with createIfNotExists, which skips a song
	 * whose id is already present. If an SQL exception is caught it is only printed, so codes 2
	 * and 4 are never sent and the screen stays open.
	 */
	public void twochangedata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<Music> alldata = musicDao.queryForAll();

					musicDao.delete(alldata);

					Message msg3 = new Message();
					msg3.what = 3;
					handler.sendMessage(msg3);
					for (int i = 0; i < musiclistlength; i++) {
						Music music = musiclist.get(i);
						musicDao.createIfNotExists(music);
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = i;
						msg.obj = music.getMusicName();
						handler.sendMessage(msg);
					}
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = musiclistlength;
					handler.sendMessage(msg);

					Message msg4 = new Message();
					msg4.what = 4;
					handler.sendMessage(msg4);

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (java.sql.SQLException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Same flow as twochangedata, but without the delete step, and it uses create, which inserts
	 * each song as a new row.
	 */
	public void firstchangedata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg3 = new Message();
					msg3.what = 3;
					handler.sendMessage(msg3);

					for (int i = 0; i < musiclistlength; i++) {
						Music music = musiclist.get(i);
						musicDao.create(music);
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = i;
						msg.obj = music.getMusicName();
						handler.sendMessage(msg);
					}
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = musiclistlength;
					handler.sendMessage(msg);

					Message msg4 = new Message();
					msg4.what = 4;
					handler.sendMessage(msg4);

				} catch (SQLException e) {
					e.printStackTrace();
				} catch (java.sql.SQLException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds the DataHelper, takes its Music DAO and hands it to MyApplication so that other
	 * screens share it. If this fails, musicDao stays null.
	 */
	public void initsql() {
		DataHelper dataHelper;
		try {
			dataHelper = new DataHelper(getApplicationContext());
			musicDao = dataHelper.getMusicDao();
			myApplication.setMusicDao(musicDao);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
}
