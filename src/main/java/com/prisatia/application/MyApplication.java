/*
 * Holds the app-wide music player state: it scans the device's audio library, owns one MediaPlayer
 * with an Equalizer on its session, and keeps the user's playlists. Nearly all state is static and
 * shared, above all soungsposition, the index into musiclist that every skip, shuffle and play
 * call reads and writes. Moving to another track takes three steps: pick the new index for the
 * current mode, wrap it with handleSoungsPosition, then let randomMusic override it when shuffle
 * is on. Playlist names and members are saved as JSON strings through BaseTools, reloaded at
 * startup and shown through a shared TreeViewAdapter.
 */
package com.prisatia.application;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.provider.MediaStore;

import com.j256.ormlite.dao.Dao;
import com.prisatia.adapter.TreeViewAdapter;
import com.prisatia.bean.Music;
import com.prisatia.common.BaseTools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import flac.music.equalizer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
	public static MyApplication instance;
	Music music;
	/**
	 * Every track found on external storage, in cursor order. soungsposition always indexes this
	 * list, even when playback follows a playlist or an artist or album list.
	 */
	public static List<Music> musiclist;
	public static TreeViewAdapter treeViewAdapter;//列表视图
	public static List<String> groups;// 组元素数据列表
	/**
	 * Parallel to groups: childs.get(i) holds the members of the playlist named groups.get(i), so
	 * both lists must stay the same length.
	 */
	public static List<List<Music>> childs;// 子元素数据列表
	/**
	 * The playlist that holds the current track, set as a side effect of haveListNextMusicName and
	 * read by randomMusic in list mode.
	 */
	public static List<Music> nowplaylist;//当列列表集合
	public static MediaPlayer mediaPlayer;
	public boolean playorpause = false;
	public boolean randomboolean = false;
	public boolean issingle=false;
	Thread dynamicthread;
	public static int soungsposition;// 声音位置
	public static Dao<Music, Integer> musicDao;
	public static boolean islistpaly=false;//是否是列表播放，如果是，则上下首播放列表中的
	/**
	 * Checked before islistpaly everywhere, so when both flags are set, artist or album navigation
	 * wins.
	 */
	public static boolean isartistsoralbums=false;//是否是歌手或专辑播放，如果是，则上下首播放相同专辑的
	public static List<Music> artistlist_or_albumslist;
	public static int addlistposition;
	public static Equalizer mEqualizer;
	public static short minEqualizer;  
    public static short maxEqualizer;
    /**
     * Width of the band level range, max minus min, used by userEffect to turn percentages into
     * levels.
     */
    public static int Equalizer_value;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		// Scanned first because the playback and navigation methods below all index into
		// musiclist.
		musiclist = getMultiDatas(getApplicationContext());

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.threadPriority(Thread.NORM_PRIORITY - 2)  
		.denyCacheImageMultipleSizesInMemory()  
		.discCacheFileNameGenerator(new Md5FileNameGenerator())  
		.discCacheFileCount(60)  
		.tasksProcessingOrder(QueueProcessingType.LIFO)  
		.enableLogging() 
		.build();
		
		ImageLoader.getInstance().init(config);

		// 准备播放
		mediaPlayer = new MediaPlayer();
		try {  
            // Priority 0, attached to this player's audio session. If creation fails, mEqualizer
            // stays null and the range fields stay 0, and userEffect then does nothing.
            mEqualizer = new Equalizer(0, mediaPlayer.getAudioSessionId());  
            mEqualizer.setEnabled(true);  
            mEqualizer.getNumberOfBands();  
            // 获取均衡控制器支持的最小值和最大值
            minEqualizer = mEqualizer.getBandLevelRange()[0];  
            maxEqualizer = mEqualizer.getBandLevelRange()[1];  
            // Example: a range of -1500 to 1500 gives 3000.
            Equalizer_value=maxEqualizer-minEqualizer;
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
		groups=new ArrayList<String>();
		childs = new ArrayList<List<Music>>();
		// The default playlist is seeded only once. Later launches rebuild groups from the saved
		// JSON instead.
		boolean tempboolean=BaseTools.getBoolean(getApplicationContext(), "IsADD", false);
		if(!tempboolean){
			groups.add(getResources().getString(R.string.defaltlist));
			List<Music> listtemp = new ArrayList<Music>();
			childs.add(listtemp);
			BaseTools.putBoolean(getApplicationContext(), "IsADD", true);
		}
		// Groups must load first: this appends one empty child list per saved group, and
		// JsonToStringChilds then swaps in the saved members when they parse. On the first run the
		// stored string is empty, parsing throws, and only the default group remains.
		JsonToStringGroups();
		JsonToStringChilds();
		// Built before clearChilds, which reads the static adapter.
		treeViewAdapter = new TreeViewAdapter(getApplicationContext());
		// This also writes the current groups and childs back to storage, so the seeded default
		// playlist persists from the first run onward.
		clearChilds(getApplicationContext());
		// 动态绑定绑听器
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// In single-repeat mode the index is left alone, so the same track plays again.
				if(!issingle){
					if(isartistsoralbums){
						soungsposition=haveNextMusic_artistsoralbums(true);
					}else{
						if(islistpaly){
							soungsposition=haveListNextMusicName(true);
						}else{
							soungsposition = soungsposition+1;
						}
					}
				}
				handleSoungsPosition();
				// With shuffle on, this replaces the index chosen above.
				randomMusic();
				playmusic();
			}
		});
	}
	//自定义单列模式
	public static MyApplication getInstance() {
		// Returns the instance stored by onCreate.
		if (instance == null)
			instance = new MyApplication();
		return instance;
	}
   //上一首
	public void topmusic(){
		if(!issingle){
			if(isartistsoralbums){
				soungsposition=haveNextMusic_artistsoralbums(false);
			}else{
				if(islistpaly){
					soungsposition=haveListNextMusicName(false);
				}else{
					soungsposition = soungsposition - 1;
				}
			}
		}
		handleSoungsPosition();
		randomMusic();
		// If a track is playing, the new one starts at once. Otherwise it is only prepared and
		// stays paused.
		if (mediaPlayer.isPlaying()) {

			playmusic();
		} else {
			preparemusic();
		}
	}
   //下一首
	public void nextmusic(){
		// Same mode selection as onCompletion, but paused playback stays paused here.
		if(!issingle){
			if(isartistsoralbums){
				soungsposition=haveNextMusic_artistsoralbums(true);
			}else{
				if(islistpaly){
					soungsposition=haveListNextMusicName(true);
				}else{
					soungsposition = soungsposition + 1;
				}
			}
		}
		handleSoungsPosition();
		randomMusic();
		if (mediaPlayer.isPlaying()) {

			playmusic();
		} else {
			preparemusic();
		}
	}
	//同一专辑下，列表的上下首，此方法返回下一首歌曲的position
	public int haveNextMusic_artistsoralbums(boolean topornext){
		// Finds the current track in the artist or album list by id and returns the musiclist
		// index of its neighbour, wrapping at both ends. If the current id is absent, the search
		// starts from slot 0. If the neighbour is not in musiclist, the result is 0.
		int temp=0;
		Music music=musiclist.get(soungsposition);
		temp=music.getMusicId();
		int tempposition=0;
		// No break, so with duplicate ids the last match wins.
		for(int i=0;i<artistlist_or_albumslist.size();i++){
			if(temp==artistlist_or_albumslist.get(i).getMusicId()){
				tempposition=i;
			}
		}
		if(topornext){
			tempposition=tempposition+1;
			// Example: in a 4-track list, next from slot 3 gives slot 0, and previous from slot 0
			// gives slot 3.
			if(tempposition>artistlist_or_albumslist.size()-1){
				tempposition=0;
			}
		}else{
			tempposition=tempposition-1;
			if(tempposition<0){
				tempposition=artistlist_or_albumslist.size()-1;
			}
		}
		int nexttemp=artistlist_or_albumslist.get(tempposition).getMusicId();
		for(int i=0;i<musiclist.size();i++){
			if(nexttemp==musiclist.get(i).getMusicId()){
				return i;
			}
		}
		return 0;
		
	}
	//列表播放下，此方法返回下一首歌曲的position
	public int haveListNextMusicName(boolean topornext){
		// Tracks are matched by name because saved playlist entries keep only name, artist and
		// time, with no id or path.
		String nextpositionvalue="";//下一首歌曲
		Music music=musiclist.get(soungsposition);
		String  temp=music.getMusicName();
		//获取所选列表内的所有歌曲集合
		for(int i=0;i<childs.size();i++){
			List<Music> list=childs.get(i);
			for(int j=0;j<list.size();j++){
				if(temp.equals(list.get(j).getMusicName())){
					nowplaylist=list;
				}
			}
		}
		//判断当前歌曲的上下首
		for(int i=0;i<nowplaylist.size();i++){
			if(temp.equals(nowplaylist.get(i).getMusicName())){
				int positiontemp=i;
				// At the last slot, next wraps to 0 and previous goes to size-2, or 0 when the
				// list has one entry. Example: in a 3-item list at slot 2, next gives slot 0 and
				// previous gives slot 1.
				if(positiontemp==nowplaylist.size()-1){
					if(topornext){
						nextpositionvalue=nowplaylist.get(0).getMusicName();
					}else{
						nextpositionvalue=nowplaylist.get(nowplaylist.size()>1?nowplaylist.size()-2:0).getMusicName();
					}
				}else{
					if(topornext){
						nextpositionvalue=nowplaylist.get(i+1).getMusicName();
					}else{
						if(i==0){
							nextpositionvalue=nowplaylist.get(nowplaylist.size()-1).getMusicName();
						}else{
							nextpositionvalue=nowplaylist.get((i-1)<0?0:(i-1)).getMusicName();
						}
					}
				}
			}
		}
		int nextpositiontemp=0;
		// Returns the musiclist index of the last track with that name, or 0 when none matches.
		for(int i=0;i<musiclist.size();i++){
			if(nextpositionvalue.equals(musiclist.get(i).getMusicName())){
				nextpositiontemp=i;
			}
		}
		return nextpositiontemp;
	}
	/**
	 * 本地播放音乐,准备加选中一起
	 */
	public void playmusic() {
		preparemusic();
		selectmusic();
	}
	/**
	 * 准备播放音乐
	 */
	public void preparemusic() {
		// Position is saved and the track-change broadcast is sent before loading, so both happen
		// even if the data source then fails.
		music = musiclist.get(soungsposition);
		saveLastTimeMusic();
		messagebroadcast();
		// Resetting returns the player to the idle state that setDataSource requires, whatever it
		// was playing.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(music.getMusicPath());
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// On any failure the player is left unprepared. A following start from playmusic meets
			// that state.
			return;
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}
	/**
	 * 选中播放音乐
	 */
	public void selectmusic() {
		mediaPlayer.start();
		// Starts the single progress thread on the first play. Later calls return at once.
		dynamicBroadcast();
	}
	/**
	 * 随机播放
	 */
	@SuppressWarnings("static-access")
	public void randomMusic() {
		if (randomboolean) {
			if(isartistsoralbums){
				// Gives a value in [0, size), truncated to 0 through size-1. Example: size 5 and
				// random 0.99 give 4.95, which becomes 4.
				double randomvalue = (Math.random() * artistlist_or_albumslist.size() + 1) - 1;
				int randomint = (int) randomvalue;
				int temp=artistlist_or_albumslist.get(randomint).getMusicId();
				// Maps the chosen artist or album entry back to its musiclist index by id. If no
				// id matches, the position is left unchanged.
				for(int i=0;i<musiclist.size();i++){
					if(temp==musiclist.get(i).getMusicId()){
						soungsposition=i;
					}
				}
			}else{
				if(islistpaly){
					double randomvalue = (Math.random() * nowplaylist.size() + 1) - 1;
					int randomint = (int) randomvalue;
					// Playlist entries carry no id, so the match is by name, and the last equal
					// name in musiclist wins.
					String temp=nowplaylist.get(randomint).getMusicName();
					for(int i=0;i<musiclist.size();i++){
						if(temp.equals(musiclist.get(i).getMusicName())){
							soungsposition=i;
						}
					}
				}else{
					double randomvalue = (Math.random() * musiclist.size() + 1) - 1;
					int randomint = (int) randomvalue;
					soungsposition = randomint;
				}
				
			}
			
		}
	}
	/**
	 * 重新播放
	 */
	public void replaymusic() {
		playmusic();
	}

	/**
	 * 播放或暂停
	 */
	public void playorpause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playorpause = false;
		} else {
			// A position of 0 means nothing has started yet, so the current track is fully loaded
			// instead of resumed.
			if (mediaPlayer.getCurrentPosition() == 0) {
				playmusic();
			} else {
				mediaPlayer.start();
			}
			playorpause = true;
		}
	}
	//读取本地存储的歌曲
	static String musicAlbumKey;
	/**
	 * Builds a Music for each row of the external audio table. A null or empty cursor gives an
	 * empty list.
	 */
	public static ArrayList<Music> getMultiDatas(Context context) {
		ArrayList<Music> musics = new ArrayList<Music>();
		Music music;
		// 获取ContentResolver
		ContentResolver resolver = context.getContentResolver();
		// 获取本地音乐存储的Cursor 音乐的ContentProvider
		Cursor musicCursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		if (musicCursor != null && musicCursor.getCount() > 0) { // 游标移至第一项
			musicCursor.moveToFirst();
			while (!musicCursor.isAfterLast()) {
				music = new Music();
				int musicId_Column_id = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
				music.setMusicId(musicCursor.getInt(musicId_Column_id));
				int musicName_Column_title = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
				music.setMusicName(musicCursor.getString(musicName_Column_title));
				int musicPath_Column_data = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
				music.setMusicPath(musicCursor.getString(musicPath_Column_data));
				int album_Column_id=musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
				music.setAlbum(musicCursor.getString(album_Column_id));
				int artist_Column_id=musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
				music.setArtist(musicCursor.getString(artist_Column_id));
				int musicTime_Column_duration = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
				music.setMusicTime(musicCursor.getString(musicTime_Column_duration));
				int musicAlbumKey_Column_album_key = musicCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY);
				music.setAlbumKey(musicCursor.getString(musicAlbumKey_Column_album_key));
				// Ends up holding the album key of the last row read.
				musicAlbumKey=musicCursor.getString(musicAlbumKey_Column_album_key);
				int album_id_Column_album_id = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
				music.setAlbumid(musicCursor.getInt(album_id_Column_album_id));
				musics.add(music);
				musicCursor.moveToNext();
			}
		}
		if (musicCursor != null) {
			musicCursor.close();
		}
		return musics;
	}
	/**
	 * 当上一首或下一首，超出列表范围时，进行切换
	 * */
	public void handleSoungsPosition() {
		// Wraps an out-of-range index. Example: with 10 tracks, 10 becomes 0 and -1 becomes 9.
		if (soungsposition > (musiclist.size() - 1))
			soungsposition = 0;
		if (soungsposition < 0)
			soungsposition = musiclist.size() - 1;
	}
	
	/**
	 * 封装数据到Json中的groups_array
	 * */
	public static void ToJsonGroups(Context context){
		// Saves the playlist names as {"groups_array":[...]} under Playlist_groups, the form
		// JsonToStringGroups reads back.
		JSONObject jsonObject = new JSONObject();  
        try {  
        	JSONArray jsonArray = new JSONArray();
            for(int i=0;i<groups.size();i++){  
                jsonArray.put(groups.get(i));  
           }  
           jsonObject.put("groups_array", jsonArray);  
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
        BaseTools.putString(context, "Playlist_groups", jsonObject+"");
	}
	/**
	 * 封装数据到Json中的childs_array
	 * */
	public static void ToJsonChilds(Context context){
		// Each playlist becomes a nested array of objects holding only name, artist and time.
		// Paths and ids are not kept, so reloaded entries can only be matched by name.
		JSONObject jsonObject = new JSONObject();  
        try {  
        	JSONArray jsonArray = new JSONArray();
            for(int i=0;i<childs.size();i++){  
               List<Music> list=childs.get(i);
               JSONArray jsonArray2 = new JSONArray();
               for(int j=0;j<list.size();j++){
            	   JSONObject jsonObject2 = new JSONObject(); 
            	   jsonObject2.put("MusicName", list.get(j).getMusicName()); 
            	   jsonObject2.put("MusicArtist", list.get(j).getArtist()); 
            	   jsonObject2.put("MusicTime", list.get(j).getMusicTime()); 
            	   jsonArray2.put(jsonObject2);
               }
               jsonArray.put(jsonArray2);
           }  
           jsonObject.put("childs_array", jsonArray);  
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
        BaseTools.putString(context, "Playlist_childs", jsonObject+"");
	}
	/**
	 * 解析childs_array中的数据，并进行赋值给list<List<Music>>
	 */
	public void JsonToStringChilds(){
		String temp=BaseTools.getString(getApplicationContext(), "Playlist_childs", "");
		try {
			JSONArray jsonArray = new JSONObject(temp).getJSONArray("childs_array");
			List<List<Music>> listlist=new ArrayList<List<Music>>();
			for(int i=0;i<jsonArray.length();i++){
				JSONArray jsonArray2 = (JSONArray) jsonArray.get(i);
				List<Music> list=new ArrayList<Music>();
				for(int j=0;j<jsonArray2.length();j++){
					JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
					Music music=new Music();
					music.setMusicName(jsonObject2.getString("MusicName"));
					music.setMusicTime(jsonObject2.getString("MusicTime"));
					music.setArtist(jsonObject2.getString("MusicArtist"));
					list.add(music);
				}
				listlist.add(list);
			}
			// Replaces childs only when the whole document parses. On any JSON error the earlier
			// empty lists stay in place.
			childs=listlist;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 解析groups_array中的数据，并进行赋值给list<String>
	 */
	public void JsonToStringGroups(){
		String temp=BaseTools.getString(getApplicationContext(), "Playlist_groups", "");
		try {
			// new JSONObject("") throws JSONException, so an empty stored value leaves groups as
			// they were.
			JSONArray jsonArray = new JSONObject(temp).getJSONArray("groups_array");
			for(int i=0;i<jsonArray.length();i++){
				groups.add(jsonArray.get(i)+"");
				List<Music> list= new ArrayList<Music>();
				childs.add(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 清除上一次TreeViiewAdapter
	 */
	public static void clearChilds(Context context){
		// Empties the tree before haveuserlistdata refills it, so nodes are not duplicated.
		treeViewAdapter.removeAll();
		treeViewAdapter.notifyDataSetChanged();
		haveuserlistdata(context);//将上次关闭时的列表，显示出来
	}
	/**
	 * 将用户创建列表显示，默认没有列表，使用treeview显示，存在“播放列表”，有两个属性。1.分组名称。2.分组成员。有“删除，播放”
	 * */
	public static void haveuserlistdata(Context context){
		// Persists the in-memory playlists first, then builds one tree node per group. This needs
		// childs to have at least as many entries as groups.
		ToJsonGroups(context);
		ToJsonChilds(context);
		java.util.List<TreeViewAdapter.TreeNode> treeNode = treeViewAdapter.getTreeNode();
		for(int i=0;i<groups.size();i++){
			TreeViewAdapter.TreeNode node=new TreeViewAdapter.TreeNode();
			node.parent=groups.get(i);
			for(int j=0;j<childs.get(i).size();j++){
				node.childs.add(childs.get(i).get(j));
			}
			treeNode.add(node);
		}
		treeViewAdapter.updateTreeNode(treeNode);
	}
	
	/**
	 * 按百分比设置均衡器各频段的值。
	 * 
	 */
	public void userEffect(int[] effectvalue) {
		
		 if (mEqualizer != null) {
	            // 设置波段的对应的EQ优化        
	            mEqualizer.setBandLevel((short) 0, (short)((effectvalue[0]*(Equalizer_value/100))+minEqualizer));  
	            mEqualizer.setBandLevel((short) 1, (short)((effectvalue[1]*(Equalizer_value/100))+minEqualizer));  
	            mEqualizer.setBandLevel((short) 2, (short)((effectvalue[2]*(Equalizer_value/100))+minEqualizer));  
	            mEqualizer.setBandLevel((short) 3, (short)((effectvalue[3]*(Equalizer_value/100))+minEqualizer));  
	            mEqualizer.setBandLevel((short) 4, (short)((effectvalue[4]*(Equalizer_value/100))+minEqualizer));  
	        } 
	}
	/**
	 * 当切换音乐时派发广播
	 */
	public void messagebroadcast() {
		music = musiclist.get(soungsposition);
		Intent broadintent = new Intent();
		broadintent.setAction("cn.musicmessage.action.broadcast");
		// This putExtra overload needs Music to be Serializable or Parcelable.
		broadintent.putExtra("message", music);
		getApplicationContext().sendBroadcast(broadintent);
	}
	
	/**
	 * 当音乐开始播放时派发绑定的广播，用以处理进度条的相应动作
	 */
	public void dynamicBroadcast() {
		// Only the first call starts the thread. It loops for the life of the process and sends
		// the progress in milliseconds about once a second while playing.
		if (dynamicthread != null) {
			return;
		}
		dynamicthread = new Thread(new Runnable() {

			@Override
			public void run() {

				while (true) {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							int progress = mediaPlayer.getCurrentPosition();
							Intent broadintent = new Intent();
							broadintent.setAction("cn.musicdynamic.action.broadcast");
							broadintent.putExtra("progress", progress);
							getApplicationContext().sendBroadcast(broadintent);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							
							e.printStackTrace();
						}
					}
				}
			}

		});
		dynamicthread.start();
	}

	public boolean isRandomboolean() {
		return randomboolean;
	}

	public void setRandomboolean(boolean randomboolean) {
		// Stored under isRandomPlayer, then applied to the field that randomMusic checks.
		BaseTools.putBoolean(getApplicationContext(), "isRandomPlayer", randomboolean);
		this.randomboolean = randomboolean;
	}
	public void setSingleint(int singleint) {
		// Only persists the value. The issingle field is not changed here.
		BaseTools.putInt(getApplicationContext(), "isSingleint", singleint);
	}
	public Music getMusic() {
		return music;
	}

	public void setMusic(Music music) {
		this.music = music;
	}

	public static int getSoungsposition() {
		return soungsposition;
	}

	public static void setSoungsposition(int soungsposition) {
		MyApplication.soungsposition = soungsposition;
	}

	public static Dao<Music, Integer> getMusicDao() {
		return musicDao;
	}

	public static void setMusicDao(Dao<Music, Integer> musicDao) {
		MyApplication.musicDao = musicDao;
	}

	public void saveLastTimeMusic() {
		// Stores the musiclist index, not a track id, so it depends on the media scan order
		// staying the same.
		BaseTools.putInt(getApplicationContext(), "LastTimeMusic", soungsposition);
	}

	public boolean isPlayorpause() {
		return playorpause;
	}

	public void setPlayorpause(boolean playorpause) {
		this.playorpause = playorpause;
	}

	public static boolean isIslistpaly() {
		return islistpaly;
	}

	public static void setIslistpaly(boolean islistpaly) {
		MyApplication.islistpaly = islistpaly;
	}

	public static boolean isIsartistsoralbums() {
		return isartistsoralbums;
	}

	public static void setIsartistsoralbums(boolean isartistsoralbums) {
		MyApplication.isartistsoralbums = isartistsoralbums;
	}

	public boolean isIssingle() {
		return issingle;
	}

	public void setIssingle(boolean issingle) {
		this.issingle = issingle;
	}
	
	public static String getAlbumArt(Context context,int albumid)  
    {  
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[] { "album_art" };  
        // Queries the album row by id for its album_art column. Returns null when the row is
        // missing or has no columns.
        Cursor cur = context.getContentResolver().query(  
                Uri.parse(mUriAlbums + "/" + Integer.toString(albumid)),  
                projection, null, null, null);  
        String album_art = null;  
        if (cur.getCount() > 0 && cur.getColumnCount() > 0)  
        {  
            cur.moveToNext();  
            album_art = cur.getString(0);  
        }  
        cur.close();
        return album_art;  
    } 
	
}
