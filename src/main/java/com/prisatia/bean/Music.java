/*
 * Carries one song's media id, title, file path, album, artist, duration text, album key and album
 * id, with a getter and setter for each. ORMLite maps every annotated field to a column. The id
 * key is generated by the database on insert and is kept apart from musicId. toString returns the
 * title, which is the text that plain list rows such as the playlist children display.
 */
package com.prisatia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 歌曲，也是ORMLite表Music的一行
 */
@DatabaseTable(tableName = "Music")
public class Music implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key filled in by the database on insert; it has no accessor here.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private int musicId;
	@DatabaseField
	private String musicName;
	@DatabaseField
	private String musicPath;
	@DatabaseField
	private String album;
	@DatabaseField
	private String artist;
	// 时长，毫秒
	@DatabaseField
	private String musicTime;
	@DatabaseField
	private String albumKey;
	@DatabaseField
	private int albumid;

	public int getMusicId() {
		return musicId;
	}

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getMusicTime() {
		return musicTime;
	}

	public void setMusicTime(String musicTime) {
		this.musicTime = musicTime;
	}

	public String getAlbumKey() {
		return albumKey;
	}

	public void setAlbumKey(String albumKey) {
		this.albumKey = albumKey;
	}

	public int getAlbumid() {
		return albumid;
	}

	public void setAlbumid(int albumid) {
		this.albumid = albumid;
	}

	/**
	 * 列表中显示的歌曲名
	 */
	@Override
	public String toString() {
		// Returns null when no name was set; TreeViewAdapter then shows it as the text "null".
		return musicName;
	}
}
