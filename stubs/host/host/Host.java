// Host stand-in for the device: puts the songs of a data file into the media store stand-in and
// gives MediaPlayer the media info of their paths, before the application is created.
package host;

import android.content.ContentValues;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Host {
	public static final String SONGS = "stubs/songs.txt";

	/**
	 * Each line of the file: title;artist;album;duration ms;path;album id. Lines starting with # are
	 * left out.
	 */
	public static MediaStoreProvider install(String songsFile) throws IOException {
		MediaStoreProvider provider = new MediaStoreProvider();
		BufferedReader reader = new BufferedReader(new FileReader(songsFile));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split(";");
				ContentValues values = new ContentValues();
				values.put("title", fields[0]);
				values.put("artist", fields[1]);
				values.put("album", fields[2]);
				values.put("duration", fields[3]);
				values.put("_data", fields[4]);
				values.put("album_key", fields[2].toLowerCase());
				values.put("album_id", Integer.parseInt(fields[5]));
				provider.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fields[4]),
						new ShadowMediaPlayer.MediaInfo(Integer.parseInt(fields[3]), 0));
			}
		} finally {
			reader.close();
		}
		ShadowContentResolver.registerProviderInternal("media", provider);
		return provider;
	}
}
