package com.torbetra.mp3player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the home screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachChoiceStartsItsScreen() throws Exception {
		Activity home = host.launcher();
		View choices = home.findViewById(R.id.selectlisttip);
		String[] actions = { "playList", "SngList", "artists", "mediadizin", "albums", "genres" };
		for (int i = 0; i < 6; i++) {
			host.touchCell(choices, i % 3, i / 3);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("com.torbetra.mp3player." + actions[i], started.getAction());
			if (i == 1) {
				assertEquals(4, started.getIntExtra("listetip", 0));
			}
		}
		assertEquals(View.INVISIBLE, home.findViewById(R.id.miniplaycontmain).getVisibility());
	}

	@Test
	public void savedThemePicksTheBackground() throws Exception {
		assertEquals(R.drawable.bck2, background(host.launcher(), R.id.mainlay));
		RuntimeEnvironment.getApplication().getSharedPreferences("DCS_MusicMusic", Context.MODE_PRIVATE)
				.edit().putInt("thememp3player", 4).commit();
		assertEquals(R.drawable.bck4, background(host.launcher(), R.id.mainlay));
	}

	static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
