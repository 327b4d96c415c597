/*
 * Plays the tracks of a MediaStore cursor one at a time with a MediaPlayer, moving through them in
 * a looping order. setTracks must be called first: it takes the cursor's current row as the
 * position and builds indexofsongs, the order list, as 0 to count-1. setnextpos and setprevpos
 * wrap around that list and call setPosition, which moves the cursor, releases the old player and
 * prepares a new one from the track's DATA path. play starts the player and notifies the listeners
 * in mlisteners. When a track completes, playback advances and starts the next one, so it loops
 * over the list.
 */
package com.torbetra.mp3player;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;

public class dgsplayer {
Cursor tracks;
int currentpos;
boolean shuffleOn;
ArrayList<Integer> indexofsongs;
MediaPlayer meidaPlayer;
int songscount;
int repeattip = 1;

public MediaPlayer getmeidaPlayer()
{
	return meidaPlayer;
}

public Cursor getTracks() {
	return tracks;
}

private void setindexofsongs()
{
	indexofsongs = new ArrayList<Integer>();
	for (int i=0;i<songscount;i++)
	{
		indexofsongs.add(i);
	}
}
public void setTracks(Cursor tracks) {
	this.tracks = tracks;
	this.currentpos = this.tracks.getPosition();
	songscount = this.tracks.getCount();
	setindexofsongs();
	
}
public void setnextpos()
{
	currentpos++;
	// Example: with 3 songs, position 2 advances to 3, which equals the count, so it wraps to 0.
	// Likewise, setprevpos turns -1 into 2.
	if (currentpos ==songscount)
	{
		currentpos=0;
	} 
	setPosition(indexofsongs.get(currentpos));
}

public void setprevpos()
{
	currentpos--;
	if (currentpos <0)
	{
		currentpos = songscount - 1;
	}
	setPosition(indexofsongs.get(currentpos));
}

public void setPosition(int position) {
	this.currentpos = position;
	tracks.moveToPosition(indexofsongs.get(position));
	PrepareMediaPlayer();
}
public boolean isShuffleOn() {
	return shuffleOn;
}
public void setShuffleOn(boolean shuffleOn) {
	this.shuffleOn = shuffleOn;
	
}
ArrayList<mminiplaycontollerviewListener> mlisteners = new ArrayList<mminiplaycontollerviewListener>();
 
public int getrepeattip() {
	return repeattip;
}
public void setrepeattip(int repeattip) {
	this.repeattip = repeattip;
}


private void PrepareMediaPlayer()
{
	// Stops and releases the previous player before a new one replaces the field.
	stopsong();
	int dataIndex =	tracks.getColumnIndex(MediaStore.Audio.Media.DATA); 
	String dataPath = tracks.getString(dataIndex);
	
	meidaPlayer = new MediaPlayer();
	try {
		meidaPlayer.setDataSource(dataPath);
		// prepare is synchronous, so this call blocks until the file is ready or throws.
		meidaPlayer.prepare();  
	} catch (IllegalStateException e)
	{
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	meidaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			 
			setnextpos();
			play();
		}
	});
	 
}

public void play()
{
		meidaPlayer.start();
		sentPlayStartedtolistener();
	 
}

public void pausesong()
{
	if (meidaPlayer != null)
	{
		meidaPlayer.pause();	
	}
	
}

public void stopsong()
{
	if (meidaPlayer != null)
	{
		meidaPlayer.stop();  	
		meidaPlayer.release();
	}
	
}


private void sentPlayStartedtolistener()
{
	for (mminiplaycontollerviewListener mlisteneritem : mlisteners) {
		
		if (mlisteneritem!=null) {
			mlisteneritem.playsongstardet("rteeeeeee");
		}
		
	}
	
}

public interface mminiplaycontollerviewListener {

	void playsongstardet(String sarkiadi);
}

}
