/*
 * Lists every album from MediaStore with its artist, track count and cover, and opens the song
 * list for the album tapped. The query cursor stays open for the screen's life because a tap maps
 * the list position straight back to a cursor row to read the album id. The list is built in
 * cursor order, so list position n is cursor row n. A null cursor shows a toast, while an empty
 * result just gives an empty list.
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

public class albums extends Activity {
	private Cursor curalbums;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		
		myApplication mp = (myApplication)getApplicationContext();
	 	mp.tamekranreklam(albums.this);

		
		ContentResolver resolver = this.getContentResolver();
		// Content Uri

		Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		// Projections
		String nameKey = MediaStore.Audio.Albums.ALBUM;
		String countkey = MediaStore.Audio.Albums.NUMBER_OF_SONGS;
		String artistnamekey = MediaStore.Audio.Albums.ARTIST;
		String[] columns = { BaseColumns._ID, nameKey,
				countkey,artistnamekey };
		 
		curalbums = resolver.query(uri, columns, null, null,
				null);
		
		if (curalbums != null ) {
			List<clistitem> litems = new ArrayList<clistitem>();
			// Walks every row once, adding one clistitem per album in cursor order.
			boolean hasItem = curalbums.moveToFirst();
			while (hasItem) {
				String artistName = curalbums.getString(curalbums.getColumnIndex(artistnamekey));
				String listHeader = curalbums.getString(curalbums.getColumnIndex(nameKey));
				int csong = curalbums.getInt(curalbums.getColumnIndex(countkey));
				// Example: an album with 12 songs gets the subheading "<artist> / 12 tracks".
				String listSubHeader = artistName+ " / " + Integer.toString(csong) + " tracks";
				// Cover art is looked up by the album's _ID, and the bitmap goes into the row even
				// when it is null.
				Bitmap bmpalbArt = helper.getAlbumart(this,curalbums.getLong(curalbums.getColumnIndex(BaseColumns._ID)));
				litems.add(new clistitem(listHeader, listSubHeader,
						R.drawable.albums, R.drawable.notamavicam,bmpalbArt));
				hasItem = curalbums.moveToNext();
			}

			// Rewinds the cursor after the loop; each click repositions it anyway.
			curalbums.moveToFirst();
			ListView lv = (ListView) findViewById(R.id.listViewplaylist);
			myListAdapter adapter = new myListAdapter(albums.this, litems,
					15, 12);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					curalbums.moveToPosition(position);
					long albumid = curalbums
							.getLong(curalbums
									.getColumnIndex(BaseColumns._ID));
					 
					
				Intent intSonglist = new Intent("com.torbetra.mp3player.SngList");
				intSonglist.putExtra("albumid", albumid);
				// listetip 2 tells the song-list screen to select songs by the albumid extra.
				intSonglist.putExtra("listetip", 2);
				albums.this.startActivity(intSonglist);	
			}
			});
		} else {
			Toast.makeText(this, "No Albums", Toast.LENGTH_LONG).show();
		}

	}
 
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The list's cursor stays open for the click handler until the screen goes.
		if (curalbums != null) curalbums.close();
		super.onDestroy();
	}

	 

}
