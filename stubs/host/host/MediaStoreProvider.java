// Host stand-in for the device's media store (authority "media"): keeps the rows inserted into it
// and answers queries on external/audio/media (all rows, "<column>=?" selections, one row by id)
// and external/audio/albums/<id>.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
	static final String[] MEDIA_COLUMNS = { "_id", "title", "_data", "album", "artist", "duration", "album_key", "album_id" };
	static final String[] ALBUM_COLUMNS = { "_id", "album_art" };

	private final List<ContentValues> media = new ArrayList<ContentValues>();
	private final List<ContentValues> albums = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	private List<ContentValues> table(Uri uri) {
		List<String> segments = uri.getPathSegments();
		return segments.size() > 2 && "albums".equals(segments.get(2)) ? albums : media;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = table(uri);
		ContentValues row = new ContentValues(values);
		if (!row.containsKey("_id")) {
			row.put("_id", rows.size() + 1);
		}
		rows.add(row);
		return Uri.withAppendedPath(uri, row.getAsString("_id"));
	}

	/**
	 * In this stub, sortOrder is ignored and the selection is read only as a single column=? test
	 * against selectionArgs[0], unlike the real media store, which applies both as SQL.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<ContentValues> rows = table(uri);
		String[] columns = projection != null ? projection : rows == albums ? ALBUM_COLUMNS : MEDIA_COLUMNS;
		String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
		String column = selection == null ? null : selection.replace("=?", "").trim();
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : rows) {
			if (id != null && !id.equals(row.getAsString("_id"))) {
				continue;
			}
			if (column != null && !selectionArgs[0].equals(row.getAsString(column))) {
				continue;
			}
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row.get(columns[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "audio/*";
	}

	/**
	 * In this stub, delete and update change nothing and return 0, whereas the real provider
	 * changes the matching rows and returns their count.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
