package com.torbetra.mp3player;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * Small shared helpers for the screens: time text and album art.
 */
public class helper {

	/**
	 * Every caller passes milliseconds (player positions and durations, sums of the MediaStore
	 * duration); the text is h:mm:ss, for example 205000 gives 0:03:25.
	 */
	public static String convertMillisecondsToHMmSs(long milliseconds) {
		// Integer division drops the milliseconds, and the hours do not wrap. For example, 3723000
		// gives 1:02:03.
		long seconds = milliseconds / 1000;
		return String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}

	/**
	 * Decodes the album's art file; null when the album has no row, no art path or no readable
	 * image.
	 */
	public static Bitmap getAlbumart(Context context, long albumId) {
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART },
				BaseColumns._ID + " = ?", new String[] { Long.toString(albumId) }, null);
		if (cursor == null) {
			return null;
		}
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(0);
		}
		// The path is read into a String before closing, so the cursor is not needed for decoding.
		cursor.close();
		// decodeFile gives null for a file it cannot decode.
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
