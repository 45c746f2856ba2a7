/*
 * Opens the app's SQLite database through ORMLite and hands out the DAO for songs. On first
 * creation it builds the Music table from the Music class annotations. On any version change it
 * drops that table, losing every stored song, and creates it again.
 */
package com.prisatia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prisatia.bean.Music;

import java.sql.SQLException;

/**
 * 歌曲数据库，一张Music表
 */
public class DataHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "music.db";
	private static final int DATABASE_VERSION = 1;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Music.class);
		} catch (SQLException e) {
			// The callback signature allows no checked exceptions, so SQL failures are rethrown
			// unchecked, which aborts opening the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, such as the table not existing, so the upgrade still
			// reaches onCreate.
			TableUtils.dropTable(connectionSource, Music.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public Dao<Music, Integer> getMusicDao() throws SQLException {
		return getDao(Music.class);
	}
}
