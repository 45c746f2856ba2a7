/*
 * Hosts a four-tab music browser: a RadioGroup of tab buttons drives a ViewPager of song, artist,
 * album and playlist fragments, and a sliding indicator image and a horizontal scroll follow the
 * selected tab. Tab button ids equal page indices, so moveposition, onPageSelected and the radio
 * listener keep pager and tabs in step by calling into each other. A search box queries Music rows
 * through the application's DAO and shows results in a panel inside the pager container; tapping a
 * result plays it, and long-pressing opens a context menu that appends it to a playlist. Back
 * closes that panel first, then lets artist or album fragments leave their inner list.
 */
package com.prisatia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.prisatia.adapter.SongsAdapter;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.fragment.AlbumsFragment;
import com.prisatia.fragment.ArtistsFragment;
import com.prisatia.fragment.PlaylistsFragment;
import com.prisatia.fragment.SoungsFragment;
import com.prisatia.service.NoticeService;

import flac.music.equalizer.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Music_MainActivity extends FragmentActivity {

	protected static final String TAG = "MainActivity";

	/**
	 * Words of Tablines
	 */
	private static String[] tabTitle = {"SONG", "ARTIST", "ALBUM", "PLAYLIST"};

	/**
	 * ViewPager
	 */
	private ViewPager viewPager;

	/**
	 * Horizontal Scroll
	 */
	private HorizontalScrollView tabhorizontalScrollview;

	/**
	 * Fragments shown in ViewPager
	 */
	public List<Fragment> listfragment;

	/**
	 * Tab Lines
	 */
	private RadioGroup tabline_radiogroup;

	/**
	 * Tab line
	 */
	private ImageView tabline;

	/**
	 * Tabs Page Container
	 */
	private RelativeLayout tabline_relativelayout;

	/**
	 * Left position of the tab line indicator
	 */
	private int currentIndicatorLeft = 0;

	/**
	 * Number of tabs across the screen
	 */
	private int cardinality;

	/**
	 * Width in pixels of each tab button and of the indicator image, set in initView from the
	 * screen width.
	 */
	private int currentNavItemWidth;

	// 当前 ViewPager 的位置
	int viewpaperposition = -1;

	// 总的界面最底层 RelativeLayout
	RelativeLayout music_mainactivity_relativelayout;

	// 搜索view
	RelativeLayout searchview_relativelayout;

	// 主页面 文字
	TextView serchview_textview;

	/**
	 * 搜索发图片按钮
	 */
	ImageView searchview_back, searchview_search;

	/**
	 * 音乐列表
	 */
	List<Music> musiclist;

	/**
	 * 应用实例
	 */
	MyApplication myApplication;

	/**
	 * 搜索的输入框（当点击searchview_search显示 隐藏）
	 */
	private EditText searchview_edittext;

	/**
	 * ViewPager所在的容器，搜索结果也显示在这里
	 */
	RelativeLayout viewpaper_relativelayout;

	/**
	 * 显示搜索的结果（当点击searchview_search显示 隐藏）
	 */
	ListView searchlistview;

	// 搜索是否显示，
	boolean issearch = false;

	/**
	 * Taken from MyApplication in onCreate; the search watcher queries Music rows through it on
	 * every non-empty keystroke.
	 */
	private Dao<Music, Integer> musicDao;

	/**
	 * Search result panel currently placed in the pager container; null until the first non-empty
	 * search, rebuilt on each keystroke, and hidden by the search toggle, a page change or Back.
	 */
	RelativeLayout in_relativeLayout;

	/**
	 * Held as a field so the playlist picker's item click can dismiss the dialog that contains the
	 * list.
	 */
	AlertDialog alertDialog;

	/**
	 * Held as a field so the dialog's positive button can read the typed playlist name after the
	 * dialog is built.
	 */
	EditText editText;

	/**
	 * 输入法
	 */
	@SuppressWarnings("static-access")
	InputMethodManager inputMethodManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.music_mainactivity_layout);

		myApplication = MyApplication.getInstance();
		musiclist = myApplication.musiclist;
		musicDao = myApplication.getMusicDao();

		findView();
		initView();
		setListener();

		// Checks tab 0 first; the later check(selectposition) then fires the radio listener, and
		// so moveposition, only when another tab is requested.
		moveposition(0);
		Intent intent = getIntent();

		String temp = intent.getStringExtra("select");
		// The extra must be a 1-based tab number as a string: "3" selects index 2, ALBUM. A
		// missing or non-numeric value makes valueOf throw.
		int selectposition = Integer.valueOf(temp) - 1;
		viewPager.setCurrentItem(selectposition);
		tabline_radiogroup.check(selectposition);

		// Views are not laid out yet in onCreate, so getLeft() in moveposition returns 0 and
		// cannot place the indicator; the offset is computed from the tab width instead. With
		// width 310 and tab 2 the indicator jumps to 310*2 - 2*17 = 586 (duration 0) and fillAfter
		// keeps it there.
		if(selectposition != 0){

			TranslateAnimation animation = new TranslateAnimation(
					currentIndicatorLeft,
					currentNavItemWidth * selectposition - selectposition * 17, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(0);
			animation.setFillAfter(true);
			tabline.startAnimation(animation);
		}
	}

	private void findView(){

		viewpaper_relativelayout = (RelativeLayout) findViewById(R.id.viewpaper_relativelayout);
		music_mainactivity_relativelayout = (RelativeLayout) findViewById(R.id.music_mainactivity_relativelayout);
		searchview_relativelayout = (RelativeLayout) findViewById(R.id.searchview_relativelayout);
		serchview_textview = (TextView) findViewById(R.id.serchview_textview);
		searchview_back = (ImageView) findViewById(R.id.searchview_back);
		searchview_search = (ImageView) findViewById(R.id.searchview_search);
		searchview_edittext = (EditText) findViewById(R.id.searchview_edittext);
		tabline_relativelayout = (RelativeLayout) findViewById(R.id.tabline_relativelayout);
		tabhorizontalScrollview = (HorizontalScrollView) findViewById(R.id.tabhorizontalScrollview);
		tabline_radiogroup = (RadioGroup) findViewById(R.id.tabline_radiogroup);
		tabline = (ImageView) findViewById(R.id.tabline);
		viewPager = (ViewPager) findViewById(R.id.viewpaper);

		// Fetched here so the search toggle can show and hide the keyboard; the toggle skips the
		// call when this is null.
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView() {

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// At most four tabs share the screen width; with fewer titles each tab takes an equal
		// share.
		cardinality = 4;

		if (tabTitle.length < 4)
			cardinality = tabTitle.length;

		// Each tab is widened by 40 px, so on a 1080 px screen it is 1080/4 + 40 = 310 px and four
		// tabs are wider than the screen, which is why the row sits in a horizontal scroll view.
		currentNavItemWidth = (dm.widthPixels / cardinality + 40);

		ViewGroup.LayoutParams param = tabline.getLayoutParams();

		param.width = currentNavItemWidth;

		tabline.setLayoutParams(param);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Clears the group so it ends up holding exactly one button per title.
		tabline_radiogroup.removeAllViews();

		for (int i = 0; i < tabTitle.length; i++) {
			final RadioButton rb = (RadioButton) inflater.inflate(
					R.layout.radiobutton_item, null);
			RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(
					currentNavItemWidth, RadioGroup.LayoutParams.MATCH_PARENT);

			params_rb.setMargins(-7, 0, -7, 0);
			rb.setLayoutParams(params_rb);
			// The id equals the index, so checkedId from the radio listener serves directly as a
			// page index and as a child index in moveposition.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			tabline_radiogroup.addView(rb, params_rb);
		}

		TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// Order must match tabTitle: getItem returns listfragment.get(position), and onKeyDown
		// casts entries 1 and 2 to ArtistsFragment and AlbumsFragment.
		listfragment = new ArrayList<Fragment>();

		Fragment soungsFragment = new SoungsFragment();
		Fragment artistsFragment = new ArtistsFragment();
		Fragment albumsFragment = new AlbumsFragment();
		Fragment playlistsFragment = new PlaylistsFragment();

		listfragment.add(soungsFragment);
		listfragment.add(artistsFragment);
		listfragment.add(albumsFragment);
		listfragment.add(playlistsFragment);
	}

	private void setListener() {

		searchview_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow in the search bar closes the whole screen.
				finish();
			}
		});

		searchview_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Switches between the title text and the input box; closing also hides any result
				// panel, while the typed text stays in the box.
				if (issearch) {
					issearch = false;
					if (in_relativeLayout != null && in_relativeLayout.getVisibility() == View.VISIBLE) {
						in_relativeLayout.setVisibility(View.GONE);
					}
					// Focus is switched off along with the box so a hidden box cannot keep
					// keyboard focus.
					searchview_edittext.setVisibility(View.GONE);
					searchview_edittext.setFocusable(false);
					searchview_edittext.setFocusableInTouchMode(false);
					serchview_textview.setVisibility(View.VISIBLE);
				} else {

					issearch = true;
					searchview_edittext.setVisibility(View.VISIBLE);
					searchview_edittext.setFocusable(true);
					searchview_edittext.setFocusableInTouchMode(true);
					searchview_edittext.requestFocus();
					serchview_textview.setVisibility(View.GONE);

				}

				// toggleSoftInput flips the keyboard state on each press, so it opens as the box
				// appears and closes as it hides.
				if(inputMethodManager != null)
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		});

		searchview_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			@SuppressLint("ResourceAsColor")
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// An empty box runs no query, so clearing the text leaves the last results on
				// screen.
				if (s.length() >= 1) {

					try {
						// Matches the typed text anywhere in the title or the artist, one row per
						// distinct title; typing "lo" finds a title "Hello" as well as any song
						// whose artist contains "lo".
						List<Music> albumlist = musicDao.queryBuilder().groupBy("musicName").where()
								.like("musicName", "%" + s.toString() + "%").or()
								.like("artist", "%" + s.toString() + "%").query();
						// With no matches, a fixed 150 px panel holding the no-data text takes the
						// place of the result list.
						if (albumlist.size() == 0) {
							in_relativeLayout = new RelativeLayout(
									Music_MainActivity.this);
							in_relativeLayout.setBackgroundColor(getResources().getColor(R.color.yello_text));
							in_relativeLayout.setPadding(30, 10, 30, 50);
							RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, 150);
							in_relativeLayout.setGravity(Gravity.CENTER);

							TextView textview = new TextView(Music_MainActivity.this);
							textview.setText(R.string.no_data);
							textview.setTextColor(getResources().getColor(R.color.allWhite));
							in_relativeLayout.addView(textview);

							// The container's first child is removed before adding, so each
							// keystroke swaps the panel instead of stacking another.
							if(viewpaper_relativelayout.getChildCount() > 0)
								viewpaper_relativelayout.removeViewAt(0);
							// 添加
							viewpaper_relativelayout.addView(
									in_relativeLayout, lp1);

						} else {

							in_relativeLayout = new RelativeLayout(
									Music_MainActivity.this);
							in_relativeLayout.setBackgroundColor(getResources().getColor(R.color.yello_text));
							in_relativeLayout.setPadding(30, 10, 30, 50);
							searchlistview = new ListView(Music_MainActivity.this);

							in_relativeLayout.setVisibility(View.VISIBLE);
							final SongsAdapter songsAdapter = new SongsAdapter(
									Music_MainActivity.this, albumlist);
							searchlistview.setAdapter(songsAdapter);

							RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							lp1.addRule(RelativeLayout.CENTER_IN_PARENT,
									RelativeLayout.TRUE);

							in_relativeLayout.addView(searchlistview);

							// Registering the list lets a long-press whose listener returns false
							// open the menu built in onCreateContextMenu.
							registerForContextMenu(searchlistview);// 此处将item注册到上下文菜单
							searchlistview
									.setOnItemLongClickListener(new OnItemLongClickListener() {

										@Override
										public boolean onItemLongClick(
												AdapterView<?> parent, View view,
												int position, long id) {

											// Maps the song to its index in the full library by
											// media store id. With no match, addlistposition keeps
											// its old value. Returning false lets the registered
											// context menu open.
											Music music = (Music) searchlistview.getItemAtPosition(position);
											int musicid = music.getMusicId();

											for(int i = 0; i < musiclist.size(); i++){

												int allmusicid = musiclist.get(i).getMusicId();
												if(musicid == allmusicid)
													myApplication.addlistposition = i;
											}
											return false;
										}
									});

							searchlistview
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											// Matched by media store id. With no match,
											// tempposition stays -1 and nothing plays.
											int musicid = albumlist.get(position).getMusicId();

											int tempposition = -1;
											for (int i = 0; i < musiclist.size(); i++) {

                                                int tempmusicid = musiclist.get(i).getMusicId();

                                                if(musicid == tempmusicid)
                                                    tempposition = i;
											}
											if (tempposition < 0)
												return;
                                            // The index is into myApplication.musiclist, not into
                                            // the search results, so the song is found by id even
                                            // when the two lists order songs differently.
                                            myApplication.setSoungsposition(tempposition);

											myApplication.playmusic();
											myApplication.setIslistpaly(false);
											myApplication.setIsartistsoralbums(false);
											// 传到主页
											MainActivity.music_playorpause
													.setBackgroundResource(R.drawable.main_pause);
											// 传到通知栏
											NoticeService.mRemoteViews
													.setImageViewResource(
															R.id.notification_playorstop,
															R.drawable.main_pause);
											// Reposts the notification under id 0 so the swapped
											// play/pause image in the shared remote views appears.
											NoticeService.mNotificationManager
													.notify(0,
															NoticeService.notification);

										}
									});

							// 添加
							if(viewpaper_relativelayout.getChildCount() > 0)
								viewpaper_relativelayout.removeViewAt(0);

							viewpaper_relativelayout.addView(
									in_relativeLayout, lp1);
						}

					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		tabline_radiogroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					// 点击radiogroup

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						moveposition(checkedId);
					}
				});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageSelected(int position) {

				// Set only here, so it stays -1 until the first page selection; in that state Back
				// matches no case in onKeyDown and returns false.
				viewpaperposition = position;
				if (tabline_radiogroup != null) {

					// Clicking the matching button checks it, which runs moveposition; its
					// setCurrentItem then targets the page already shown, so the two listeners do
					// not loop.
					tabline_radiogroup.getChildAt(position).performClick();
				}
				// 当滑动viewpage关闭搜索的listview
				if (in_relativeLayout != null && in_relativeLayout.getVisibility() == View.VISIBLE) {
					in_relativeLayout.setVisibility(View.GONE);
				}

			}
		});
	}

	// 负责管理四个Fragement的切换
	class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return listfragment.get(position);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			// Page count follows the titles, so listfragment must hold at least as many fragments
			// as tabTitle has entries.
			return tabTitle != null ? tabTitle.length : 0;
		}
	}

	public void moveposition(int checkedId) {

		tabline_radiogroup.check(checkedId);

		// Both ends carry a 20 px offset, while currentIndicatorLeft is stored without it, so each
		// slide starts where the previous one ended.
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft + 20,
				((RadioButton) tabline_radiogroup.getChildAt(checkedId))
						.getLeft() + 20, 0, 0);
		animation.setInterpolator(new LinearInterpolator());

		animation.setDuration(300);
		// true:图片停在动画结束位置
		animation.setFillAfter(true);

		tabline.startAnimation(animation);

		currentIndicatorLeft = ((RadioButton) tabline_radiogroup
				.getChildAt(checkedId)).getLeft();

		viewPager.setCurrentItem(checkedId);
		// Scrolls so the chosen tab sits where tab 1 starts: for tab 3 the offset is left(3) -
		// left(1), about two tab widths. For tab 0 x is negative and the view scrolls to its
		// start. This needs at least two tab buttons.
		int x = 0;

		if (checkedId > 0) {
			x = ((RadioButton) tabline_radiogroup.getChildAt(checkedId)).getLeft();
		}
		x = x - ((RadioButton) tabline_radiogroup.getChildAt(1)).getLeft();
		tabhorizontalScrollview.smoothScrollTo(x, 0);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.music_mainactivity_onlongclick, menu);// 自定义上下文菜单
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.add_list_musicactivity:

			ListView listListview = new ListView(Music_MainActivity.this);
			// groups holds playlist names and childs holds song lists at the same indices, so the
			// clicked row's position picks the matching list.
			List listviewlist = myApplication.groups;
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					Music_MainActivity.this,
					android.R.layout.simple_dropdown_item_1line, listviewlist);

			listListview.setAdapter(arrayAdapter);
			listListview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Appends the song whose index the long-press stored in addlistposition;
					// removing and re-adding at the same index keeps childs in the same order.
					List<Music> list = myApplication.childs.get(position);
					list.add(myApplication.musiclist
							.get(myApplication.addlistposition));

					myApplication.childs.remove(position);
					myApplication.childs.add(position, list);

					myApplication.clearChilds(Music_MainActivity.this);

					alertDialog.dismiss();
				}
			});
			alertDialog = new AlertDialog.Builder(Music_MainActivity.this)
					.create();
			alertDialog.setTitle(R.string.addislist);

			alertDialog.setView(listListview);
			alertDialog.show();

			break;

		default:
			return super.onContextItemSelected(item);

		}

		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A visible result panel takes the first Back press and is only hidden.
			if (in_relativeLayout != null && in_relativeLayout.getVisibility() == View.VISIBLE) {
				in_relativeLayout.setVisibility(View.GONE);
				return false;
			}
			switch (viewpaperposition) {
			case 0:

				// 父类的返回键事件
                onBackPressed();
				return true;
			case 1:

				// While the fragment's static islistview flag is set, Back goes to that fragment
				// to leave its inner list and the flag is cleared; otherwise the screen closes.
				if (ArtistsFragment.islistview) {
					((ArtistsFragment) listfragment.get(1)).onKeyDown(keyCode, event);
					ArtistsFragment.islistview = false;
				}else{
                    // 父类的返回键事件
                    onBackPressed();
                }
				return true;
			case 2:

				if (AlbumsFragment.islistview) {
					((AlbumsFragment) listfragment.get(2)).onKeyDown(keyCode, event);
					AlbumsFragment.islistview = false;
				}else{
                    // 父类的返回键事件
                    onBackPressed();
                }
				return true;

			case 3:

				// 父类的返回键事件
                onBackPressed();
				return true;
			}

		}
		return false;
	}

	public void addlist(){

		//设置窗口
		editText = new EditText(this);
		new AlertDialog.Builder(this).setTitle(R.string.sendlistname)
				.setIcon(android.R.drawable.ic_dialog_info).setView(
				editText).setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Adds the name and an empty song list together so groups and childs keep
						// matching indices.
						myApplication.groups.add(editText.getText().toString().trim());
						// 新建一个music列表
						List<Music> list = new ArrayList<Music>();
						myApplication.childs.add(list);
						myApplication.clearChilds(Music_MainActivity.this);
					}
				}).setNegativeButton(R.string.cancal,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AlbumsFragment.isrestartload = true;
	}
}
