/*
 * Opens each library screen by its intent action over the four-track library, then checks the rows
 * as header and subheader, the row images, how many library cursors stay open, and the SngList
 * intent a tap sends. The helpers open, tap, image and openCursors carry every test; tap must come
 * after open, since it reads the next activity the app asked for.
 */
package com.torbetra.mp3player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.medialibrary;

/** The library screens list real rows and open the songs of the tapped row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryScreensTest {

	@Before
	public void library() throws Exception {
		host.library(host.LIBRARY);
	}

	@Test
	public void albumsShowArtistCountAndArt() throws Exception {
		// First holds One and Two by Ann; tapping Second sends listetip 2 with album id 2 as a
		// long.
		ListView list = open("albums", "First|Ann / 2 tracks", "Second|Bob / 1 tracks", "Third|Ann / 1 tracks");
		assertEquals(96, ((BitmapDrawable) image(list, 0)).getBitmap().getWidth());
		assertEquals(R.drawable.albums, shadowOf(image(list, 1)).getCreatedFromResId());
		tap(list, 1, 2, "albumid", 2L);
	}

	@Test
	public void artistsShowTrackCount() throws Exception {
		// Ann has One, Two and Four, Bob only Three; tapping Bob sends listetip 3 with artist id
		// 2.
		ListView list = open("artists", "Ann|3 track", "Bob|1 track");
		assertEquals(96, ((BitmapDrawable) image(list, 0)).getBitmap().getWidth());
		tap(list, 1, 3, "artistid", 2L);
	}

	@Test
	public void genresShowCountAndLength() throws Exception {
		// Lengths are sums of durations: Rock is 205000 + 1000 = 206000 ms, shown 0:03:26; Jazz is
		// 3723000 + 60000 = 3783000 ms, shown 1:03:03.
		ListView list = open("genres", "Rock|2 track / 0:03:26", "Jazz|2 track / 1:03:03");
		assertEquals(1, openCursors());
		tap(list, 1, 6, "genresID", 2L);
	}

	@Test
	public void playlistsShowCountAndLength() throws Exception {
		// Mix is One and Two, 3928000 ms, which is 1:05:28.
		ListView list = open("playList", "Mix|2 tracks / 1:05:28", "Calm|2 tracks / 1:03:03");
		assertEquals(1, openCursors());
		tap(list, 1, 1, "playlistID", 2L);
	}

	@Test
	public void foldersAreNamedByTheirLastPart() throws Exception {
		// The tracks lie in /m/a, /m/b and /m/b/c, so there are three folders, and the tap on the
		// third hands over its full path.
		ListView list = open("mediadizin", "a|", "b|", "c|");
		assertEquals(0, openCursors());
		tap(list, 2, 5, "folder", "/m/b/c");
	}

	@Test
	public void emptyLibraryListsNothing() throws Exception {
		// An empty file gives no tracks, and open with no rows asserts that each screen lists
		// zero.
		host.library("");
		for (String screen : new String[] { "albums", "artists", "genres", "playList", "mediadizin" }) {
			open(screen);
		}
	}

	@Test
	public void emptyPlaylistHasNoTracksAndNoLength() throws Exception {
		// A playlist with no members still gets a row, with a zero count and a zero length.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, "Empty");
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		open("playList", "Mix|2 tracks / 1:05:28", "Calm|2 tracks / 1:03:03", "Empty|0 tracks / 0:00:00");
	}

	/** Opens the screen by its action and checks its rows as "header|subheader". */
	static ListView open(String action, String... rows) throws Exception {
		// The action is resolved through the manifest, so an action that matches no activity fails
		// here.
		Activity screen = host.start(new Intent("com.torbetra.mp3player." + action));
		ListView list = (ListView) screen.findViewById(R.id.listViewplaylist);
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			String sub = ((TextView) row.findViewById(R.id.textView12)).getText().toString();
			assertEquals(rows[i], ((TextView) row.findViewById(R.id.textView1)).getText() + "|" + sub);
		}
		return list;
	}

	/** The media library's cursors still open: a list screen keeps only its own list's. */
	static int openCursors() {
		int open = 0;
		for (Cursor cursor : medialibrary.cursors) {
			open += cursor.isClosed() ? 0 : 1;
		}
		return open;
	}

	static android.graphics.drawable.Drawable image(ListView list, int position) {
		return ((ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.imageView1)).getDrawable();
	}

	static void tap(ListView list, int position, int listetip, String extra, Object value) {
		shadowOf(list).performItemClick(position);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.torbetra.mp3player.SngList", started.getAction());
		assertEquals(listetip, started.getIntExtra("listetip", 0));
		// Boxed values are compared with equals, so the extra must have the type given: 2L matches
		// a long extra, not an int one.
		assertEquals(value, started.getExtras().get(extra));
	}
}
