/*
 * Drives the music service through everything that talks to it: song list taps, the now-playing
 * hexagons, the home mini controller, notification buttons and media keys, then track ends, audio
 * focus and seek bars. Each test gets the four-track library and a fresh service that bindService
 * hands to the app. Intents that start the service do not run on their own; host.deliver passes
 * them to onStartCommand and runs the main looper, so each step that goes through the service is
 * followed by deliver or idle before its result is checked.
 */
package com.torbetra.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Song lists, playing, and the controls that drive the service. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private DGSMuzikService serv;

	@Before
	public void library() throws Exception {
		host.library(host.LIBRARY);
		// Built before any screen, so the bind that SngList asks for receives this very instance.
		serv = host.service();
	}

	@Test
	public void songsTapPlaysNotifiesAndOpensNowPlaying() throws Exception {
		// Songs lists all four tracks in library order, and row 1 is Two.
		play(songs(list(4), "One|Ann", "Two|Ann", "Three|Bob", "Four|Ann"), 1);
		assertEquals("Two", serv.getTitle());
		assertTrue(serv.isPlaying());
		// The bind started by the tap has stored the service in the application.
		assertSame(serv, ((myApplication) app).getmServ());
		assertEquals("Two", ((TextView) notification().findViewById(R.id.txtSongNameNat)).getText());
		assertEquals("com.torbetra.mp3player.playcontrol", started());
	}

	@Test
	public void eachListHoldsItsOwnSongs() throws Exception {
		songs(list(1).putExtra("playlistID", 1L), "One|Ann", "Two|Ann");
		songs(list(2).putExtra("albumid", 1L), "One|Ann", "Two|Ann");
		songs(list(3).putExtra("artistid", 2L), "Three|Bob");
		songs(list(5).putExtra("folder", "/m/b"), "Three|Bob");
		// Folder /m/b holds only Three, since Four lies in /m/b/c; genre 2 is Jazz, with Two and
		// Four.
		play(songs(list(6).putExtra("genresID", 2L), "Two|Ann", "Four|Ann"), 1);
		assertEquals("Four", serv.getTitle());
		// From the last of two songs, next wraps round to the first.
		serv.setnextpos();
		assertEquals("Two", serv.getTitle());
	}

	@Test
	public void nowPlayingControls() throws Exception {
		play(songs(list(4)), 0);
		Activity now = host.next();
		// host.screen holds now playing here; the later host.next replaces it.
		ActivityController<? extends Activity> nowScreen = host.screen;
		assertEquals("One - Ann", text(now, R.id.textSarkiadiplayingpage));
		// The elapsed text follows looper time, and the total shows One's 205000 ms as 0:03:25.
		host.idle(2000);
		assertEquals("0:00:02", text(now, R.id.textgecenSureplayingpage));
		assertEquals("0:03:25", text(now, R.id.textToplamSureplayingpage));
		View hex = now.findViewById(R.id.playcontrolview1);
		hex.draw(new Canvas(Bitmap.createBitmap(hex.getWidth(), hex.getHeight(), Bitmap.Config.ARGB_8888)));
		// Cell (1,1) toggles pause and play; (2,2) goes to the next track.
		host.touchCell(hex, 1, 1);
		assertFalse(serv.isPlaying());
		host.touchCell(hex, 1, 1);
		assertTrue(serv.isPlaying());
		host.touchCell(hex, 2, 2);
		assertEquals("Two", serv.getTitle());
		// Two steps back from Two pass One and wrap round to Four.
		host.touchCell(hex, 0, 2);
		host.touchCell(hex, 0, 2);
		assertEquals("Four", serv.getTitle());
		host.touchCell(hex, 0, 1);
		assertTrue(serv.isShuffleOn());
		assertEquals("shuffle ON", ShadowToast.getTextOfLatestToast());
		host.touchCell(hex, 0, 1);
		assertEquals("shuffle OFF", ShadowToast.getTextOfLatestToast());
		// Successive taps on (2,1) step the repeat type, here to 2 and then 1.
		host.touchCell(hex, 2, 1);
		assertEquals(2, serv.getrepeattip());
		host.touchCell(hex, 2, 1);
		assertEquals(1, serv.getrepeattip());

		host.idle(1000);
		// The Visualizer and the view's byte buffer are private fields, read by reflection.
		Visualizer visualizer = ReflectionHelpers.getField(now, "audioOutput");
		((ShadowVisualizer) Shadow.extract(visualizer)).setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				Arrays.fill(waveform, (byte) 7);
				return Visualizer.SUCCESS;
			}
		});
		((ShadowVisualizer) Shadow.extract(visualizer)).triggerDataCapture();
		// Index 1023 holds the 7 too, so the view's buffer carries at least 1024 captured bytes.
		assertEquals(7, ((byte[]) ReflectionHelpers.getField(hex, "mBytes"))[1023]);
		// Leaving the screen and coming back captures again; closing it releases the Visualizer.
		nowScreen.pause().resume();
		assertTrue(visualizer.getEnabled());

		// Track Four has no art: the buttons stay. Track One has: after 6 s it hides the buttons.
		host.touchCell(hex, 2, 2);
		host.idle(7000);
		// With the buttons hidden, a touch on the play cell leaves playback running.
		host.touchCell(hex, 1, 1);
		assertTrue(serv.isPlaying());
		// Art, then within 200 ms none: the buttons stay.
		((playcontrolview) hex).setBmpArtist(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		((playcontrolview) hex).setBmpArtist(null);
		host.idle(7000);
		// With the buttons kept, the same touch pauses.
		host.touchCell(hex, 1, 1);
		assertFalse(serv.isPlaying());

		shadowOf(now).clickMenuItem(R.id.action_playlist);
		ListView playing = (ListView) host.next().findViewById(R.id.listViewplaylist);
		// The playing list holds all four tracks of the song list.
		assertEquals(4, playing.getAdapter().getCount());
		nowScreen.pause().stop().destroy();
		assertThrows(IllegalStateException.class, () -> visualizer.getEnabled());
	}

	@Test
	public void miniControllerFollowsTheService() throws Exception {
		play(songs(list(4)), 0);
		Activity home = host.launcher();
		// A home screen started after playback shows the mini controller with the service's track
		// and length.
		assertEquals(View.VISIBLE, home.findViewById(R.id.miniplaycontmain).getVisibility());
		assertEquals("One - Ann", text(home, R.id.textSarkiAdiMain));
		assertEquals("0:03:25", text(home, R.id.textToplamSure));
		// The mini controller's button toggles the service at once, with no deliver needed.
		home.findViewById(R.id.btnplaypauseMain).performClick();
		assertFalse(serv.isPlaying());
		home.findViewById(R.id.btnplaypauseMain).performClick();
		assertTrue(serv.isPlaying());
		home.findViewById(R.id.imgoplaypageMain).performClick();
		assertEquals("com.torbetra.mp3player.playcontrol", started());
	}

	@Test
	public void notificationAndMediaButtonsDriveTheService() throws Exception {
		play(songs(list(4)), 0);
		// Each notification click is followed by deliver, so whatever it started reaches the
		// service.
		notification().findViewById(R.id.btnnextnoti).performClick();
		host.deliver(serv, 100);
		assertEquals("Two", serv.getTitle());
		notification().findViewById(R.id.btnprevnati).performClick();
		host.deliver(serv, 100);
		assertEquals("One", serv.getTitle());
		notification().findViewById(R.id.btnplaypausenoti).performClick();
		host.deliver(serv, 100);
		assertFalse(serv.isPlaying());
		mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
		assertTrue(serv.isPlaying());
		// A key-up does nothing, so the title stays One; key-downs act.
		mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP);
		assertEquals("One", serv.getTitle());
		mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
		assertEquals("Two", serv.getTitle());
		mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_DOWN);
		assertEquals("One", serv.getTitle());
		notification().findViewById(R.id.btnclosenati).performClick();
		host.deliver(serv, 100);
		assertFalse(serv.isPlaying());
		assertEquals(0, shadowOf(notifications()).size());
		// Once the home screen is gone the app is unbound: close releases the player and stops.
		mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
		host.launcher();
		host.screen.pause().stop().destroy();
		MediaPlayer player = ReflectionHelpers.getField(serv, "mPlayer");
		notification().findViewById(R.id.btnclosenati).performClick();
		host.deliver(serv, 100);
		// Close stops the service and clears the application's reference to it.
		assertTrue(shadowOf(serv).isStoppedBySelf());
		assertNull(((myApplication) app).getmServ());
		// onDestroy is called by hand so that the release of the player and of audio focus can be
		// checked.
		serv.onDestroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertSame(serv, shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
	}

	@Test
	public void endOfTrackFollowsRepeat() throws Exception {
		// Row 3 is Four, 60000 ms long, so 60 s of looper time ends it; the list wraps to One and
		// keeps playing.
		play(songs(list(4)), 3);
		host.idle(60000);
		assertEquals("One", serv.getTitle());
		assertTrue(serv.isPlaying());
		serv.setrepeattip(2);
		int session = serv.getAudioSessionId();
		// 205000 ms is One's length; with repeat type 2, One starts again on a different audio
		// session.
		host.idle(205000);
		assertEquals("One", serv.getTitle());
		assertNotEquals(session, serv.getAudioSessionId());
		assertTrue(serv.isPlaying());
	}

	@Test
	public void audioFocusAndIdleStop() throws Exception {
		play(songs(list(4)), 0);
		MediaPlayer player = ReflectionHelpers.getField(serv, "mPlayer");
		serv.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		// Ducking drops the volume to 0.1, and gaining focus raises it back to 1.
		assertEquals(0.1f, shadowOf(player).getLeftVolume(), 0.001f);
		serv.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1f, shadowOf(player).getLeftVolume(), 0.001f);
		serv.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(serv.isPlaying());
		// After 290 s paused the notification remains, and by 302 s it is gone, so the idle stop
		// falls between the two.
		host.idle(290000);
		assertEquals(1, shadowOf(notifications()).size());
		host.idle(12000);
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void seekBarsSeek() throws Exception {
		play(songs(list(4)), 0);
		// On both seek bars, progress maps one to one to the service position.
		drag(host.launcher(), R.id.seekBarMain, 100000);
		drag(host.start(new Intent("com.torbetra.mp3player.playcontrol")), R.id.seekBarplayingpage, 50000);
	}

	@Test
	public void listScreensCountTowardsAdsAndShowNone() throws Exception {
		for (String screen : new String[] { "SngList", "albums", "artists", "genres", "playList", "mediadizin" }) {
			host.start(new Intent("com.torbetra.mp3player." + screen));
		}
		// Each list screen started counts once, six in all, and none of them starts another
		// activity.
		assertEquals(6, ((myApplication) app).getTamekranreklamsayisi());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static Intent list(int listetip) {
		return new Intent("com.torbetra.mp3player.SngList").putExtra("listetip", listetip);
	}

	/** Opens SngList, and checks its rows as "title|artist" when any are given. */
	private static ListView songs(Intent intent, String... rows) throws Exception {
		ListView list = (ListView) host.start(intent).findViewById(R.id.listViewplaylist);
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i], text(row, R.id.textView1) + "|" + text(row, R.id.textView12));
		}
		// With no rows given, the list must hold the whole library, four tracks.
		assertEquals(rows.length == 0 ? 4 : rows.length, list.getAdapter().getCount());
		return list;
	}

	private void play(ListView list, int row) {
		shadowOf(list).performItemClick(row);
		// The tap starts and binds the service; deliver hands its start intent to onStartCommand,
		// and 500 ms of looper time let the bind and the track's preparation finish.
		host.deliver(serv, 500);
	}

	private static String text(Object parent, int id) {
		// Takes either an activity or a row view as the parent.
		View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static String started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private View notification() {
		// Builds the notification's remote layout into a real view, so that its buttons can be
		// clicked as a user would.
		return shadowOf(notifications()).getNotification(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE)
				.contentView.apply(app, new FrameLayout(app));
	}

	private void mediaKey(int key, int action) {
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key)));
		// idle(0) runs the receiver of the broadcast; deliver then passes on any service intent it
		// started.
		host.idle(0);
		host.deliver(serv, 100);
	}

	private void drag(Activity screen, int id, int position) {
		SeekBar bar = (SeekBar) screen.findViewById(id);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// Start, progress and stop tracking come in that order, as a finger drag reports them;
		// idle(0) lets any work posted on release run before the position is read.
		listener.onStartTrackingTouch(bar);
		bar.setProgress(position);
		listener.onStopTrackingTouch(bar);
		host.idle(0);
		assertEquals(position, serv.getCurrentPosition());
	}
}
