/*
 * Shows four entry images for songs, artists, albums and playlists. A tap first runs
 * AdManager.showAd, and when it reports completion, opens Music_MainActivity with a "select" extra
 * of "1" to "4" naming the chosen image. The views are bound in onCreateView before initview
 * attaches the listeners, which need them non-null.
 */
package com.prisatia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisatia.activity.AdManager;
import com.prisatia.activity.Music_MainActivity;

import flac.music.equalizer.R;

public class MusicFragment extends Fragment {

    ImageView songs_imageview;
    ImageView artists_imageview;
    ImageView albums_imageview;
    ImageView playlists_imageview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.musicfragment_layout, container, false);
        songs_imageview = (ImageView) view.findViewById(R.id.songs_imageview);
        artists_imageview = (ImageView) view.findViewById(R.id.artists_imageview);
        albums_imageview = (ImageView) view.findViewById(R.id.albums_imageview);
        playlists_imageview = (ImageView) view.findViewById(R.id.playlists_imageview);
        initview();
        return view;
    }

    public void initview(){
        //按照四个不同的类型进入音乐列表界面
        songs_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity starts from showFinish whatever statusCode it receives, so the list
                // opens even when the ad reports a non-success code.
                AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int statusCode) {
                        // Songs send "1". The extra is a String, so the receiver must read it as
                        // one.
                        startActivity(new Intent(getActivity(), Music_MainActivity.class).putExtra("select", "1"));
                    }
                });
            }
        });
        artists_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int statusCode) {
                        // Artists send "2".
                        startActivity(new Intent(getActivity(), Music_MainActivity.class).putExtra("select", "2"));
                    }
                });
            }
        });
        albums_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int statusCode) {
                        // Albums send "3".
                        startActivity(new Intent(getActivity(), Music_MainActivity.class).putExtra("select", "3"));
                    }
                });
            }
        });
        playlists_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAd(getActivity(), new AdManager.AdShowListener() {
                    @Override
                    public void showFinish(int statusCode) {
                        // Playlists send "4".
                        startActivity(new Intent(getActivity(), Music_MainActivity.class).putExtra("select", "4"));
                    }
                });
            }
        });
    }
}
