// Starts the app in its host, Robolectric, as the device would: the media store holds the songs of
// the data file (-Dsongs=..., default stubs/songs.txt), H5View is launched, the clock runs past
// "loadingtime", the started screens are followed to Welcome and MainActivity, and the
// notification service is created and started. Prints what the main screen and the notification show,
// then presses Play.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobcells.CellsMsg;
import com.prisatia.activity.H5View;
import com.prisatia.activity.MainActivity;
import com.prisatia.activity.Welcome;
import com.prisatia.application.MyApplication;
import com.prisatia.service.NoticeService;

import flac.music.equalizer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Launcher {

	@Test
	public void start() throws Exception {
		Host.install(System.getProperty("songs", Host.SONGS));
		MainActivity main = startMain().get();
		StringBuilder tabs = new StringBuilder();
		RadioGroup group = (RadioGroup) main.findViewById(R.id.tabline_radiogroup);
		for (int i = 0; i < group.getChildCount(); i++) {
			tabs.append(i == 0 ? "" : " | ").append(((TextView) group.getChildAt(i)).getText());
		}
		System.out.println("Tabs:         " + tabs);
		System.out.println("Song:         " + text(main, R.id.main_musicname));
		System.out.println("Artist:       " + text(main, R.id.main_musicartist));
		System.out.println("Total time:   " + text(main, R.id.main_musictime));
		System.out.println("State:        " + (MyApplication.mediaPlayer.isPlaying() ? "playing" : "paused"));
		System.out.println("Notification: " + notificationText());
		main.findViewById(R.id.music_playorpause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("After Play:   " + (MyApplication.mediaPlayer.isPlaying() ? "playing" : "paused")
				+ ", notification " + notificationText());
	}

	/** Runs the launch from H5View to MainActivity and the service it starts. */
	public static ActivityController<MainActivity> startMain() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(H5View.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(Long.parseLong(CellsMsg.getConfig(app, "loadingtime", "2000"))));
		Robolectric.buildActivity(Welcome.class, next(app, false)).setup();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next(app, false)).setup();
		Robolectric.buildService(NoticeService.class, next(app, true)).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The next activity (or service) intent the app starts, waiting up to ten seconds for it. */
	static Intent next(Application app, boolean service) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("nothing was started");
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The notification's layout as it is shown. */
	public static View notificationView() {
		Application app = RuntimeEnvironment.getApplication();
		return NoticeService.mRemoteViews.apply(app, new FrameLayout(app));
	}

	public static String notificationText() {
		return ((TextView) notificationView().findViewById(R.id.notification_musicmessage)).getText().toString();
	}
}
