/*
 * Shows the library grouped by artist and, after a tap, the songs of one artist, switching between
 * two list views. onCreateView wires adapters to this fragment's lists, reads every song sorted by
 * artist, and folds runs of rows with the same artist into parallel lists of names and song counts
 * stored as text. Tapping an artist loads their songs into musiclist right away and swaps the
 * views. Tapping a song waits for an ad, finds the song by id in the application's full list and
 * plays from that index, and onKeyDown swaps back.
 */
package com.prisatia.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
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
import com.prisatia.adapter.ArtistsAdapter;
import com.prisatia.adapter.SongsAdapter;
import com.prisatia.application.MyApplication;
import com.prisatia.bean.Music;
import com.prisatia.service.NoticeService;

import flac.music.equalizer.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArtistsFragment extends Fragment  {
    /*
     * 是否展开歌手列表
    * */
    public static boolean islistview=false;
    /*
     * 所有歌手列表
     * */
    ListView artist_listview;
    /*
    * 歌手对应的音乐列表
    * */
    ListView artist_music_listview;
    /*
    * 当前选中的,根据artistslist或者albumslist加载的音乐列表
    * */
    List<Music> musiclist=new ArrayList<>();
    /*
    * 所有歌手列表
    * */
    List artistlist=new ArrayList();
    /*
    *与所有歌手序号对应的歌曲数量
    * */
    List<String> countlist=new ArrayList<>();
    public Dao<Music,Integer> musicDao;

    SongsAdapter songsAdapter;
    ArtistsAdapter artistsAdapter;
    MyApplication myApplication;
    AlertDialog alertDialog;
    List<Music> allmusiclist;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view=inflater.inflate(R.layout.artistsfragment,container,false);
        artist_music_listview=(ListView)view.findViewById(R.id.artist_music_listview);
        artist_listview=(ListView)view.findViewById(R.id.artist_listview);
        // Both adapters wrap this fragment's lists before they are filled, and the notify after
        // the fold shows the results.
        artistsAdapter=new ArtistsAdapter(getActivity(),artistlist,countlist);
        songsAdapter=new SongsAdapter(getActivity(),musiclist);
        artist_music_listview.setAdapter(songsAdapter);
        artist_listview.setAdapter(artistsAdapter);
        myApplication= MyApplication.getInstance();
        musicDao=myApplication.getMusicDao();
        allmusiclist=myApplication.musiclist;
        // A view created again on the same instance starts both lists afresh.
        artistlist.clear();
        countlist.clear();
        try {
            // Sorting by artist makes each artist one run of rows. The isEmpty check skips the
            // fold when there are no songs, which leaves both lists empty.
            List<Music> list=musicDao.queryBuilder().orderBy("artist",true).query();
            if (!list.isEmpty()) {
                String temp=list.get(0).getArtist();
                int count=1;
                for (int i=1;i<list.size();i++){
                    if (temp.equals(list.get(i).getArtist())){
                         count++;
                    }else{
                        // Example: artists X, Y, Y add X with "1" at i=1, then count Y up to 2; Y
                        // is only added after the loop.
                        countlist.add(""+count);
                        artistlist.add(temp);
                        count=1;
                        temp=list.get(i).getArtist();
                    }
                }
                // The loop closes a run only when the artist changes, so the last run is added
                // here.
                countlist.add(""+count);
                artistlist.add(list.get(list.size()-1).getArtist());
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        artistsAdapter.notifyDataSetChanged();
        registerForContextMenu(artist_music_listview);
        artist_music_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Matches by media store id across the full library. Returning false lets the
                // registered context menu open.
                Music music=(Music)artist_music_listview.getItemAtPosition(i);
                int musicid=music.getMusicId();
                // There is no break, so a duplicated id resolves to its last index.
                for (int k=0;k<allmusiclist.size();k++){
                    int allmusicid=allmusiclist.get(k).getMusicId();
                    if (musicid==allmusicid){
                        myApplication.addlistposition=k;
                    }
                }
                return false;
            }
        });

        artist_music_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int statusCode) {
                        // This stays -1 when the song is no longer in the full list, and then
                        // nothing plays.
                        int positiontemp = -1;
                        Music music = (Music) artist_music_listview.getItemAtPosition(i);
                        int musicid = music.getMusicId();
                        // Marks that playback came from an artist or album view before the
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
                        MainActivity.music_playorpause.setBackgroundResource(R.drawable.main_pause);
                        NoticeService.mRemoteViews.setImageViewResource(R.id.notification_playorstop, R.drawable.main_pause);
                        NoticeService.mNotificationManager.notify(0, NoticeService.notification);
                        // The position indexes the full list, so play continues through the whole
                        // library from this song.
                        myApplication.setSoungsposition(positiontemp);
                        myApplication.playmusic();
                    }
                });
            }
        });

        artist_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Unlike the album list, this tap opens the songs at once, with no ad first.
                islistview=true;
                musiclist.clear();
                // A null artist entry becomes the text null here and matches only songs stored
                // under that text.
                String artists=""+artistlist.get(position);
                try {
                    List<Music> list=musicDao.queryBuilder().where().eq("artist",artists).query();
                    // The application keeps the queried list itself, while musiclist receives its
                    // elements, so clearing musiclist on back leaves the shared list intact.
                    myApplication.artistlist_or_albumslist=list;
                   for (int i=0;i<list.size();i++){
                       musiclist.add(list.get(i));
                   }
                }catch (SQLException e){
                    e.printStackTrace();
                }
                artist_listview.setVisibility(View.GONE);
                artist_music_listview.setVisibility(View.VISIBLE);
                songsAdapter.notifyDataSetChanged();

            }
        });

        return view;

    }

    /**
     * 按键响应监听，返回按钮时，返回到歌手列表
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code; back restores the artist list and empties musiclist,
        // while islistview stays as it was.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            artist_listview.setVisibility(View.VISIBLE);
            artist_music_listview.setVisibility(View.GONE);
            musiclist.clear();
            songsAdapter.notifyDataSetChanged();
            artistsAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
