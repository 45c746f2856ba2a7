package com.prisatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisatia.activity.MainActivity;
import com.prisatia.activity.Music_MainActivity;
import com.prisatia.application.MyApplication;
import com.prisatia.fragment.AlbumsFragment;
import com.prisatia.fragment.ArtistsFragment;
import com.prisatia.fragment.EqualizerFragment;
import com.prisatia.fragment.PresetFragment;

import host.Host;
import host.Launcher;
import host.MediaStoreProvider;

import java.lang.reflect.Field;
import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device of stubs/host with the songs of stubs/songs.txt; the app is created on first use. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTest {
	protected MediaStoreProvider mediaStore;
	protected static ActivityController<MainActivity> mainController;

	/** A new device, and the static state of a newly started process. */
	@Before
	public void device() throws Exception {
		mediaStore = Host.install(Host.SONGS);
		MyApplication.soungsposition = 0;
		MyApplication.islistpaly = false;
		MyApplication.isartistsoralbums = false;
		MyApplication.addlistposition = 0;
		ArtistsFragment.islistview = false;
		AlbumsFragment.islistview = false;
		AlbumsFragment.isrestartload = true;
		EqualizerFragment.isbassboost = false;
		setStatic(PresetFragment.class, "myeffectcount", 0);
		setStatic(PresetFragment.class, "effectname", new java.util.ArrayList<String>());
		for (String bar : new String[] { "mySeekBar60", "mySeekBar230", "mySeekBar910", "mySeekBar3k", "mySeekBar14k" }) {
			setStatic(EqualizerFragment.class, bar, null);
		}
	}

	static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The launch a user makes, from H5View to the main screen with its notification service. */
	protected static MainActivity launch() throws InterruptedException {
		mainController = Launcher.startMain();
		return mainController.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Opens the library screen from the main screen's image of that page. */
	protected static Music_MainActivity openLibrary(MainActivity main, int imageId) {
		main.findViewById(imageId).performClick();
		Music_MainActivity library = Robolectric.buildActivity(Music_MainActivity.class, nextActivity()).setup().get();
		idle();
		return library;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String nowPlaying() {
		return MyApplication.musiclist.get(MyApplication.soungsposition).getMusicName();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog; its handler runs on the main looper. */
	protected static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Waits, while the main looper runs, for another thread's work to reach the screen. */
	protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Drags the wheel up by the given rows and lets it go. */
	protected static void spin(WheelView wheel, int rows) {
		int row = wheel.getHeight() / 5;
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, (rows + 1) * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, row, 0));
	}
}
