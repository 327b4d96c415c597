/*
 * Lists the device's playlists from the MediaStore, labelled with each one's track count and total
 * duration, and opens the song list screen for the playlist that is tapped. onCreate walks the
 * playlist cursor and calls findPlyLstDurAndCount for each row, which fills the Dur and cntsng
 * fields read on the next line. The cursor stays open so the click handler can move to the tapped
 * row, and onDestroy closes it.
 */
package com.torbetra.mp3player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class playlistlist extends Activity{
	
	ContentResolver resolver;
	// Dur of ply
	private long Dur;
	// Cnt of sngs
	private int cntsng;
	/**
	 * Rows are in the same order as the adapter's items, so a list position equals a cursor
	 * position.
	 */
	private Cursor playLists;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		myApplication mp = (myApplication) getApplicationContext();
		mp.tamekranreklam( this );
		 
		resolver = getContentResolver();
		Uri contentUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		String[] columns = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};
		playLists = resolver.query(contentUri, columns, null, null, null);
		// A null cursor shows a toast; an empty one gives an empty list.
		if(playLists!=null){
			List<clistitem> litems = new ArrayList<clistitem>(); 
			for (boolean hasItem = playLists.moveToFirst(); hasItem; hasItem = playLists.moveToNext()) {
			String listHeader = playLists.getString(playLists.getColumnIndex(MediaStore.Audio.Playlists.NAME));
			Long playlistID = playLists.getLong(playLists.getColumnIndex(MediaStore.Audio.Playlists._ID));
			
			findPlyLstDurAndCount(playlistID);
			
			// Built from the fields that the previous call just filled, so the two lines must stay
			// in this order.
			String listSubHeader = Integer.toString(cntsng) + " tracks / " + helper.convertMillisecondsToHMmSs(Dur) ;
			litems.add(new clistitem(listHeader, listSubHeader,  R.drawable.playlist, R.drawable.notamavicam, null));
			}
			
			playLists.moveToFirst();			
			ListView lv = (ListView) findViewById(R.id.listViewplaylist);
			
			// Header text size 15, sub header 10
			myListAdapter adapter = new myListAdapter(this,litems,15,10);
			lv.setAdapter(adapter);

			// Open the song list of the clicked playlist
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Valid because exactly one item was added per cursor row, with no filtering.
					playLists.moveToPosition(position);
					long playlistID = playLists.getLong(playLists.getColumnIndex(MediaStore.Audio.Playlists._ID));
					// List'e git 
					Intent intSonglist = new Intent("com.torbetra.mp3player.SngList");
					// Playlistden baslatinca
			 		intSonglist.putExtra("playlistID", playlistID);
			 		intSonglist.putExtra("listetip", 1);
			 		startActivity(intSonglist);
					} 
			}); 
		}else{
			Toast.makeText(this, "No Playlist", Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Sums the duration column over the playlist's members. Both fields are zeroed first, so a
	 * playlist with no members shows 0 tracks and 0 ms, and no earlier playlist's totals carry
	 * over.
	 */
	private void findPlyLstDurAndCount(Long plylistid){
		final Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", plylistid);
		ContentResolver resolver = getContentResolver();
		// Playlist Duration
		String[] columns2Songs = {"duration"};
		final Cursor playlistSngList = resolver.query(contentUri, columns2Songs, null, null, null);
		Dur = 0;
		cntsng = 0;
		for (boolean hasItem = playlistSngList.moveToFirst(); hasItem; hasItem = playlistSngList.moveToNext()) {
			// 1 song duration
			Dur+=playlistSngList.getLong(playlistSngList.getColumnIndex("duration"));
			cntsng++;
		}
		playlistSngList.moveToFirst();
		playlistSngList.close();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The list's cursor stays open for the click handler until the screen goes.
		if (playLists != null) playLists.close();
		super.onDestroy();
	}
}
