package com.torbetra.mp3player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the five background themes. Tapping one saves its number (1 to 5) as thememp3player in
 * the DCS_MusicMusic preferences, which the home and now-playing screens read on resume.
 */
public class themesactivity extends Activity {
	private static final int[] backgrounds = { R.drawable.bck1, R.drawable.bck2, R.drawable.bck3,
			R.drawable.bck4, R.drawable.bck5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		List<clistitem> litems = new ArrayList<clistitem>();
		for (int i = 0; i < backgrounds.length; i++) {
			litems.add(new clistitem("Theme " + (i + 1), "", backgrounds[i], 0, null));
		}
		ListView lv = (ListView) findViewById(R.id.listViewplaylist);
		lv.setAdapter(new myListAdapter(this, litems, 15, 0));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position + 1 stores 1 to 5. commit writes before finish, so the screen resumed
				// next reads the new value.
				getSharedPreferences("DCS_MusicMusic", MODE_PRIVATE).edit()
						.putInt("thememp3player", position + 1).commit();
				finish();
			}
		});
	}
}
