/*
 * Turns media-button broadcasts into commands for DGSMuzikService. Each key maps to an action
 * string from Constants.ACTION, which is sent through startService with the service class set
 * explicitly. Only key-down events act, so a press and its release give one command, not two.
 */
package com.torbetra.mp3player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class lockscreenreciver  extends BroadcastReceiver{
  
@Override
public void onReceive(Context context, Intent intent) {
	if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
        KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT); 
        // Headset hook, play/pause, play and pause all send PLAY_ACTION, while next and previous
        // send NEXT_ACTION and PREV_ACTION. Any other key is ignored.
        if (  event.getAction() == KeyEvent.ACTION_DOWN)  {
        	switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK: 
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                	Intent music1 = new Intent();
            		music1.setAction(Constants.ACTION.PLAY_ACTION);
            		music1.setClass(context, DGSMuzikService.class);
            		context.startService(music1);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                	Intent music2 = new Intent();
            		music2.setAction(Constants.ACTION.PLAY_ACTION);
            		music2.setClass(context, DGSMuzikService.class);
            		context.startService(music2);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                	Intent music3 = new Intent();
            		music3.setAction(Constants.ACTION.PLAY_ACTION);
            		music3.setClass(context, DGSMuzikService.class);
            		context.startService(music3);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                	Intent music4 = new Intent();
            		music4.setAction(Constants.ACTION.NEXT_ACTION);
            		music4.setClass(context, DGSMuzikService.class);
            		context.startService(music4);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                	Intent music5 = new Intent();
            		music5.setAction(Constants.ACTION.PREV_ACTION);
            		music5.setClass(context, DGSMuzikService.class);
            		context.startService(music5);
                    break;
                default: break;
             }
             
        }
    }
 
}

/**
 * Returns the receiver's fully qualified class name, here
 * com.torbetra.mp3player.lockscreenreciver.
 */
public String ComponentName() {
     
    return this.getClass().getName();
}


}
