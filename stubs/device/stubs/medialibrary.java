/*
 * Stand-in for the phone's media library (MediaStore's provider, authority "media") and for its
 * decoder, for the tests and the start only; never compiled into the app. It is built from a
 * library file: UTF-8 text, one audio file a line, tab-separated:
 *   path  title  artist  album  genre  duration_ms  playlists  album_art
 * where playlists (comma-separated names) and album_art (an image path, relative to the library
 * file's folder unless absolute) may be empty or missing; blank lines are skipped. Ids are given
 * as MediaStore gives them: a track's _id is its line's order, and album, artist, genre and
 * playlist ids the order in which each name first appears. The rows live in SQLite and each URI
 * the app queries is answered with the caller's projection, selection, arguments and sort order.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

public class medialibrary extends ContentProvider {
	private static final String[] TABLES = { "media", "albums", "artists", "genres", "media",
			"playlists", "playlist_audio", "file" };
	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String[] paths = { "*/audio/media", "*/audio/albums", "*/audio/artists", "*/audio/genres",
				"*/audio/genres/#/members", "*/audio/playlists", "*/audio/playlists/#/members", "*/file" };
		for (int i = 0; i < paths.length; i++) {
			URIS.addURI("media", paths[i], i);
		}
	}
	private SQLiteDatabase db;
	/** Every cursor handed out since the library was installed, so a test can see which stay open. */
	public static final List<Cursor> cursors = new ArrayList<>();

	/** Registers the library of that file as the media provider and tells the decoder its tracks. */
	public static medialibrary install(File library) throws Exception {
		medialibrary provider = Robolectric.setupContentProvider(medialibrary.class, "media");
		provider.load(library);
		cursors.clear();
		return provider;
	}

	@Override
	public boolean onCreate() {
		// An in-memory database, so rows last only as long as this provider, unlike MediaStore,
		// which keeps them on the device.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT,"
				+ " artist_id INTEGER, album TEXT, album_id INTEGER, genre TEXT, genre_id INTEGER,"
				+ " duration INTEGER, is_music INTEGER, album_art TEXT)");
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE playlist_members (playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
		db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist,"
				+ " COUNT(*) AS numsongs, MAX(album_art) AS album_art FROM media GROUP BY album_id");
		db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks"
				+ " FROM media GROUP BY artist_id");
		db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM media GROUP BY genre_id");
		db.execSQL("CREATE VIEW playlist_audio AS SELECT media.*, playlist_id, audio_id, play_order"
				+ " FROM playlist_members JOIN media ON media._id = audio_id");
		db.execSQL("CREATE VIEW file AS SELECT _id, _data, 2 AS media_type FROM media");
		return true;
	}

	private void load(File library) throws Exception {
		Map<String, Long> albums = new LinkedHashMap<>(), artists = new LinkedHashMap<>(),
				genres = new LinkedHashMap<>(), playlists = new LinkedHashMap<>();
		long id = 0;
		for (String line : Files.readAllLines(library.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] f = (line + "\t\t").split("\t", -1);
			ContentValues row = new ContentValues();
			row.put("_id", ++id);
			row.put("_data", f[0]);
			row.put("title", f[1]);
			row.put("artist", f[2]);
			row.put("artist_id", idOf(artists, f[2]));
			row.put("album", f[3]);
			row.put("album_id", idOf(albums, f[3]));
			row.put("genre", f[4]);
			row.put("genre_id", idOf(genres, f[4]));
			row.put("duration", Integer.parseInt(f[5]));
			row.put("is_music", 1);
			if (!f[7].isEmpty()) {
				row.put("album_art", library.getAbsoluteFile().getParentFile().toPath().resolve(f[7]).toString());
			}
			db.insert("media", null, row);
			for (String playlist : f[6].split(",")) {
				if (!playlist.isEmpty()) {
					db.execSQL("INSERT INTO playlist_members SELECT ?, ?, COUNT(*) FROM playlist_members"
							+ " WHERE playlist_id = ?", new Object[] { idOf(playlists, playlist), id, idOf(playlists, playlist) });
				}
			}
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f[0]),
					new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[5]), 0));
		}
		for (Map.Entry<String, Long> playlist : playlists.entrySet()) {
			db.execSQL("INSERT INTO playlists VALUES (?, ?)", new Object[] { playlist.getValue(), playlist.getKey() });
		}
	}

	private static long idOf(Map<String, Long> ids, String name) {
		Long id = ids.get(name);
		if (id == null) {
			id = (long) ids.size() + 1;
			ids.put(name, id);
		}
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = URIS.match(uri);
		if (match == 4 || match == 6) {
			String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
			args[0] = uri.getPathSegments().get(3);
			if (selectionArgs != null) {
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			}
			selection = (match == 4 ? "genre_id = ?" : "playlist_id = ?")
					+ (selection == null ? "" : " AND (" + selection + ")");
			selectionArgs = args;
			if (match == 6 && sortOrder == null) {
				sortOrder = "play_order";
			}
		}
		Cursor cursor = db.query(TABLES[match], projection, selection, selectionArgs, null, null, sortOrder);
		cursors.add(cursor);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return Uri.withAppendedPath(uri, Long.toString(db.insert(TABLES[URIS.match(uri)], null, values)));
	}

	@Override
	public String getType(Uri uri) {
		// Null for every URI in this stub, unlike MediaStore, which gives each URI's MIME type.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Removes nothing and reports 0 rows, unlike MediaStore, which deletes the matching rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes nothing and reports 0 rows, unlike MediaStore.
		return 0;
	}
}
