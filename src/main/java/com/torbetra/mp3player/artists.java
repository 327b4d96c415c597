/*
 * Lists artists from MediaStore with their track counts and a cover taken from one of their
 * tracks, and opens the song list for the artist tapped. For each artist row, a second query on
 * the media table, filtered by ARTIST_ID, supplies an album id for helper.getAlbumart, so building
 * the list costs one extra query per artist. The artists cursor stays open until onDestroy because
 * a tap maps the list position back to the same cursor row to read the artist id. A null cursor
 * gives a toast instead of a list.
 */
package com.torbetra.mp3player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class artists extends Activity {
	private Cursor curartist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		myApplication mp = (myApplication) getApplicationContext();
		mp.tamekranreklam(artists.this);

		ContentResolver resolver = this.getContentResolver();
		// Content Uri

		Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		// Projections
		final String nameKey = MediaStore.Audio.Artists.ARTIST;
		String countkey = MediaStore.Audio.Artists.NUMBER_OF_TRACKS;
		// Read per artist, from the artist's first track, only to pick the album art shown on the
		// row; the artists table has no album column.
		String albumidkey = MediaStore.Audio.Media.ALBUM_ID;
		// Projection for the artists table only; the album id column belongs to the separate media
		// query below.
		String[] columns = { BaseColumns._ID, nameKey, countkey };

		 
		curartist = resolver
				.query(uri, columns, null, null, null);
		if (curartist != null) {

			List<clistitem> litems = new ArrayList<clistitem>();
			boolean hasItem = curartist.moveToFirst();
			while (hasItem) {

				// Selection arguments are strings, so the artist _ID is read with getString and
				// bound to the ? placeholder.
				Cursor curalbum = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { albumidkey }, MediaStore.Audio.Media.ARTIST_ID + " = ?",
						new String[] { curartist.getString(curartist.getColumnIndex(BaseColumns._ID)) }, null);
				// Only the first matching track is read, and its album's art stands for the
				// artist.
				curalbum.moveToFirst();
				Bitmap bmpalbArt = helper.getAlbumart(artists.this,
						curalbum.getLong(curalbum
								.getColumnIndex(albumidkey)));
				// Closed at once, because each artist opens its own cursor inside the loop.
				curalbum.close();
				String listHeader = curartist.getString(curartist
						.getColumnIndex(nameKey));
				int csong = curartist.getInt(curartist
						.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
				// Example: an artist with 5 tracks gets the subheading "5 track".
				String listSubHeader = Integer.toString(csong) + " track";
				litems.add(new clistitem(listHeader, listSubHeader,
						R.drawable.artist, R.drawable.notamavicam, bmpalbArt));

				hasItem = curartist.moveToNext();
			}

			curartist.moveToFirst();
			ListView lv = (ListView) findViewById(R.id.listViewplaylist);
			myListAdapter adapter = new myListAdapter(artists.this, litems,
					15, 12);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					curartist.moveToPosition(position);
					long artistid = curartist
							.getLong(curartist
									.getColumnIndex(BaseColumns._ID));
					
					Intent intSonglist = new Intent("com.torbetra.mp3player.SngList");
					intSonglist.putExtra("artistid", artistid);
					// listetip 3 tells the song-list screen to filter by the artistid extra.
					intSonglist.putExtra("listetip", 3);
					artists.this.startActivity(intSonglist);
				 
				}
			});
		} else {
			Toast.makeText(this, "No Artists", Toast.LENGTH_LONG).show();
		}

	}

	 
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The list's cursor stays open for the click handler until the screen goes.
		if (curartist != null) curartist.close();
		super.onDestroy();
	}
}
