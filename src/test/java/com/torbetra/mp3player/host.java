package com.torbetra.mp3player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import stubs.medialibrary;

/** Plays the host's part for the tests and the start: starts screens the way Android does. */
class host {
	/**
	 * The path is resolved against the working directory, so the tests run from the directory that
	 * holds stubs.
	 */
	static final String ART = new File("stubs/device/sample/art.png").getAbsolutePath();
	/** Albums First (art), Second, Third; artists Ann, Bob; genres Rock, Jazz; playlists Mix, Calm. */
	static final String LIBRARY = "/m/a/one.mp3\tOne\tAnn\tFirst\tRock\t205000\tMix\t" + ART + "\n"
			+ "/m/a/two.mp3\tTwo\tAnn\tFirst\tJazz\t3723000\tMix,Calm\n"
			+ "\n/m/b/three.mp3\tThree\tBob\tSecond\tRock\t1000\n"
			+ "/m/b/c/four.mp3\tFour\tAnn\tThird\tJazz\t60000\tCalm\t\n";
	/** The screen start() created last, to pause, resume or destroy it as Android would. */
	static ActivityController<? extends Activity> screen;

	/** Installs the media library stand-in with these lines. */
	static void library(String lines) throws Exception {
		File file = File.createTempFile("library", ".tsv");
		// The file is removed when the JVM exits.
		file.deleteOnExit();
		Files.write(file.toPath(), lines.getBytes("UTF-8"));
		medialibrary.install(file);
	}

	/** The activity that the manifest answers an intent with, created and resumed. */
	static Activity start(Intent intent) throws Exception {
		// An implicit intent is limited to this app's package, so it resolves to one of its own
		// activities.
		if (intent.getComponent() == null) {
			intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		}
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		// setup creates, starts and resumes the activity. The controller is kept for later
		// lifecycle steps.
		screen = Robolectric.buildActivity(cls, intent).setup();
		Activity activity = screen.get();
		// Posted work, such as list loading, gets 500 ms to run.
		idle(500);
		return activity;
	}

	static Activity launcher() throws Exception {
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	/** The next activity the app asked for, started as Android would. */
	static Activity next() throws Exception {
		return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * The music service as Android would create it: bindService hands over its binder and
	 * ActivityManager reports it running.
	 */
	static DGSMuzikService service() {
		Application app = RuntimeEnvironment.getApplication();
		DGSMuzikService service = Robolectric.buildService(DGSMuzikService.class).create().get();
		ComponentName name = new ComponentName(app, DGSMuzikService.class);
		// bindService for this component hands the tests' own service binder to the connection.
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = name;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		return service;
	}

	/** Delivers each intent the app started the service with to onStartCommand, then runs the looper. */
	static void deliver(DGSMuzikService service, long ms) {
		// Every started service intent is drained in order before the looper runs.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			service.onStartCommand(intent, 0, 0);
		}
		idle(ms);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point and time make a tap. Views that act on ACTION_DOWN act on
		// the first event.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A touch in the middle of cell (column, row) of a hex grid as wide as the view. */
	static void touchCell(View view, int column, int row) {
		// This uses the same radius rule and stagger as the hex views. The centre of the click
		// rectangle lies inside the cell.
		HexGridCell cell = new HexGridCell(Math.round(view.getWidth() * 0.2f));
		cell.setCellIndex(column, row);
		cell.computeCorners(false);
		touch(view, cell.getClickRect().centerX(), cell.getClickRect().centerY());
	}
}
