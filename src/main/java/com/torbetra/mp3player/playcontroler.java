/*
 * Now-playing screen that mirrors and controls the music service held in myApplication. The
 * Runnable run polls the service every 400 ms through setStatesOfMe to update the elapsed time and
 * seek bar. When the audio session id changes, it refreshes the title, duration and buttons,
 * rebuilds the Visualizer, and loads album art. Button taps on playcontrolview arrive through the
 * listener callbacks and are forwarded to the service. Polling and capture start in onResume and
 * stop in onPause and onDestroy.
 */
package com.torbetra.mp3player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class playcontroler extends Activity implements playcontrolview.mplaycontrollerviewListener  {

	TextView txtSongName,txtGecenSure,txtToplamSure;
	SeekBar seekBarplaying;
	/**
	 * The handler is static, so it is shared by every instance of this activity. Callbacks for run
	 * are removed in onPause and onDestroy.
	 */
	static Handler seekhandler=new Handler();
	myApplication mApp;
	/**
	 * The -1 start value makes the first poll that sees a different session id run the full track
	 * refresh.
	 */
	private int audiosesid=-1;
	/**
	 * Captures audio from the current session and feeds bytes to playviewcnt. It is replaced each
	 * time the session id changes.
	 */
	private Visualizer audioOutput = null;
	public float intensity = 0;
    playcontrolview playviewcnt;
    int vizType=1; // 0=null 1=waveform 2=fft
    
	/**
	 * Any earlier Visualizer is disabled and released before a new one is attached to the given
	 * session. With vizType 0, the method stops after that release.
	 */
	private void ifneedvizualizercreate(int audiosesid){
		if(audioOutput != null){
            audioOutput.setEnabled(false);
            audioOutput.release();
        }
        if(vizType==0)return;
        // As a worked example, a maximum of 20000 mHz gives 10000 mHz, which is 10 captures per
        // second.
        int rate = Visualizer.getMaxCaptureRate()/2;//in millihertz
        audioOutput = new Visualizer(audiosesid);
        // Index 1 of the range array is the largest allowed capture size.
        audioOutput.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        boolean waveform=false;
        boolean fft=false;
        // Only one capture kind is enabled for types 1 and 2, so only the matching callback below
        // fires.
        if(vizType==1)waveform=true;
        if(vizType==2)fft=true;
        audioOutput.setDataCaptureListener(
            new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer visualizer,
                    byte[] bytes, int samplingRate) {
                	playviewcnt.updateVisualizer(bytes);
                }

				@Override
				public void onFftDataCapture(Visualizer visualizer, byte[] fft,
						int samplingRate) {
							playviewcnt.updateVisualizerFFT(fft);
				}
            }, rate, waveform, fft);
        audioOutput.setEnabled(true);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.playingm, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == R.id.action_playlist) {
			Intent intSonglist = new Intent("com.torbetra.mp3player.SngList");
			// This intent carries listetip 10 and, unlike the folder screen's intent, no folder
			// extra.
			intSonglist.putExtra("listetip", 10); 
			startActivity(intSonglist);	
			return true;
		}
		if (id == R.id.action_main) {
			Intent intentmain=new Intent(this, MainActivity.class);
			// CLEAR_TOP finishes any activities above an existing MainActivity instead of stacking
			// a new copy on top.
			intentmain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentmain);		
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (myApplication)this.getApplicationContext();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// A window-level brightness override that applies only while this window is shown.
		lp.screenBrightness = 0.8235294f;
		getWindow().setAttributes(lp);
		setContentView(R.layout.playcontroler);
		playviewcnt = (playcontrolview)findViewById(R.id.playcontrolview1);
		// Registers this activity so that taps on the control view reach the callbacks below.
		playviewcnt.mlistener = this;
		playviewcnt.setVizType(vizType);
		txtSongName=(TextView)findViewById(R.id.textSarkiadiplayingpage);
		txtGecenSure=(TextView)findViewById(R.id.textgecenSureplayingpage);
		txtToplamSure=(TextView)findViewById(R.id.textToplamSureplayingpage);
		seekBarplaying=(SeekBar)findViewById(R.id.seekBarplayingpage);	
		seekBarplaying.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {       
		    @Override       
		    public void onStopTrackingTouch(SeekBar seekBar) {    
		    	// Polling resumes one second after the seek. The progress is in milliseconds
		    	// because setSongsInit sets the bar's max to the duration.
		    	seekhandler.removeCallbacks(run);
	    	    mApp.getmServ().seekTo(seekBar.getProgress());
	    	    seekhandler.postDelayed(run,1000);

		    } 

		    @Override       
		    public void onStartTrackingTouch(SeekBar seekBar) {    
		    	// Polling stops while the user drags, so the poll does not move the thumb under
		    	// the finger.
		    	seekhandler.removeCallbacks(run);
		    }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}           
		});
	}

    private void setSongsInit() {
    	// Every displayed value is read fresh from the service. The method is called after a track
    	// change or a play/pause tap.
    	txtSongName.setText(mApp.getmServ().getTitle()  + " - " + mApp.getmServ().getArtist());
    	String toplamsure =helper.convertMillisecondsToHMmSs(mApp.getmServ().getDuration());
    	txtToplamSure.setText(toplamsure);
        seekBarplaying.setMax(mApp.getmServ().getDuration());
        //play buttonu set etmek önemli. Listeden geldiğinde buttona basma durumu yok ama. Singel activity için play konumunda duruyor.
		playviewcnt.setPlaying(mApp.getmServ().isPlaying());
		playviewcnt.setrepeattip(mApp.getmServ().getrepeattip());
		playviewcnt.setShuffleOn(mApp.getmServ().isShuffleOn());
		playviewcnt.invalidate();
    }

	@Override
	public void onvisClicked() {
	}
	@Override
	public void playstopclicked() {
		// The visualizer is paused and resumed together with playback so that capture does not run
		// while playback is paused.
		if(mApp.getmServ().isPlaying()){
			mApp.getmServ().pause();
			if(audioOutput != null)audioOutput.setEnabled(false);
		}else{
			mApp.getmServ().play();
			if(audioOutput != null)audioOutput.setEnabled(true);
		}
    	setSongsInit();		
	}
	@Override
	public void nextsongclicked() {
		// Only the service position changes here; the next poll picks up the new track through its
		// session id change.
		mApp.getmServ().setnextpos();
	}
	
	@Override
	public void previoussongclicked() {
		mApp.getmServ().setprevpos();
	}
	
	@Override
	public void shuffleclicked() {
		if(mApp.getmServ().isShuffleOn()){
			mApp.getmServ().setShuffleOn(false);
			Toast.makeText(this, "shuffle OFF", Toast.LENGTH_SHORT).show();
		}
		else{
			mApp.getmServ().setShuffleOn(true);
			Toast.makeText(this, "shuffle ON", Toast.LENGTH_SHORT).show();
		}
		playviewcnt.setShuffleOn(mApp.getmServ().isShuffleOn());
		playviewcnt.invalidate();
	}

	@Override
	public void againclicked() {
		// Toggles between repeat types 1 and 2; any other value is left unchanged.
		if(mApp.getmServ().getrepeattip()==1)mApp.getmServ().setrepeattip(2);
		else if(mApp.getmServ().getrepeattip()==2)mApp.getmServ().setrepeattip(1);
		playviewcnt.setrepeattip(mApp.getmServ().getrepeattip());
		playviewcnt.invalidate();
	}
    
    /**
     * Periodic UI refresh; setStatesOfMe reposts itself every 400 ms.
     */
    Runnable run = new Runnable() { 
        @Override 
        public void run() { 
        	setStatesOfMe();
        } 
    };	

	@Override
	protected void onResume() {
		super.onResume();
        // The first poll runs 400 ms after resuming.
        seekhandler.postDelayed(run, 400);
        // onPause disabled the visualizer; it captures again once the screen is back.
        if(audioOutput != null)audioOutput.setEnabled(true);
		// Theme 2 is the default when no preference is stored. Values outside 1 to 5 leave the
		// layout's background unchanged.
		int bckno=getSharedPreferences("DCS_MusicMusic",MODE_PRIVATE).getInt("thememp3player", 2);
		 RelativeLayout rlMain=(RelativeLayout)findViewById(R.id.playlay);	
		 if (bckno==1){
   			  rlMain.setBackgroundResource(R.drawable.bck1);
   		  }				
		 if(bckno==2){
			 rlMain.setBackgroundResource(R.drawable.bck2);
   		  }	
		 if(bckno==3){
			 rlMain.setBackgroundResource(R.drawable.bck3);
   		  }	
		 if(bckno==4){
			 rlMain.setBackgroundResource(R.drawable.bck4);
   		  }	
		 if(bckno==5){
			 rlMain.setBackgroundResource(R.drawable.bck5);
   		  }	
	}

	@Override
	protected void onPause() {
		// Polling stops before pausing, so the handler does not update views while the screen is
		// hidden.
		seekhandler.removeCallbacks(run);
        if(audioOutput != null)audioOutput.setEnabled(false);//mediaplayer eğer durmazsa döngü sürer.
		super.onPause();
	}
	
    @Override
    protected void onDestroy()
    {
		seekhandler.removeCallbacks(run);
        // The visualizer is released when the activity is destroyed.
        if(audioOutput != null)audioOutput.release();
        super.onDestroy();
    }
	private void setStatesOfMe() {
		// The service may not be set yet. In that case only the next poll is scheduled.
		if(mApp.getmServ() != null){
	    	String gecensure =helper.convertMillisecondsToHMmSs(mApp.getmServ().getCurrentPosition());
			txtGecenSure.setText(gecensure);	
			seekBarplaying.setProgress(mApp.getmServ().getCurrentPosition());
			// A change in session id signals a new track, and the check waits until preparation
			// ends. For example, with audiosesid -1 and the service reporting 37 and not
			// preparing, the fields refresh, 37 is stored, and a Visualizer and album art are set
			// up for it.
			if((audiosesid!=mApp.getmServ().getAudioSessionId())& !mApp.getmServ().isPreparing()){
				setSongsInit();
				audiosesid=mApp.getmServ().getAudioSessionId();
				//ikisini ayrı fonksiyondan önemlidirmı? playing false idiği zamanda sorun yaratıyor onda. Çok dikkat edilmeli.
				ifneedvizualizercreate(audiosesid);
				Bitmap bAlbum=helper.getAlbumart(this,mApp.getmServ().getAlbumId());
				playviewcnt.setBmpArtist(bAlbum);
				playviewcnt.invalidate();
			}
			// The play button is redrawn only when the playing state differs from the previous
			// poll.
			if(!mApp.getmServ().isPreparing() && isplayingforChangedDetect!=mApp.getmServ().isPlaying()){
				playviewcnt.setPlaying(mApp.getmServ().isPlaying());
				playviewcnt.invalidate();
			}
			isplayingforChangedDetect=mApp.getmServ().isPlaying();
		}
        // The poll reposts itself unconditionally, so the loop runs until removeCallbacks is
        // called.
        seekhandler.postDelayed(run, 400);
	}
	private boolean isplayingforChangedDetect=false;

}
