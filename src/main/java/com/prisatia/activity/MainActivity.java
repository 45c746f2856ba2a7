/*
 * Runs the player's main screen: a scrollable strip of four tabs kept in step with a ViewPager of
 * fragments, plus a playback bar for the current track. Playback state lives in MyApplication; the
 * button handlers call into it and then show the new state on the buttons and on the notification
 * held by NoticeService. Two broadcast receivers feed the bar: one when a new track starts, one
 * with periodic progress. onCreate needs its order: views are looked up, then the tabs are built,
 * then listeners are attached, then saved playback and repeat and shuffle modes are restored. An
 * audio Uri sent from another app is stored in mUri and handled once in onStart by startPlayback,
 * which looks it up through the content resolver and plays the library entry whose title matches.
 */
package com.prisatia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobcells.CellsView;
import com.mobcells.MobCells;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.common.AnimateFirstDisplayListener;
import com.prisatia.common.BaseTools;
import com.prisatia.common.Timecontrol;
import com.prisatia.fragment.EqualizerFragment;
import com.prisatia.fragment.MusicFragment;
import com.prisatia.fragment.PresetFragment;
import com.prisatia.fragment.VisualizerFragment;
import com.prisatia.service.NoticeService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import flac.music.equalizer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rate.mobcells.Rate;
import rate.mobcells.SSButtonPressListener;

public class MainActivity extends FragmentActivity {
	protected static final String TAG = "MainActivity";
	/**
	 * The number of titles sets how many radio buttons are made and the pager's page count;
	 * getItem indexes listfragment by position, so listfragment must hold at least this many
	 * fragments.
	 */
	private static String[] tabTitle = {"MUSIC","PRESET","EQUALIZER","VISUALIZER"};
	private CellsView cellsView;
	private RelativeLayout tabline_relativelayout;
	private HorizontalScrollView tabhorizontalScrollview;
	private RadioGroup tabline_radiogroup;
	private ImageView tabline;
	private ViewPager viewPager; 
	/**
	 * Static and rebuilt by each initView call; the pager adapter reads it when it builds a page.
	 */
	public static List<Fragment> listfragment; 
	/**
	 * How many tabs share the screen width: four, or fewer if there are fewer titles.
	 */
	private int cardinality; 
	/**
	 * Width in pixels given to every tab button and to the sliding indicator.
	 */
	private int currentNavItemWidth;
	public static MainActivity mainactivity_instance = null;
	public static ImageView music_playorpause;
	RelativeLayout music_restart,music_topmusic,music_nextmusic,music_model;
	
	ImageView main_musicpicture,single_music_icon;
	TextView main_musicnowtime,main_musictime,main_musicname,main_musicartist;
	SeekBar main_musicseekbar;
	
	MusicMessageBroadCast musicMessageBroadCast;
	MusicDynamicBroadcastReceiver musicDynamicBroadcastReceiver;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	MyApplication myApplication;
	MediaPlayer mediaPlayer;
	Long maxtime;
	ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Decides whether a seek bar change moves the player. The progress receiver sets it to false;
	 * the next change that arrives while it is false does not seek and sets it back to true, so
	 * later changes seek.
	 */
	boolean seekbarboolean = false;   
	boolean randomboolean = false;
	Intent serviceintent;
	/**
	 * Repeat mode: 0, 1 or 2, kept in step with MyApplication's single-play value and the saved
	 * "isSingleint" setting.
	 */
	int restart_temp;

	/**
	 * Horizontal offset where the indicator now sits, used as the start of its next slide.
	 */
	private int currentIndicatorLeft = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main); 
		mainactivity_instance = MainActivity.this;
		myApplication = MyApplication.getInstance();
		mediaPlayer = MyApplication.mediaPlayer;
		// Album art gets rounded corners of 8 px and is cached in memory and on disk; one default
		// drawable stands in while loading, for an empty Uri and on failure.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ablums_defealt)
				.showImageForEmptyUri(R.drawable.ablums_defealt)
				.showImageOnFail(R.drawable.ablums_defealt)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(8))
				.build();
		musicMessageBroadCast = new MusicMessageBroadCast();
		musicDynamicBroadcastReceiver = new MusicDynamicBroadcastReceiver();
		// The receivers are registered here and unregistered in onDestroy. They write to views
		// that findView sets below, but broadcasts reach them on the main thread only after
		// onCreate has returned.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.musicmessage.action.broadcast");
		registerReceiver(musicMessageBroadCast, filter);
		
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("cn.musicdynamic.action.broadcast");
		registerReceiver(musicDynamicBroadcastReceiver, filter1);
		if(cellsView == null)   
		{
			cellsView = new CellsView(this);   
			// The view is 30 dp tall, converted to pixels for this screen.
			cellsView.setSize(BaseTools.dip2px(MainActivity.this, 30));   
		}
		LinearLayout ll = (LinearLayout)findViewById(R.id.gift_area);
		ll.addView(cellsView);
		// findView must come first because initView, the listeners and the load methods all use
		// the views it sets.
		findView();
		initView();
		setListener();
		moveToposition(0);
		startservice();
		// Restores the last track before the shuffle and repeat buttons are set from saved
		// settings.
		loadLastTimeMusic(); 
		loadIsRandom();
		loadIsSingle();
		// An audio file opened from another app when this screen is first created.
		if (savedInstanceState == null)
			mUri = getIntent().getData();
	} 
	@Override
	protected void onResume() {
		super.onResume();
		MobCells.onResume(this, cellsView);
		MobclickAgent.onResume(this);
	}

	@SuppressLint("ResourceAsColor") private void initView() 
	{ 
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		cardinality = 4; 
		if(tabTitle.length < 4) 
			cardinality = tabTitle.length;
		// Example: a 1080 px screen with four tabs gives 1080 / 4 + 40 = 310 px per tab, so the
		// strip is wider than the screen and scrolls sideways.
		currentNavItemWidth = dm.widthPixels / cardinality + 40;
		ViewGroup.LayoutParams param = tabline.getLayoutParams();
		param.width = currentNavItemWidth;
		tabline.setLayoutParams(param);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		tabline_radiogroup.removeAllViews();
		
		for (int i=0 ; i < tabTitle.length ; i ++) 
		{
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton_item, null);   
			RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(currentNavItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			// Negative side margins make neighbouring buttons overlap by 7 px on each side.
			params_rb.setMargins(-7, 0, -7, 0);
			rb.setLayoutParams(params_rb);
			// The id equals the index, so the checkedId that moveToposition receives indexes both
			// the radio group and the pager.
			rb.setId(i);
			rb.setText(tabTitle[i]);   
			tabline_radiogroup.addView(rb, params_rb);
		} 
		
		// The adapter reads listfragment only in getItem, when the pager builds a page, so the
		// list has to be filled by then.
		TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());  
		viewPager.setAdapter(pagerAdapter);
		
		listfragment = new ArrayList<Fragment>();
		Fragment musicfragment = new MusicFragment();
		Fragment presetfragment = new PresetFragment();
		Fragment equalizerfragment = new EqualizerFragment();
		Fragment visualizerfragment = new VisualizerFragment();
		listfragment.add(musicfragment);
		listfragment.add(presetfragment);
		listfragment.add(equalizerfragment);
		listfragment.add(visualizerfragment);
	} 
	
	private void setListener() { 		
		// The two listeners drive each other. Checking a tab calls moveToposition, which sets the
		// pager's page. Swiping the pager clicks the matching tab, which checks it. This stops
		// because checking a tab that is already checked does not report again.
		tabline_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
			
			@Override 
			public void onCheckedChanged(RadioGroup group, int checkedId) { 
				moveToposition(checkedId);
			}
		}); 
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 

			@Override 
			public void onPageSelected(int position) { 
				if (tabline_radiogroup != null) 
					tabline_radiogroup.getChildAt(position).performClick();
				
			} 

			@Override 
			public void onPageScrolled(int arg0, float arg1, int arg2) { 
			
			} 

			@Override 
			public void onPageScrollStateChanged(int arg0) { 
			} 
		}); 
	} 
	
	private void findView() { 
		main_musicpicture = (ImageView)findViewById(R.id.main_musicpicture);
		single_music_icon = (ImageView)findViewById(R.id.single_music_icon);
		main_musicnowtime = (TextView)findViewById(R.id.main_musicnowtime);
		main_musictime = (TextView)findViewById(R.id.main_musictime);
		main_musicname = (TextView)findViewById(R.id.main_musicname);
		main_musicartist = (TextView)findViewById(R.id.main_musicartist);
		main_musicseekbar = (SeekBar)findViewById(R.id.main_musicseekbar);
		music_restart = (RelativeLayout)findViewById(R.id.music_restart);
		music_topmusic = (RelativeLayout)findViewById(R.id.music_topmusic);
		music_playorpause = (ImageView)findViewById(R.id.music_playorpause);
		music_nextmusic = (RelativeLayout)findViewById(R.id.music_nextmusic);
		music_model = (RelativeLayout)findViewById(R.id.music_model);
		
		tabline_relativelayout = (RelativeLayout)findViewById(R.id.tabline_relativelayout);
		tabhorizontalScrollview = (HorizontalScrollView)findViewById(R.id.tabhorizontalScrollview);
		tabline_radiogroup = (RadioGroup) findViewById(R.id.tabline_radiogroup); 
		tabline = (ImageView) findViewById(R.id.tabline); 
		viewPager = (ViewPager) findViewById(R.id.viewpaper); 
		
		
		// The listeners are fields set up when the activity is built, so they exist before
		// findView runs.
		music_restart.setOnClickListener(music_restart_listener);
		music_topmusic.setOnClickListener(music_topmusic_listener);
		music_playorpause.setOnClickListener(music_playorpause_listener);
		music_nextmusic.setOnClickListener(music_nextmusic_listener);
		music_model.setOnClickListener(music_model_listener);
		
	} 
	
	
	public void moveToposition(int checkedId) 
	{ 
		tabline_radiogroup.check(checkedId); 
		// Slides the indicator from its last offset to the left edge of the chosen tab; fillAfter
		// keeps it there once the 300 ms slide ends. When called from onCreate the buttons have
		// not been laid out yet, so getLeft is 0 and the indicator stays at 0.
		TranslateAnimation animation = new TranslateAnimation( 
				currentIndicatorLeft,   
				((RadioButton) tabline_radiogroup
						.getChildAt(checkedId)).getLeft(), 0f,   
				0f );   
		animation.setInterpolator(new LinearInterpolator()); 
		animation.setDuration(300); 
		animation.setFillAfter(true); 
		tabline.startAnimation(animation); 
		currentIndicatorLeft = (( RadioButton) 
				tabline_radiogroup.getChildAt(checkedId)).getLeft(); 
		viewPager.setCurrentItem(checkedId); 
		
		// Scrolls the strip so that the tab before the chosen one stays on screen: x is the chosen
		// tab's left edge minus tab 1's left edge. For index 2 that is about one tab width. For
		// index 0 x is negative, and the scroll view clamps it to 0.
		int x = 0;  
		 if (checkedId > 0) { 
			x = ((RadioButton) tabline_radiogroup.getChildAt(checkedId)).getLeft(); 
			}  
		x -= ((RadioButton) tabline_radiogroup.getChildAt(1)).getLeft(); 
		tabhorizontalScrollview.smoothScrollTo(x, 0); 
	} 
	/**
	 * Hands out the prebuilt fragments from listfragment rather than making new ones; the page
	 * count follows tabTitle.
	 */
	class TabFragmentPagerAdapter extends FragmentPagerAdapter { 
		 public TabFragmentPagerAdapter(FragmentManager fm) { 
			super(fm); 
		} 

		@Override 
		public Fragment getItem(int position) { 
			return listfragment.get(position); 
		} 

		@Override 
		public int getCount() { 
			return tabTitle != null ? tabTitle.length : 0; 
		} 
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a rating dialog instead of closing the screen. Both buttons move the task to
		// the background, so the activity and playback keep running. Returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			Rate.showRateDialog(this,
					true, 
					new SSButtonPressListener(){

						@Override
						public void onPress(Dialog dialog) {
							MainActivity.this.moveTaskToBack(true);
						}
		       
		   }, new SSButtonPressListener() {

			   @Override
			   public void onPress(Dialog dialog) {
				   MainActivity.this.moveTaskToBack(true);

			   }

		   }, null);

		   return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	/**
	 * Keeps the intent in serviceintent because stopservice stops the service with that same
	 * intent, so startservice must have run first.
	 */
	public void startservice()
	{
		serviceintent = new Intent(MainActivity.this,NoticeService.class);
		startService(serviceintent);
	}
	public void stopservice()
	{
		stopService(serviceintent);
	}
	
	
	
    /**
     * Each press shows an ad, then moves the repeat mode from 0 to 1 to 2 and back to 0. Mode 1
     * turns on single play and shows the icon. Mode 2 turns single play off and hides the icon but
     * keeps the pressed background. Mode 0 restores the normal background. loadIsSingle sets the
     * same three states from the saved value.
     */
    View.OnClickListener music_restart_listener = new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View arg0) {		
	    		AdManager.showAd(MainActivity.this, new AdManager.AdShowListener(){

					@Override
					public void showFinish(int arg0) {
			    		
			    		
			    		switch (restart_temp) {
			    		case 0:
			    			myApplication.setIssingle(true);
			    			single_music_icon.setVisibility(View.VISIBLE);
							music_restart.setBackgroundResource(R.drawable.main_playaction_otherbg_press);
							myApplication.setSingleint(1);
			    			restart_temp = 1;
			    			break;
			    		case 1:
							single_music_icon.setVisibility(View.GONE);
							myApplication.setIssingle(false);
							restart_temp = 2;
							myApplication.setSingleint(2);
			    			break;
			    		case 2:
							myApplication.setIssingle(false);
							music_restart.setBackgroundResource(R.drawable.main_playaction_otherbg_normal);
							restart_temp = 0;
							myApplication.setSingleint(0);
			    			break;
			    		default:
			    			break;
			    		}
					}
	    			
	    		});
	    		
			}
		};	
	
		/**
		 * Goes back one track straight away, with no ad step.
		 */
		View.OnClickListener music_topmusic_listener = new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View arg0) {	
	    		myApplication.topmusic();
			}
		};	
		
		/**
		 * After the ad step, toggles playback and then shows the resulting state on both the bar
		 * button and the notification. Posting with id 0 replaces the notification already shown.
		 */
		View.OnClickListener music_playorpause_listener = new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View arg0) {			
	    		AdManager.showAd(MainActivity.this, new AdManager.AdShowListener(){

					@Override
					public void showFinish(int arg0) {
						myApplication.playorpause();
		    			if (myApplication.isPlayorpause())
						{
							music_playorpause.setBackgroundResource(R.drawable.main_pause);
							NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop, R.drawable.main_pause);
							NoticeService.mNotificationManager.notify(0, NoticeService.notification);
						}
						else
						{
							music_playorpause.setBackgroundResource(R.drawable.main_play);
							NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop, R.drawable.main_play);
							NoticeService.mNotificationManager.notify(0, NoticeService.notification);
						}
					}
	    			
	    		});
			}
		};	
		View.OnClickListener music_nextmusic_listener = new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View arg0) {		
	    		AdManager.showAd(MainActivity.this, new AdManager.AdShowListener(){

					@Override
					public void showFinish(int arg0) {
	    		
	    				myApplication.nextmusic();
					}
	    			
	    		});
	    		
			}
		};	
		
		/**
		 * After the ad step, flips shuffle mode; the toast names the new mode, and the pressed
		 * background means shuffle is on.
		 */
		View.OnClickListener music_model_listener = new View.OnClickListener() {
	    	
			@Override
	    	public void onClick(View arg0) {		
	    		AdManager.showAd(MainActivity.this, new AdManager.AdShowListener(){

					@Override
					public void showFinish(int arg0) {
	    		
						if (myApplication.isRandomboolean())
						{
							Toast.makeText(getApplicationContext(), getString(R.string.mainactivity_sequence), Toast.LENGTH_SHORT).show();
							music_model.setBackgroundResource(R.drawable.main_playaction_otherbg_normal);
							myApplication.setRandomboolean(false);
						}
						else
						{
							Toast.makeText(getApplicationContext(), getString(R.string.mainactivity_shuffle), Toast.LENGTH_SHORT).show();
							music_model.setBackgroundResource(R.drawable.main_playaction_otherbg_press);
							myApplication.setRandomboolean(true);
						}
					}
	    			
	    		});
			}
		};
	 @Override
	 protected void onDestroy() {
	    super.onDestroy();
	    unregisterReceiver(musicMessageBroadCast);
	    unregisterReceiver(musicDynamicBroadcastReceiver);
	    }
	  /**
	   * Handles the message sent when a track starts. It fills in name, artist and album art,
	   * writes the total length, and resets the seek bar, whose range is the track length in
	   * milliseconds.
	   */
	  class MusicMessageBroadCast  extends BroadcastReceiver {

		  
		  	  @Override
		       public void onReceive(Context context, Intent intent) {            //判断，剔除其他广播
		              if (intent.getAction().equals("cn.musicmessage.action.broadcast")){  
		            	  Music music = (Music) intent.getSerializableExtra("message");
		            	  	main_musicname.setText(""+music.getMusicName());
		            	  	main_musicartist.setText(""+music.getArtist());
		            	  	ImageLoader imageLoader = ImageLoader.getInstance();
		            	    imageLoader.displayImage("file://"+myApplication.getAlbumArt(MainActivity.this, music.getAlbumid()), main_musicpicture, options, animateFirstListener);
		            	  	// Example: a length of "215000" ms gives 215 s, 3 minutes and 35 s,
		            	  	// shown as "3:35"; 185000 gives 3 and 5, padded to "3:05". A missing
		            	  	// length shows "0:00".
		            	  	maxtime = 0l;
		            	  	if (music.getMusicTime() != null)
		            	  		maxtime = Long.valueOf(music.getMusicTime());
		            	  	Long mtime =  maxtime/1000;
		            	   	Long ftime = mtime/60; 
		            	   	String mmtime = ""+mtime%60;
		            	   	if (mmtime.length()<2)
		            	   	{
		            	   		mmtime = "0"+mmtime;
		            	   	}
		            	   	main_musictime.setText(ftime+":"+mmtime);
		            	   	// Max and progress are in milliseconds, the unit seekTo takes. A
		            	   	// missing length gives a max of 0.
		            	   	main_musicseekbar.setMax(Integer.valueOf(music.getMusicTime() == null ? "0" : music.getMusicTime()));
		            	   	main_musicseekbar.setProgress(0);
		            	   	// A new listener replaces the previous one with each track message.
		            	   	main_musicseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								
								@Override
								public void onStopTrackingTouch(SeekBar arg0) {
									
								}
								
								@Override
								public void onStartTrackingTouch(SeekBar arg0) {
									
								}
								
								@Override
								public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
									if (seekbarboolean)
									{
										mediaPlayer.seekTo(arg1);
									}
									else
									{
										seekbarboolean = true;
									}
									// The label follows the bar here only while the player is
									// paused; while playing, the progress receiver writes it.
									if (!mediaPlayer.isPlaying())//没有播放
									{
										main_musicnowtime.setText(Timecontrol.timetoString(Long.valueOf(arg1)));					
									}
								}
							});
		            	   	
		            	  
		        	}
	      }

	}
	  	/**
	  	 * Applies the progress broadcast in milliseconds, 0 if the extra is missing, to the bar
	  	 * and the time label.
	  	 */
	  	class MusicDynamicBroadcastReceiver extends BroadcastReceiver{  
		  @Override  
		  public void onReceive(Context context, Intent intent) {  
			  if(intent.getAction().equals ("cn.musicdynamic.action.broadcast" )){  
				  int progress = intent.getIntExtra("progress", 0);
				  main_musicseekbar.setProgress(progress);
				  main_musicnowtime.setText(Timecontrol.timetoString(Long.valueOf(progress)));	
				  	seekbarboolean = false; 
			  }  
		  }  
    }  
	  
	  /**
	   * Audio Uri waiting to be played. It is set in onCreate on first creation and in
	   * onNewIntent, and cleared by startPlayback.
	   */
	  Uri mUri;
	  @Override
	  protected void onNewIntent(Intent intent) {
	      super.onNewIntent(intent);
	      mUri = intent.getData();
	  }
	  @Override
	  protected void onStart() {
	      super.onStart();
	      startPlayback();
	  }
	  private void startPlayback() {
		  
		  // Copies the field and clears it, so the same Uri is handled only once even when onStart
		  // runs again.
		  Uri mUri = this.mUri;
	      this.mUri = null;

	      if (mUri != null) { 
	          String scheme = mUri.getScheme();
	          
			  // The handler is created on the main thread and its callback runs there, so it may
			  // update views directly.
			  AsyncQueryHandler mAsyncQueryHandler = new AsyncQueryHandler(getContentResolver()) {
		      @Override
		      protected void onQueryComplete(int token, Object cookie, Cursor cursor) { // 查询结束会调用
		    	  // Only the first row is read. For a "media" content Uri and for a file path, the
		    	  // query asks only for a few columns, so album_id and duration are absent and
		    	  // their blocks are skipped; only other content Uris, queried without a column
		    	  // list, can fill them.
		    	  if (cursor != null && cursor.moveToFirst()) {
			            // 得到歌名
			            
			            int titleIdx = cursor.getColumnIndex("title");
			            int artistIdx = cursor.getColumnIndex("artist");
			            int time = cursor.getColumnIndex("duration"); // 播放时长
			            int albumindex = cursor.getColumnIndex("album_id");
			            
			            if (albumindex >= 0) {
			            	int albumid = cursor.getInt(albumindex);
							String albumart = MyApplication.getAlbumArt(getApplicationContext(), albumid);
							ImageLoader imageLoader = ImageLoader.getInstance();
			          	    imageLoader.displayImage("file://"+albumart, main_musicpicture, options, animateFirstListener);
			            }
			            if (titleIdx >= 0) {
			            	String temp = cursor.getString(titleIdx);
			            	
			            	// A title that is not in the library plays nothing and leaves the screen as it was.
			            	int position = -1;
			    			// Looks the title up in the library list; if titles repeat, the last
			    			// match wins.
			    			for(int i= 0;i<myApplication.musiclist.size();i++)
			    			{
			    				if (temp.equals(myApplication.musiclist.get(i).getMusicName()))
			    					position = i;
			    			}
			    			if (position >= 0) {
			            	main_musicname.setText(temp);
			    			// Plays the matched library entry and sets MyApplication's list-play
			    			// and artist-or-album flags to false, then shows the pause state on
			    			// the button and the notification.
			    			myApplication.setSoungsposition(position);
			    			myApplication.playmusic();
			    			myApplication.setIslistpaly(false);
			    			myApplication.setIsartistsoralbums(false);
			    			music_playorpause.setBackgroundResource(R.drawable.main_pause);
			    			NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop, R.drawable.main_pause);
							NoticeService.mNotificationManager.notify(0, NoticeService.notification);
				            if (artistIdx >= 0) {
				            	String artist = cursor.getString(artistIdx);
				            	main_musicartist.setText(artist);
				            }
				            if (time >= 0) {
				            	String string = cursor.getString(time);
				            	// Shows the raw duration string, not the minutes and seconds
				            	// format the track receiver uses.
				            	main_musictime.setText(string);
				            }
			    			}
			            }
			        } else {
			            Log.w("error", "empty cursor");
			        }
			        if (cursor != null) {
			            cursor.close();
			        }
		      }
		  };
	          
	          // Content Uris are queried directly; file Uris are looked up in the external audio
	          // table by path; any other scheme is ignored.
	          if (scheme.equals("content")) {
	        	  if("media".equals(mUri.getAuthority())){ //这个判断语句一般都是成立的,除非是非常的文件
						 mAsyncQueryHandler.startQuery(0, null, mUri, new String[] {  
				                 MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.ARTIST},  
				                 null, null, null);
	        	  }else{
					 mAsyncQueryHandler.startQuery(0, null, mUri, null,null, null,null);
						 }
	          } else if (scheme.equals("file")) {
	        	  
	        	  String path = mUri.getPath();
		          // 根据数据路径获取音频文件在数据库中的信息
			      mAsyncQueryHandler.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			                new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			                		MediaStore.Audio.Media.ARTIST }, MediaStore.Audio.Media.DATA+"=?",
			                        new String[] {path}, null);
			      
			      // Besides the query, broadcasts the file path under "name".
			      Intent intent = new Intent("com.tarena.action.JUMP_OTHER");
		          intent.putExtra("name", path); 
		        
		          sendBroadcast(intent);
			      
	          }
	      }
		
	  }
	  
	  @Override
		protected void onPause() {
			super.onPause();
			// Hands the pause to the same two libraries that onResume informs.
			MobCells.onPause(this);
			MobclickAgent.onPause(this);
		}
	  
	  /**
	   * Restores the saved track index, 0 if none, starts it, then calls playorpause once to
	   * toggle the state playmusic left.
	   */
	  public void loadLastTimeMusic()
	  {
		 int soung = BaseTools.getInt(getApplicationContext(), "LastTimeMusic", 0);
		 myApplication.setSoungsposition(soung);
		 myApplication.playmusic();
		 myApplication.playorpause();
	  }
	  
	  public void loadIsSingle()
	  {
		  // Sets the buttons and MyApplication from the saved repeat mode without moving to the
		  // next one; any value other than 0, 1 or 2 leaves things as they are.
		  restart_temp = BaseTools.getInt(getApplicationContext(), "isSingleint", 0);	
		  switch (restart_temp) {
		case 0:
			myApplication.setIssingle(false);
			music_restart.setBackgroundResource(R.drawable.main_playaction_otherbg_normal);
			myApplication.setSingleint(0);
			break;
		case 1:
			myApplication.setIssingle(true);
			single_music_icon.setVisibility(View.VISIBLE);
			music_restart.setBackgroundResource(R.drawable.main_playaction_otherbg_press);
			myApplication.setSingleint(1);
			break;
		case 2:
			myApplication.setIssingle(false);
			music_restart.setBackgroundResource(R.drawable.main_playaction_otherbg_press);
			single_music_icon.setVisibility(View.GONE);
			myApplication.setSingleint(2);
			break;
		default:
			break;
		}
	  }
	  public void loadIsRandom()
	  {
		  // Reads the saved shuffle setting, false if none, and shows it on the mode button.
		  boolean temp = BaseTools.getBoolean(getApplicationContext(), "isRandomPlayer", false);
		  myApplication.setRandomboolean(temp);
		  
		  if (myApplication.isRandomboolean()) 
		  {
			  music_model.setBackgroundResource(R.drawable.main_playaction_otherbg_press);
		  }
		  else
		  {
			  music_model.setBackgroundResource(R.drawable.main_playaction_otherbg_normal);
		  }
			

	  }
}
