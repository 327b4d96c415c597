/*
 * Lists every folder on external storage that holds audio files, one row per folder, and opens the
 * song list for a folder when its row is tapped. onCreate queries MediaStore for the file path of
 * each audio item. It groups the paths by parent directory with help from foldercontainspath and
 * builds a parallel list of rows for myListAdapter. A tap maps the row position back to the folder
 * to get the path that goes into the intent. Each creation of the screen also passes through the
 * application's interstitial counter.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class mediadizin extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		final myApplication mp = (myApplication)this.getApplicationContext();
		// Every time this screen is created, the shared counter in myApplication advances, whether
		// or not an ad is shown.
		mp.tamekranreklam(this);
		ContentResolver contentResolver = getContentResolver();
		Uri uri = MediaStore.Files.getContentUri("external");
		String columnname=MediaStore.Files.FileColumns.DATA;

		// The selection keeps only audio rows. The type constant is concatenated into the string,
		// so no selection arguments are passed.
		String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
		String[] columns = new String[] {columnname};		
		
		// No sort order is given, so folders appear in the order in which the provider first
		// returns a file from each of them.
		Cursor curfiles = contentResolver.query(uri, columns, selection, null, null);
		if(curfiles != null){
			List<folders> mediafolder = new ArrayList<folders>();
			// Group audio files by their parent folder and count them
			for(boolean hasItem = curfiles.moveToFirst(); hasItem; hasItem = curfiles.moveToNext()){ 
				File f= new File(curfiles.getString(curfiles.getColumnIndex(columnname)));
				String Path= f.getParent();
				int index=foldercontainspath(mediafolder,Path);
				if(index==-1){
					folders fld=new folders();
					fld.Path=Path;
					// The display name is the last path segment, for example "/sdcard/Music/Rock"
					// gives "Rock". With no separator present, lastIndexOf returns -1, so +1
					// yields 0 and the name is the whole string.
					fld.name=Path.substring(Path.lastIndexOf(File.separator)+1);
					fld.sayi=1;
					mediafolder.add(fld);
				}
				else{
					// The count is kept for each folder, but the rows built below show an empty
					// subheader.
					mediafolder.get(index).sayi=mediafolder.get(index).sayi+1;
				}
				
			}
			List<clistitem > litems = new ArrayList<clistitem>();
			// Rows are added in the same order as mediafolder, so row i and folder i refer to the
			// same directory; the click handler depends on this.
			for(int i=0;i<mediafolder.size();i++){
				folders fld=mediafolder.get(i);
				String listHeader=fld.name;
				String listSubHeader="";
				litems.add(new clistitem(listHeader, listSubHeader, R.drawable.folder,R.drawable.notamavicam,null));
			}
		
			curfiles.moveToFirst();
			// The cursor is closed once both lists are built; nothing reads from it after this
			// point.
			curfiles.close();
			ListView lv = (ListView)findViewById(R.id.listViewplaylist);
			
			// The header is drawn at 15sp, and a subheader size of 0 makes the adapter hide the
			// subheader view.
			myListAdapter adapter = new myListAdapter(this, litems, 15, 0);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			    @Override
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        Intent intSonglist = new Intent("com.torbetra.mp3player.SngList");
			        // The position indexes mediafolder directly, which works because of the
			        // parallel ordering above.
			        intSonglist.putExtra("folder",mediafolder.get(position).Path);
			        intSonglist.putExtra("listetip", 5); 
					startActivity(intSonglist);
			    }
			});		
			
		}
		else{Toast.makeText(this, "No Artists", Toast.LENGTH_LONG).show();}
		
	}
	/**
	 * Linear scan that returns the index of the first folder whose Path equals the given string
	 * exactly, or -1 if none does. Grouping therefore costs one scan per file.
	 */
	private int foldercontainspath(List<folders> mediafolder,String Path){
		int index =-1;
		for(int i=0;i<mediafolder.size();i++){
			folders fld=mediafolder.get(i);
			if(fld.Path.equals(Path))
			{
				index=i;
				break;
			}
		}		
		return index;
	}
	class folders{
		public String name;
		public String Path;
		public int sayi;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
