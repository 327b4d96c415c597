/*
 * Home screen of the player: a category picker (seleclisttip) opens the list screens by intent
 * action, and a mini controller shows the track playing in the service reached through
 * myApplication.getmServ(). While the activity is resumed, a Handler polls the service every 400
 * ms through setStatesOfMe, which reposts itself; onPause removes the runnable and onResume posts
 * it again. A seek-bar drag stops the poll so the thumb is not moved under the finger. The
 * play/pause button drives the service directly, and the poll keeps its icon in step. The theme
 * saved in shared preferences is applied to the background on each resume.
 */
package com.torbetra.mp3player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class MainActivity extends Activity implements
		seleclisttip.mselecttipListener,
		dgsplayer.mminiplaycontollerviewListener {
	TextView txtSongName;
	ImageView imggoplaypage;
	View minicont;
	static Handler seekhandler = new Handler();
	TextView txtGecenSure;
	TextView txtToplamSure;
	SeekBar seekBarplaying;
	private myApplication mApp;
	ImageView btnplaypausemain;
	/**
	 * Session id of the track whose title, duration and art are on screen. It starts at -1 so the
	 * first poll that finds a prepared track fills in its details, and each poll compares against
	 * it to spot a track change.
	 */
	private int audiosesid = -1; 
	
	/**
	 * setStatesOfMe reposts this same runnable every time, so removing it once stops the whole
	 * polling loop.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			setStatesOfMe();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mApp = (myApplication) getApplicationContext();
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 0.78431374F;
		getWindow().setAttributes(lp);
		
		seleclisttip mselectlisttip = (seleclisttip) findViewById(R.id.selectlisttip);
		// Registers this activity as the callback for the category buttons, which arrive as
		// playlistclicked, songsclicked and the other ...clicked methods.
		mselectlisttip.mlistener = this;

		minicont = findViewById(R.id.miniplaycontmain);
		txtSongName = (TextView) findViewById(R.id.textSarkiAdiMain);
		txtGecenSure = (TextView) findViewById(R.id.textgecenSureMain);
		txtToplamSure = (TextView) findViewById(R.id.textToplamSure);
		seekBarplaying = (SeekBar) findViewById(R.id.seekBarMain);
		seekBarplaying.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Stops polling while the user drags, so setStatesOfMe does not snap the
						// thumb back to the playing position.
						seekhandler.removeCallbacks(run);
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Removing again before posting keeps a single polling chain: each run
						// posts exactly one successor, so an extra post would double the rate.
						seekhandler.removeCallbacks(run);
						mApp.getmServ().seekTo(seekBar.getProgress());
						// Polling resumes a second after the seek, so the first read of the
						// position comes after the seek has been requested.
						seekhandler.postDelayed(run, 1000);
					}
				});
		// Stays hidden until a poll finds a running service.
		minicont.setVisibility(View.INVISIBLE);  

		imggoplaypage = (ImageView)findViewById(R.id.imgoplaypageMain);
		imggoplaypage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intplaycontrol = new Intent("com.torbetra.mp3player.playcontrol");
				MainActivity.this.startActivity(intplaycontrol);
			}
		});

		
		btnplaypausemain = (ImageView)findViewById(R.id.btnplaypauseMain);
		btnplaypausemain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles on the service's current state and sets the icon at once; setStatesOfMe
				// later keeps the icon matching if the state changes elsewhere.
				if (mApp.getmServ().isPlaying()) {
					 mApp.getmServ().pause();
					 btnplaypausemain.setBackgroundResource(R.drawable.playnat);
				}
			else
			{
				 mApp.getmServ().play();
				 btnplaypausemain.setBackgroundResource(R.drawable.pausenat);
			}
			}
		});
		
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Leaving the app lets go of the service: it plays on, and closing it then stops it.
		mApp.doUnbindService();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_themes) {
			Intent inttheme = new Intent("com.torbetra.mp3player.themesactivity");
			MainActivity.this.startActivity(inttheme);
			 
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void playlistclicked() {
		startActivity(new Intent("com.torbetra.mp3player.playList"));
	}

	@Override
	public void playsongstardet(String SongName) {
		minicont.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void songsclicked() {
		Intent intSonglist = new Intent("com.torbetra.mp3player.SngList");
		// listetip tells the song-list screen which list to build: 4 here, while the album, artist
		// and genre screens send 2, 3 and 6 along with their id extras.
		intSonglist.putExtra("listetip", 4);
		MainActivity.this.startActivity(intSonglist);
	}

	@Override
	public void artistclicked() {
		startActivity(new Intent("com.torbetra.mp3player.artists"));
	}

	@Override
	public void folderclicked() {
		startActivity(new Intent("com.torbetra.mp3player.mediadizin"));
	}

	@Override
	public void albumsclicked() {
		startActivity(new Intent("com.torbetra.mp3player.albums"));
	}

	@Override
	public void genresclicked() {
		startActivity(new Intent("com.torbetra.mp3player.genres"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the poll chain that onPause stops; 400 ms matches the interval that setStatesOfMe
		// reposts with.
		seekhandler.postDelayed(run, 400);
		SharedPreferences prefs = getSharedPreferences("DCS_MusicMusic",
				MODE_PRIVATE);
		// The theme number defaults to 2. Values 1 to 5 pick bck1 to bck5, and any other value
		// leaves the layout's own background.
		int bckno = prefs.getInt("thememp3player", 2);
		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.mainlay);
		if (bckno == 1) {
			rlMain.setBackgroundResource(R.drawable.bck1);
		}
		if (bckno == 2) {
			rlMain.setBackgroundResource(R.drawable.bck2);
		}
		if (bckno == 3) {
			rlMain.setBackgroundResource(R.drawable.bck3);
		}

		if (bckno == 4) {
			rlMain.setBackgroundResource(R.drawable.bck4);
		}

		if (bckno == 5) {
			rlMain.setBackgroundResource(R.drawable.bck5);
		}

	}

	@Override
	protected void onPause() {
		 
		seekhandler.removeCallbacks(run);
		super.onPause();
	}

	public boolean isMyServiceRunning(Class<?> serviceClass) {
		// Scans the list of running services for an entry with the same fully qualified class name
		// and returns false if none matches.
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Playing state seen on the previous poll, so the button icon is rewritten only when that
	 * state changes.
	 */
	private boolean isplayingforChangedDetect = false;
	private void setStatesOfMe() {
		 
		// The controller shows only when a service reference exists and a service of that class is
		// listed as running; in every other case it is hidden.
		if (mApp.getmServ() != null && isMyServiceRunning(DGSMuzikService.class)) {
			minicont.setVisibility(View.VISIBLE);
			String gecensure = helper.convertMillisecondsToHMmSs(mApp
					.getmServ().getCurrentPosition());
			txtGecenSure.setText(gecensure);
			// The bar's max is set below to the track duration in ms, so its progress is the
			// playing position in ms.
			seekBarplaying.setProgress(mApp
					.getmServ().getCurrentPosition());
			// Refresh song info only when a new, fully prepared track is loaded
			if (audiosesid != mApp.getmServ().getAudioSessionId() & !mApp.getmServ().isPreparing()) {
				txtSongName.setText(mApp.getmServ().getTitle() + " - "
						+ mApp.getmServ().getArtist());
				String toplamsure = helper.convertMillisecondsToHMmSs(mApp
						.getmServ().getDuration());
				txtToplamSure.setText(toplamsure);
				seekBarplaying.setMax(mApp
						.getmServ().getDuration());
				Bitmap bmpGoPlay = helper.getAlbumart(this,mApp
						.getmServ().getAlbumId());
				if (bmpGoPlay != null) {
					imggoplaypage.setImageBitmap(bmpGoPlay);
				} else {
					imggoplaypage.setImageResource(R.drawable.goplaypage);
				}
				audiosesid = mApp.getmServ().getAudioSessionId();
			}
			
			// Example: the last poll saw false and the service is now playing and not preparing,
			// so the icon switches to pause. While the service is preparing, the old icon stays.
			if (!mApp.getmServ().isPreparing() && isplayingforChangedDetect != mApp.getmServ().isPlaying()) {
                if (mApp.getmServ().isPlaying()) {
                    btnplaypausemain.setBackgroundResource(R.drawable.pausenat);
                }
                else
                {
                    btnplaypausemain.setBackgroundResource(R.drawable.playnat);
                }
            }
			// Stored even while preparing, so the next comparison always uses the latest state.
			isplayingforChangedDetect = mApp.getmServ().isPlaying();
			
		} else {
			minicont.setVisibility(View.INVISIBLE);
		}
		// Reposted in both branches, so polling goes on while the service is absent and picks it
		// up when it appears.
		seekhandler.postDelayed(run, 400);
	}
}
