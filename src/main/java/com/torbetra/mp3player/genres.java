/*
 * Lists MediaStore genres with each genre's track count and total length, and opens the song list
 * for the genre tapped. The totals come from findgenresLstDurAndCount, which runs one query per
 * genre over its members and leaves the results in the fields Dur and cntsng. The loop reads those
 * fields right after the call, so the call must come first, and the fields hold figures only for
 * the genre just summed. The genres cursor stays open until onDestroy so a tap can map its list
 * position back to a cursor row for the genre id.
 */
package com.torbetra.mp3player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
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

public class genres extends Activity {
	private long Dur;
	private int cntsng;
	/**
	 * Kept as a field because findgenresLstDurAndCount also queries through it; onCreate sets it
	 * before the loop runs.
	 */
	ContentResolver resolver;
	private Cursor curgenres;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		
		myApplication mp = (myApplication)getApplicationContext();
	 	mp.tamekranreklam(genres.this);
		
		resolver = this.getContentResolver();
		Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
		// Projections
		final String nameKey = MediaStore.Audio.Genres.NAME;
		
		String[] columns = { BaseColumns._ID, nameKey };
		 
		curgenres = resolver
				.query(uri, columns, null, null, null);
 
		 
		if (curgenres != null) {

			List<clistitem> litems = new ArrayList<clistitem>();
			boolean hasItem = curgenres.moveToFirst();
			while (hasItem) { 
				long genresID = curgenres.getLong(curgenres.getColumnIndex(BaseColumns._ID));
				findgenresLstDurAndCount(genresID);
				String listHeader = curgenres.getString(curgenres
						.getColumnIndex(nameKey));
				// Dur is the sum of MediaStore DURATION values, passed unchanged to
				// convertMillisecondsToHMmSs.
				String listSubHeader = Integer.toString(cntsng) + " track" +" / "  + helper.convertMillisecondsToHMmSs(Dur);
				// Genres have no cover art here, so the bitmap is null.
				litems.add(new clistitem(listHeader, listSubHeader, R.drawable.genres, R.drawable.notamavicam,null));

				hasItem = curgenres.moveToNext();
			}

			curgenres.moveToFirst();
			ListView lv = (ListView) findViewById(R.id.listViewplaylist);
			myListAdapter adapter = new myListAdapter(genres.this, litems,
					15, 12);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					curgenres.moveToPosition(position);
					long genresID = curgenres
							.getLong(curgenres
									.getColumnIndex(BaseColumns._ID));
					
					Intent intSonglist = new Intent("com.torbetra.mp3player.SngList");
					intSonglist.putExtra("genresID", genresID);
					// listetip 6 tells the song-list screen to filter by the genresID extra.
					intSonglist.putExtra("listetip", 6);
					genres.this.startActivity(intSonglist);
				}
			});
		} else {
			Toast.makeText(this, "No Genres", Toast.LENGTH_LONG).show();
		}

	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The list's cursor stays open for the click handler until the screen goes.
		if (curgenres != null) curgenres.close();
		super.onDestroy();
	}
	
	
	// Sums the durations and counts the tracks of a genre into Dur and cntsng
	private void findgenresLstDurAndCount(Long xgenresid)
	{
		Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", xgenresid);
		String[] columns = {MediaStore.Audio.Media.DURATION};
		Cursor curs = resolver.query(uri, columns, null, null, null);
		 // Reset on each call so totals do not carry over from the previous genre, and an empty
		 // genre stays at 0 tracks and 0 ms. Example: members of 180000 and 240000 ms give Dur
		 // 420000 and cntsng 2.
		 Dur = 0;
		 cntsng = 0;
		boolean hasItem = curs.moveToFirst();
		
		while (hasItem) { 
			Dur = Dur + curs.getLong(curs.getColumnIndex(MediaStore.Audio.Media.DURATION));
			cntsng++;
		hasItem =	curs.moveToNext();
		}
		curs.moveToFirst();
		curs.close();
	}
}
