/*
 * Shows the library grouped by album and, after a tap, the songs of one album, using two list
 * views of which only one is visible at a time. onCreateView reads every song sorted by album
 * through the application's DAO. It folds runs of rows with the same album name into parallel
 * lists of name, artist, song count and album id, then fetches art paths on a worker thread. A tap
 * on an album shows an ad, loads that album's songs into musiclist and swaps the views. A tap on a
 * song finds its index in the application's full list and plays from there, and onKeyDown swaps
 * back.
 */
package com.prisatia.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.prisatia.activity.AdManager;
import com.prisatia.activity.MainActivity;
import com.prisatia.adapter.AlbumsAdapter;
import com.prisatia.adapter.SongsAdapter;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.service.NoticeService;

import flac.music.equalizer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlbumsFragment extends Fragment  {
    /*
     *是否需要加载专辑封面
     */
    public static boolean isrestartload=true;
    /*
    * 是否展开专辑列表
    * */
    public static boolean islistview=false;
    /*
    * 创建线程池
    * */
    ExecutorService executorService = Executors.newFixedThreadPool(5);
    /*
     * 专辑对应的音乐列表
     * */
    ListView albums_music_listview;
     /*
    *专辑列表
    * */
    ListView albums_listview;
    /*
    * 当前选中的,根据artistslist或者albumslist加载的音乐列表
    * */
    List<Music> musiclist=new ArrayList<>();
    /*
    * 每一个专辑名字
    * */
    List<String > albumnamelist=new ArrayList<>();
    /*
    * 每一个歌手的名字
    * */
    List<String> artistnamelist=new ArrayList<>();
    /*
    * 每个专辑拥有的歌曲数量
    * */
    List<Integer> countlist=new ArrayList<>();
    /*
    *  专辑封面ID
    * */
    List<Integer> albumnartlist=new ArrayList<>();
    /*
    *专辑封面路径
    * */
    List<String> albumart_path=new ArrayList<>();

    public Dao<Music,Integer> musicDao;

    SongsAdapter songsAdapter;
    AlbumsAdapter albumsAdapter;
    MyApplication myApplication;
    AlertDialog alertDialog;
    /**
     * The application's full song list, held by reference; playback positions are indices into
     * this list, not into musiclist.
     */
    List<Music> allmusiclist;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view=inflater.inflate(R.layout.albumsfragment,container,false);
        findView(view);
        myApplication= MyApplication.getInstance();
        musicDao= myApplication.getMusicDao();
        allmusiclist=myApplication.musiclist;
        // A view created again on the same instance starts the four lists afresh.
        countlist.clear();
        artistnamelist.clear();
        albumnamelist.clear();
        albumnartlist.clear();
        try {
            // Sorting by album puts all songs of one album in a single run, so one pass can count
            // them. On an empty library get(0) throws, and the catch leaves all four lists empty.
            List<Music>  albumlist=musicDao.queryBuilder().orderBy("album",true).query();
            // temp, temp2 and temp3 hold the artist, album and album id of the first row of the
            // current run, and a run ends when the album name changes.
            String temp=albumlist.get(0).getArtist();
            String temp2=albumlist.get(0).getAlbum();
            int temp3=albumlist.get(0).getAlbumid();
            int count=1;
            for (int i=1;i<albumlist.size();i++){
                if (temp2.equals(albumlist.get(i).getAlbum())){
                     count++;
                }else{
                    // Closes the finished run. Example: albums A, A, B reach count 2 at i=1; at
                    // i=2 A is added with 2, and counting restarts at 1 for B.
                    countlist.add(count);
                    artistnamelist.add(temp);
                    albumnamelist.add(temp2);
                    albumnartlist.add(temp3);
                     count=1;
                    temp=albumlist.get(i).getArtist();
                    temp2=albumlist.get(i).getAlbum();
                     temp3=albumlist.get(i).getAlbumid();
                }
            }
            // The loop only adds a run when the name changes, so the final run is added here from
            // the last row, which keeps all four lists the same length.
            countlist.add(count);
            artistnamelist.add(albumlist.get(albumlist.size()-1).getArtist());
            albumnamelist.add(albumlist.get(albumlist.size()-1).getAlbum());
            albumnartlist.add(albumlist.get(albumlist.size()-1).getAlbumid());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The adapter was built over these same list objects in findView, so a notify is enough to
        // show the new contents.
        albumsAdapter.notifyDataSetChanged();
        // Album art paths are looked up when the static flag asks for it or this instance has none
        // yet. The lookup runs on a worker thread and hands the paths to the adapter's list on the
        // main thread, and path i belongs to albumnartlist entry i.
        if (isrestartload || albumart_path.isEmpty()){
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // Paths are gathered in a local list and only swapped in on the main thread,
                    // so the adapter never reads a half-filled list.
                    final List<String> paths=new ArrayList<>();
                    for (int i=0;i<albumnartlist.size();i++) {
                        String temp = myApplication.getAlbumArt(getActivity(), albumnartlist.get(i));
                        paths.add(temp);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            albumart_path.clear();
                            albumart_path.addAll(paths);
                            albumsAdapter.notifyDataSetChanged();
                        }
                    });
                    // Being static, this flag also stops other instances from repeating the lookup
                    // unless their own path list is still empty.
                    isrestartload=false;
                }
            });
        }
        return view;
    }

    /**
     * Binds both list views to adapters built over this fragment's own lists, so clearing or
     * filling those lists and then notifying refreshes the views. It must run before onCreateView
     * fills the lists and calls albumsAdapter.
     */
    public void findView(View view){
        albums_music_listview=(ListView)view.findViewById(R.id.albums_music_listview);
        albums_listview=(ListView)view.findViewById(R.id.albums_listview);
        songsAdapter=new SongsAdapter(getActivity(),musiclist);
        albums_music_listview.setAdapter(songsAdapter);
        albumsAdapter=new AlbumsAdapter(getActivity(),albumnamelist,artistnamelist,countlist,albumnartlist,albumart_path);
        albums_listview.setAdapter(albumsAdapter);
        registerForContextMenu( albums_music_listview);
        /**
         * 记录长按歌曲在所有音乐列表中的位置
         */
        albums_music_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Matches by media store id across the full library. Returning false leaves the
                // event unconsumed, so the context menu registered above still opens.
                Music music=(Music)albums_music_listview.getItemAtPosition(i);
                int musicid=music.getMusicId();
                // There is no break, so if an id occurs twice the last matching index wins.
                for (int k=0;k<allmusiclist.size();k++){
                    int allmusicid=allmusiclist.get(k).getMusicId();
                    if (musicid==allmusicid){
                        myApplication.addlistposition=k;
                    }
                }
                return false;
            }
        });

        albums_music_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int statusCode) {
                        // This stays -1 when the song is no longer in the full list, and then
                        // nothing plays.
                        int positiontemp=-1;
                        Music music = (Music) albums_music_listview.getItemAtPosition(i);
                        int musicid = music.getMusicId();
                        // Marks that playback was started from an artist or album view before the
                        // position is set.
                        myApplication.setIsartistsoralbums(true);
                        for (int k = 0; k < allmusiclist.size(); k++) {
                            int allmusicid = allmusiclist.get(k).getMusicId();
                            if (musicid == allmusicid) {
                                positiontemp = k;
                            }
                        }
                        if (positiontemp < 0) {
                            return;
                        }
                        // The pause icon is set on the main screen and in the notification before
                        // playback starts, so both show the playing state.
                        MainActivity.music_playorpause.setBackgroundResource(R.drawable.main_pause);
                        NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop, R.drawable.main_pause);
                        NoticeService.mNotificationManager.notify(0, NoticeService.notification);
                        // positiontemp indexes the full list, so the song plays from its place in
                        // the whole library.
                        myApplication.setSoungsposition(positiontemp);
                        myApplication.playmusic();
                    }
                });
            }
        });

        albums_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int statusCode) {
                        islistview=true;
                        musiclist.clear();
                        try {
                            // Concatenating with an empty string yields a String; a null name
                            // would become the text null.
                            String albumname=""+albumnamelist.get(position);
                            List<Music> list=musicDao.queryBuilder().where().eq("album",albumname).query();
                            // The application keeps the list object the query returned, while
                            // musiclist gets its elements added one by one, so the back key can
                            // clear musiclist without emptying the shared list.
                            myApplication.artistlist_or_albumslist=list;
                            for (int i=0;i<list.size();i++){
                                musiclist.add(list.get(i));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The views are swapped even when the query fails, which then shows an
                        // empty song list.
                        albums_listview.setVisibility(View.GONE);
                        albums_music_listview.setVisibility(View.VISIBLE);
                        songsAdapter.notifyDataSetChanged();

                    }
                });
            }
        });
    }

    /**
     * 按键响应监听，返回按钮时，返回到专辑列表
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code returns true, not only back. Back shows the album list again and empties
        // musiclist, but islistview stays true.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            albums_listview.setVisibility(View.VISIBLE);
            albums_music_listview.setVisibility(View.GONE);
            musiclist.clear();
            songsAdapter.notifyDataSetChanged();
            albumsAdapter.notifyDataSetChanged();
        }
        return true;
    }

}
