/*
 * Keeps an ongoing notification whose custom RemoteViews offer previous, next, close and
 * play/pause buttons plus a song text line. onCreate registers two receivers, one for the
 * broadcasts the notification buttons send and one for song-info broadcasts. onStart builds the
 * RemoteViews and Notification, posts them under id 0 and keeps both in static fields.
 * ButtonBroadcastReceiver drives playback through MyApplication, mirrors the play icon and
 * reposts, while MusicMessageBroadCast rewrites the song text and reposts. Both receivers use
 * mRemoteViews and notification, so they rely on onStart having run.
 */
package com.prisatia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.prisatia.activity.MainActivity;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;

import flac.music.equalizer.R;

public class NoticeService extends Service {
	public static NotificationManager mNotificationManager = null;
	/**
	 * This is the same object the notification uses as its content view, so editing it and
	 * notifying again with id 0 refreshes what is shown.
	 */
	public static RemoteViews mRemoteViews = null;
	public ButtonBroadcastReceiver bReceiver;
	public MusicMessageBroadCast messageBroadCast;
	MyApplication myApplication;
	TextView notification_musicmessage;
	/**
	 * Action of the broadcasts sent by the notification buttons; the INTENT_BUTTONID_TAG extra
	 * carries one of the ids below.
	 */
	public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
	public static final String INTENT_BUTTONID_TAG = "ButtonId";

	/**
	 * Button ids, also used as the request codes of their PendingIntents.
	 */
	public static final int TOP = 1;
	public static final int NEXT = 2;
	public static final int CLOSE = 3;
	public static final int PALYORPAUSE = 4;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = MyApplication.getInstance();
		bReceiver = new ButtonBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_BUTTON);
		registerReceiver(bReceiver, intentFilter);
		
		messageBroadCast=new MusicMessageBroadCast();
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("cn.musicmessage.action.broadcast");
		registerReceiver(messageBroadCast, intentFilter2);
		
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

	}

	public static Notification notification;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mRemoteViews = new RemoteViews(getPackageName(),R.layout.notification_layout);
		if (BaseTools.getSystemVersion() <= Build.VERSION_CODES.GINGERBREAD) {
			//2.3及以下
			mRemoteViews.setViewVisibility(R.id.notification_relativelayout, View.GONE);
		}else {
			//2.3以上
			mRemoteViews.setViewVisibility(R.id.notification_relativelayout, View.VISIBLE);
		}
		// One Intent is reused, with its extra overwritten before each getBroadcast. Distinct
		// request codes keep the four PendingIntents separate; with one shared code,
		// FLAG_UPDATE_CURRENT would leave them all carrying the last id.
		Intent buttonIntent = new Intent(ACTION_BUTTON);

		buttonIntent.putExtra(INTENT_BUTTONID_TAG, TOP);
		PendingIntent intent_prev = PendingIntent.getBroadcast(this, TOP,
				buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.notification_topmusic,
				intent_prev);

		buttonIntent.putExtra(INTENT_BUTTONID_TAG, NEXT);
		PendingIntent intent_next = PendingIntent.getBroadcast(this, NEXT,
				buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.notification_nextmusic,
				intent_next);

		buttonIntent.putExtra(INTENT_BUTTONID_TAG, CLOSE);
		PendingIntent intent_close = PendingIntent.getBroadcast(this, CLOSE,
				buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.notification_close,
				intent_close);

		buttonIntent.putExtra(INTENT_BUTTONID_TAG, PALYORPAUSE);
		PendingIntent intent_playorpause = PendingIntent.getBroadcast(this,
				PALYORPAUSE, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.notification_playorstop,
				intent_playorpause);
		mBuilder.setContent(mRemoteViews)
				.setWhen(System.currentTimeMillis())
				// 通知产生的时间，会在通知信息里显示
				.setTicker(getString(R.string.notice_name))
				// 在status bar上显示的提示文字
				.setPriority(Notification.PRIORITY_DEFAULT)
				// 设置该通知优先级
				.setOngoing(true)
				.setSmallIcon(R.drawable.app_small_icon);// 设置通知小ICON
		notification = mBuilder.build();
		// Plain assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
		notification.flags=Notification.FLAG_ONGOING_EVENT;
		/**
		 * 设置 PendingIntent
		 */
		notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 
				0, new Intent(getApplicationContext(), MainActivity.class), 
				PendingIntent.FLAG_UPDATE_CURRENT);    
		// Every later update reposts with id 0, which replaces this notification instead of adding
		// another.
		mNotificationManager.notify(0, notification);
	}
	
    public static void add() {
    	
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// bReceiver may already be null because the close button unregisters it; messageBroadCast
		// is unregistered unconditionally.
		if (bReceiver != null) {
			unregisterReceiver(bReceiver);
		}
		unregisterReceiver(messageBroadCast);
	}

	/**
	 * Wraps an empty Intent in an activity PendingIntent with request code 1 and the caller's
	 * flags.
	 */
	public PendingIntent getDefalutIntent(int flags) {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
				new Intent(), flags);
		return pendingIntent;
	}

	public class ButtonBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_BUTTON)) {
				// A missing extra reads as 0, which matches no case and is ignored.
				int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
				switch (buttonId) {
				case TOP:
					myApplication.topmusic();
					break;
				case NEXT:
					myApplication.nextmusic();
					break;
				// Close cancels the notifications, unregisters this receiver and nulls the field
				// so onDestroy skips it, stops the service, then kills the process.
				case CLOSE:

					down();
					if (bReceiver != null) {
						unregisterReceiver(bReceiver);
						bReceiver = null;
					}

					stopService(new Intent(getApplicationContext(),
							NoticeService.class));
					android.os.Process.killProcess(android.os.Process.myPid());
					
					break;

				case PALYORPAUSE:
					myApplication.playorpause();
					// playorpause toggles first, so isPlayorpause returns the new state. True
					// shows the pause icon and false the play icon, both on MainActivity's static
					// button and in the notification.
					if (myApplication.isPlayorpause()) {
						MainActivity.music_playorpause
								.setBackgroundResource(R.drawable.main_pause);
						mRemoteViews.setImageViewResource(R.id.notification_playorstop,R.drawable.main_pause);
					} else {
						MainActivity.music_playorpause
								.setBackgroundResource(R.drawable.main_play);
						mRemoteViews.setImageViewResource(R.id.notification_playorstop,R.drawable.main_play);
					}
					mNotificationManager.notify(0, notification);
					break;
				}

			}
		}
	}
    /**
     * 删除通知
     */
    public static void down() {
        // cancelAll removes every notification this app has posted, not only id 0.
        mNotificationManager.cancelAll();
    }
    
	class MusicMessageBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.musicmessage.action.broadcast")) {
				Music music = (Music) intent.getSerializableExtra("message");
				// Shows artist and title joined by a hyphen, e.g. artist A and title B give "A-B".
				mRemoteViews.setTextViewText(R.id.notification_musicmessage, music.getArtist()+"-"+music.getMusicName());
				mNotificationManager.notify(0, notification);
			}
		}
	}
}
