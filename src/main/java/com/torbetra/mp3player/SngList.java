package com.torbetra.mp3player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists songs, chosen by listetip: 1 a playlist, 2 an album, 3 an artist, 4 every music file,
 * 5 a folder, 6 a genre, 10 the service's playing list. Tapping a row plays the list from that
 * row, starting and binding the music service first when it isn't there yet.
 */
public class SngList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		final myApplication mp = (myApplication) getApplicationContext();
		mp.tamekranreklam(this);

		Intent intent = getIntent();
		// Without the extra, the screen lists every music file.
		int listetip = intent.getIntExtra("listetip", 4);
		// The service reads these columns from the cursor it is handed.
		String[] columns = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID };
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		String[] args = null;
		String sortOrder = null;
		if (listetip == 1) {
			// A missing playlist id becomes 0.
			uri = MediaStore.Audio.Playlists.Members.getContentUri("external", intent.getLongExtra("playlistID", 0));
			selection = null;
			sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
		} else if (listetip == 2) {
			selection = MediaStore.Audio.Media.ALBUM_ID + " = ?";
			args = new String[] { Long.toString(intent.getLongExtra("albumid", 0)) };
		} else if (listetip == 3) {
			selection = MediaStore.Audio.Media.ARTIST_ID + " = ?";
			args = new String[] { Long.toString(intent.getLongExtra("artistid", 0)) };
		} else if (listetip == 5) {
			// Files right in the folder: the path starts with "folder/" and has no further "/".
			String folder = intent.getStringExtra("folder") + "/";
			// The same folder string is bound once for each of the three placeholders.
			selection = "substr(" + MediaStore.Audio.Media.DATA + ", 1, length(?)) = ? AND instr(substr("
					+ MediaStore.Audio.Media.DATA + ", length(?) + 1), '/') = 0";
			args = new String[] { folder, folder, folder };
		} else if (listetip == 6) {
			uri = MediaStore.Audio.Genres.Members.getContentUri("external", intent.getLongExtra("genresID", 0));
			selection = null;
		}
		// Type 10 reads the cursor the service already holds, so the service must be bound before
		// this screen opens with it.
		final Cursor songs = listetip == 10 ? mp.getmServ().getTracks()
				: getContentResolver().query(uri, columns, selection, args, sortOrder);
		// A null cursor shows a toast and no list. An empty cursor gives an empty list.
		if (songs != null) {
			List<clistitem> litems = new ArrayList<clistitem>();
			// The cursor is not closed here, because a tap hands it to the service.
			for (boolean hasItem = songs.moveToFirst(); hasItem; hasItem = songs.moveToNext()) {
				String listHeader = songs.getString(songs.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String listSubHeader = songs.getString(songs.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				litems.add(new clistitem(listHeader, listSubHeader, R.drawable.notamavicam, 0, null));
			}
			ListView lv = (ListView) findViewById(R.id.listViewplaylist);
			lv.setAdapter(new myListAdapter(this, litems, 15, 12));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// With no service yet, it is started so it outlives the binding, then bound.
					// Playing waits for onServiceConnected, since the binder arrives later.
					if (mp.getmServ() == null) {
						Intent intservice = new Intent(mp, DGSMuzikService.class);
						// onStartCommand reads the action; this one only registers the lock-screen
						// client, which play() needs.
						intservice.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
						mp.startService(intservice);
						mp.bindService(intservice, new ServiceConnection() {
							@Override
							public void onServiceConnected(ComponentName name, IBinder binder) {
								mp.setmServ(((DGSMuzikService.ServiceBinder) binder).getService());
								mp.setScon(this);
								mp.setmIsBound(true);
								// position is the row tapped before binding began.
								playfrom(mp.getmServ(), songs, position);
							}

							@Override
							public void onServiceDisconnected(ComponentName name) {
								mp.setmServ(null);
								mp.setmIsBound(false);
							}
						}, Context.BIND_AUTO_CREATE);
					} else {
						playfrom(mp.getmServ(), songs, position);
					}
					// The now-playing screen, as when arriving there from a list.
					startActivity(new Intent("com.torbetra.mp3player.playcontrol"));
				}
			});
		} else {
			Toast.makeText(this, "No Songs", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Hands the list to the service from row n; the service keeps the cursor open and plays once
	 * the track is prepared.
	 */
	private static void playfrom(DGSMuzikService serv, Cursor songs, int position) {
		songs.moveToPosition(position);
		serv.setTracks(songs);
		serv.setIsPlaying(true);
		serv.setPosition(position);
	}
}
