/*
 * Plays a cursor of MediaStore audio rows as a bound and started Android service. A client hands
 * over the cursor with setTracks and picks a track with setPosition; each track change builds a
 * fresh MediaPlayer and prepares it asynchronously, and onPrepared starts it only if the play flag
 * is set, then requests audio focus. An index list maps play order to cursor rows, so shuffling
 * reorders only that list. An ongoing notification with prev, play/pause, next and close buttons
 * sends actions back through onStartCommand, and on ICE_CREAM_SANDWICH and later a
 * RemoteControlClient mirrors state for lock-screen controls. After a pause, a handler countdown
 * stops the service if play is not called again.
 */
package com.torbetra.mp3player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.RemoteControlClient.MetadataEditor;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DGSMuzikService extends Service implements MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Returned by onBind; bound clients reach this instance through ServiceBinder.getService.
     */
    private final IBinder mBinder = new ServiceBinder();
    Notification mNotification;
    NotificationManager mNotificationManager;
    /**
     * True once startForeground has posted the notification; notifystartupdate uses it to choose
     * between building a new notification and updating the existing one, and stopservice clears
     * it.
     */
    private boolean isNotified = false;
    private MediaPlayer mPlayer;
    /**
     * Intended play state, set by play and pause, as opposed to isPlaying(), which asks the
     * player; onPrepared reads it to decide whether a newly prepared track starts.
     */
    private boolean _isPlaying = false;
    private String songtitle;
    private String artistname;
    private String songAlbum;
    private long currentAlbumID;
    private boolean shuffleOn = false;
    private String path;
    private ComponentName remoteComponentName;
    private RemoteControlClient remoteControlClient;
    /**
     * Any other value makes the completion listener do nothing, so playback halts at the end of
     * the track.
     */
    private int repeattip = 1;// 1 advance to next track, 2 repeat current track
    /**
     * Set just before prepareAsync and cleared in onPrepared; while true, the completion listener
     * ignores completions.
     */
    private boolean isPreparing = false;
    Bitmap mDummyAlbumArt;
    AudioManager audioManager;
    static Handler servicesleephandler = new Handler();
    /**
     * Counts ticks of contforservicesleep; play, pause and setPosition reset it to 0.
     */
    private int servicesleepcont;
    RemoteViews remoteView;
    Cursor tracks;
    /**
     * Index into indexofsongs, which is play order, not a cursor row; setTracks seeds it from the
     * cursor position, and the two match there because shuffle is then off and the list is the
     * identity.
     */
    int currentpos;
    int songscount;
    /**
     * Entry i is the cursor row played at step i; it is 0..songscount-1 in order when shuffle is
     * off.
     */
    List<Integer> indexofsongs;
    /**
     * Static flag set in onCreate; it gates every RemoteControlClient call in this class.
     */
    private static boolean currentVersionSupportLockScreenControls = false;

    public boolean isNotified() {
        return isNotified;
    }

    public void setIsPlaying(boolean value) {
        _isPlaying = value;

    }

    /**
     * Handles one action per start intent. PLAY toggles based on _isPlaying rather than on the
     * player, and actions other than play, prev, next and close reach only the lock-screen
     * registration. START_NOT_STICKY keeps the system from recreating the service after it is
     * killed.
     */
    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flag, int startid) {

        String act = intent.getAction();
        if (act.equals(Constants.ACTION.PLAY_ACTION)) {
            if (_isPlaying) {
                pause();
            } else {
                play();
            }


        }
        if (act.equals(Constants.ACTION.PREV_ACTION)) {
            setprevpos();

        }
        if (act.equals(Constants.ACTION.NEXT_ACTION)) {
            setnextpos();

        }
        if (act.equals(Constants.ACTION.CLOSE_ACTION)) {
            stopservice();
        }

        // Runs on every start command, but after the first call RegisterRemoteClientifNeeded
        // returns early.
        if (currentVersionSupportLockScreenControls) {
            RegisterRemoteClientifNeeded();
        }
        return START_NOT_STICKY;

    }

    /**
     * remoteComponentName is set before the try and acts as the guard, so registration is
     * attempted once per service instance. Exceptions are caught and ignored.
     */
    @SuppressLint("NewApi")
    private void RegisterRemoteClientifNeeded() {

        if (remoteComponentName != null) {
            return;
        }
        remoteComponentName = new ComponentName(getApplicationContext(),
                new lockscreenreciver().ComponentName());
        try {
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);

                mediaButtonIntent
                        .setComponent(remoteComponentName);
                // Broadcasts ACTION_MEDIA_BUTTON to the receiver component; the
                // RemoteControlClient uses it to deliver transport key presses.
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(
                        this, 0, mediaButtonIntent, 0);
                // create and register the remote control client
                remoteControlClient = new RemoteControlClient(
                        mediaPendingIntent);
                audioManager
                        .registerRemoteControlClient(remoteControlClient);
            }
            // Advertises which transport buttons the lock screen shows: play, pause, play/pause,
            // stop, previous and next.
            remoteControlClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                            | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                            | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                            | RemoteControlClient.FLAG_KEY_MEDIA_STOP
                            | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                            | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        } catch (Exception ex) {

        }
    }

    /**
     * Pushes the album, artist and title that PrepareMediaPlayer stored. editMetadata(true) starts
     * from empty metadata, so any key not put here is cleared.
     */
    @SuppressLint("NewApi")
    private void UpdateMetadata() {
        if (remoteControlClient == null)
            return;
        MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
                getAlbum());
        metadataEditor.putString(
                MediaMetadataRetriever.METADATA_KEY_ARTIST, getArtist());

        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
                getTitle());

        metadataEditor.apply();
    }

    /**
     * Takes the cursor as it is and keeps its current position as the starting index. It turns
     * shuffle off, which rebuilds an in-order index list, and does not start playback; the caller
     * must call setPosition.
     */
    public void setTracks(Cursor tracks) {
        this.tracks = tracks;
        currentpos = this.tracks.getPosition();
        songscount = this.tracks.getCount();
        setShuffleOn(false);
        setindexofsongs();

    }

    public Cursor getTracks() {
        return tracks;
    }

    /**
     * Builds 0..songscount-1 and shuffles it in place when shuffle is on. Example: with 4 songs
     * shuffled to [2,0,3,1], currentpos 1 plays cursor row 0. An empty cursor gives an empty list.
     */
    private void setindexofsongs() {
        indexofsongs = new ArrayList<Integer>();
        for (int i = 0; i < songscount; i++) {
            indexofsongs.add(i);
        }
        if (isShuffleOn()) {
            Collections.shuffle(indexofsongs);
        }
    }

    /**
     * Wraps past the end. Example: with songscount 5, currentpos 4 becomes 5 and then 0.
     */
    public void setnextpos() {
        currentpos++;
        if (currentpos == songscount) {
            currentpos = 0;
        }
        setPosition(currentpos);
    }

    /**
     * Wraps below zero to the last index. This needs a non-empty list, since setPosition looks up
     * the resulting index.
     */
    public void setprevpos() {
        currentpos--;
        if (currentpos < 0) {
            currentpos = songscount - 1;
        }
        setPosition(currentpos);
    }

    /**
     * position indexes the play order; the cursor moves to the mapped row before the player is
     * rebuilt, because PrepareMediaPlayer reads the cursor's current row. The idle counter is
     * reset, but a pending countdown stays posted.
     */
    public void setPosition(int position) {
        currentpos = position;
        tracks.moveToPosition(indexofsongs.get(currentpos));
        PrepareMediaPlayer();
        servicesleepcont = 0;
    }

    public boolean isShuffleOn() {
        return shuffleOn;
    }

    /**
     * Rebuilding the list leaves currentpos and the playing track unchanged, so the same
     * currentpos maps to a different row on the next track change.
     */
    public void setShuffleOn(boolean shuffleOn) {
        this.shuffleOn = shuffleOn;
        setindexofsongs();
    }

    public int getrepeattip() {
        return repeattip;
    }

    public void setrepeattip(int _repeattip) {
        this.repeattip = _repeattip;
    }

    /**
     * start() needs a prepared player. The notification update promotes the service to the
     * foreground on the first call, and the idle countdown is cancelled.
     */
    public void play() {
        mPlayer.start();
        _isPlaying = true;
        notifystartupdate();
        if (currentVersionSupportLockScreenControls) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
        servicesleephandler.removeCallbacks(contforservicesleep);
        servicesleepcont = 0;
    }

    /**
     * removeCallbacks comes before postDelayed so repeated pauses do not stack timers; the first
     * tick comes one second later.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        _isPlaying = false;
        notifystartupdate();
        if (currentVersionSupportLockScreenControls) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
        servicesleepcont = 0;
        servicesleephandler.removeCallbacks(contforservicesleep);
        servicesleephandler.postDelayed(contforservicesleep, 1000);
    }

    /**
     * The first tick runs 1 s after a pause and later ticks every 30 s; the 11th tick stops the
     * service, about 1 + 10 × 30 = 301 s after the pause if play is not called.
     */
    Runnable contforservicesleep = new Runnable() {
        @Override
        public void run() {
            servicesleepcont++;
            if (servicesleepcont > 10) {
                stopservice();
                // stopservice may call pause, which reposts this runnable; removing it here ends
                // the countdown.
                servicesleephandler.removeCallbacks(contforservicesleep);
            } else {
                servicesleephandler.postDelayed(contforservicesleep, 30 * 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;

    }

    /**
     * If play was intended, the new track starts and lock-screen metadata and state are refreshed;
     * otherwise only the notification is updated to show the new title while paused. isPreparing
     * is cleared last.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (_isPlaying) {
            play();
            if (currentVersionSupportLockScreenControls) {
                UpdateMetadata();
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
        } else {
            notifystartupdate();
        }

        // Focus is requested after every preparation, whether or not playback started.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        isPreparing = false;

    }

    /**
     * Gives clients bound in the same process direct access to this service instance.
     */
    public class ServiceBinder extends Binder {

        DGSMuzikService getService() {

            return DGSMuzikService.this;
        }

    }

    public void stopsong() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
    }

    public boolean isPreparing() {
        return isPreparing;
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned. It releases the
     * old player, stores the track metadata, and sets the file path from the DATA column as the
     * source. prepareAsync returns at once and onPrepared runs later. On IOException or
     * IllegalStateException it prints the stack trace, and the completion listener is still
     * attached.
     */
    private void PrepareMediaPlayer() {
        stopsong();
        int dataIndex = tracks.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
        String dataPath = tracks.getString(dataIndex);

        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);

        try {

            songtitle = tracks
                    .getString(tracks
                            .getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
            artistname = tracks
                    .getString(tracks
                            .getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
            songAlbum = tracks.getString(tracks.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
            currentAlbumID = tracks.getLong(tracks.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
            mPlayer.setDataSource(dataPath);
            path = dataPath;
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Keeps the CPU awake during playback with the screen off; this needs the WAKE_LOCK
            // permission.
            mPlayer.setWakeMode(getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);

            isPreparing = true;
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When repeattip is 1, the next track in play order loads; when it is 2, the same
        // currentpos reloads the current track.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isPreparing) {
                    if (repeattip == 1) {
                        setnextpos();
                    } else if (repeattip == 2) {

                        setPosition(currentpos);
                    }
                }

            }
        });
    }

    /**
     * Asks the player itself, so it is false while a track is preparing or paused, even if
     * _isPlaying is true.
     */
    public boolean isPlaying() {
        return mPlayer.isPlaying();

    }

    /**
     * Values here and in the next two methods come directly from the current MediaPlayer, in
     * milliseconds.
     */
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public String getTitle() {
        return songtitle;
    }

    public String getArtist() {
        return artistname;
    }

    public String getAlbum() {
        return songAlbum;
    }

    public String getDataPath() {
        return path;
    }

    public long getAlbumId() {
        return currentAlbumID;
    }

    public void stopservice() {
        // With the app no longer bound, playback is released, the app forgets the service and it
        // stops itself. Otherwise it only pauses and leaves the foreground, so the service keeps
        // running.
        if (!((myApplication) getApplication()).ismIsBound()) {
            stopForeground(true);
            stopsong();
            isNotified = false;
            ((myApplication) getApplication()).setmServ(null);
            stopSelf();
        } else {
            pause();
            stopForeground(true);
            isNotified = false;
        }
        mNotificationManager.cancel(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();

    }

    /**
     * The first call builds a notification whose tap opens playcontroler, marks it ongoing and not
     * clearable, and promotes the service with startForeground. Later calls change the same
     * remoteView and post it again under the same id, replacing it in place. The button shows
     * pausenat while the player is playing and playnat otherwise.
     */
    private void notifystartupdate() {
        if (!isNotified) {
            Intent notificationIntent = new Intent(this, playcontroler.class);
            PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            mNotification = new Notification();
            mNotification.when = System.currentTimeMillis();
            mNotification.contentIntent = pi;
            mNotification.tickerText = "bee MP3 Player";
            mNotification.icon = R.drawable.ic_launcher;
            remoteView = new RemoteViews(getPackageName(),
                    R.layout.notificationview);
            remoteView.setTextViewText(R.id.txtSongNameNat, getTitle());

            if (isPlaying()) {
                remoteView.setImageViewResource(R.id.btnplaypausenoti,
                        R.drawable.pausenat);
            } else {
                remoteView.setImageViewResource(R.id.btnplaypausenoti,
                        R.drawable.playnat);
            }

            setListeners(remoteView);
            mNotification.contentView = remoteView;
            mNotification.flags |= Notification.FLAG_NO_CLEAR
                    | Notification.FLAG_ONGOING_EVENT;
            startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, mNotification);
            isNotified = true;
        } else {
            remoteView.setTextViewText(R.id.txtSongNameNat, getTitle());
            if (isPlaying()) {
                remoteView.setImageViewResource(R.id.btnplaypausenoti,
                        R.drawable.pausenat);
            } else {
                remoteView.setImageViewResource(R.id.btnplaypausenoti,
                        R.drawable.playnat);
            }

            mNotificationManager.notify(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, mNotification);
            isNotified = true;
        }
    }

    /**
     * Each button gets a PendingIntent that starts this service with its action. PendingIntents
     * are told apart by action as well as request code, so prev, play, next and close stay
     * separate. FLAG_UPDATE_CURRENT refreshes any existing match.
     */
    public void setListeners(RemoteViews view) {
        Intent pprevint = new Intent(this, DGSMuzikService.class);
        pprevint.setAction(Constants.ACTION.PREV_ACTION);
        PendingIntent pendingIntentprev = PendingIntent
                .getService(this, 1, pprevint, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnprevnati, pendingIntentprev);

        Intent pplayint = new Intent(this, DGSMuzikService.class);
        pplayint.setAction(Constants.ACTION.PLAY_ACTION);
        PendingIntent pendingIntentplay = PendingIntent.getService(this, 2, pplayint,
                PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnplaypausenoti, pendingIntentplay);

        Intent pnextint = new Intent(this, DGSMuzikService.class);
        pnextint.setAction(Constants.ACTION.NEXT_ACTION);
        PendingIntent pendingIntentnext = PendingIntent.getService(this, 3, pnextint,
                PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnnextnoti, pendingIntentnext);

        Intent pclosetint = new Intent(this, DGSMuzikService.class);
        pclosetint.setAction(Constants.ACTION.CLOSE_ACTION);
        PendingIntent pendingIntentclose = PendingIntent.getService(this, 3, pclosetint,
                PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btnclosenati, pendingIntentclose);
    }

    /**
     * ICE_CREAM_SANDWICH is API 14, the level at which RemoteControlClient was added.
     */
    private boolean currentVersionSupportLockScreenControls() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the notification and audio managers that the other methods rely on, and sets the static
     * lock-screen flag before any start command reads it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mNotificationManager = (NotificationManager) getSystemService
                (NOTIFICATION_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVersionSupportLockScreenControls = currentVersionSupportLockScreenControls();
    }

    /**
     * Cancels the idle countdown, releases the player, gives up audio focus and unregisters the
     * media button receiver.
     */
    @Override
    public void onDestroy() {
        servicesleephandler.removeCallbacks(contforservicesleep);
        if (mPlayer != null) {
            mPlayer.release();
        }
        audioManager.abandonAudioFocus(this);
        audioManager.unregisterMediaButtonEventReceiver(remoteComponentName);
        super.onDestroy();

    }

    /**
     * Permanent and transient loss both pause playback, which also starts the idle countdown.
     * Ducking lowers the volume to 10%, and gain restores full volume but does not resume a paused
     * track.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case (AudioManager.AUDIOFOCUS_GAIN):
                mPlayer.setVolume(1, 1);
                break;
            case (AudioManager.AUDIOFOCUS_LOSS):
                if (isPlaying()) {
                    pause();
                }
                break;
            case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                if (isPlaying()) {
                    pause();
                }
                break;
            case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK):
                if (isPlaying()) {
                    mPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }

    }


}
