/*
 * Checks the intents the home screen's six choices start, that a theme picked from the menu
 * reaches both home and now playing, and the HexGridCell coordinates the touch helper relies on.
 */
package com.torbetra.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home screen as the launcher starts it, and the themes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachChoiceStartsItsScreen() throws Exception {
		Activity home = host.launcher();
		View choices = home.findViewById(R.id.selectlisttip);
		// Same order as the choices' labels, so cell i, at column i % 3 and row i / 3, must start
		// actions[i].
		String[] actions = { "playList", "SngList", "artists", "mediadizin", "albums", "genres" };
		for (int i = 0; i < 6; i++) {
			host.touchCell(choices, i % 3, i / 3);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("com.torbetra.mp3player." + actions[i], started.getAction());
			if (i == 1) {
				assertEquals(4, started.getIntExtra("listetip", 0));
			}
		}
		// Nothing has been played in this test, and the mini controller is hidden.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.miniplaycontmain).getVisibility());
		// No theme saved yet: theme 2.
		assertEquals(R.drawable.bck2, background(home, R.id.mainlay));
	}

	/** The menu's Themes opens the themes; home and now playing resume with the chosen one. */
	@Test
	public void chosenThemeIsTheBackground() throws Exception {
		// Both screens exist before the theme is chosen, so the check is that resuming rereads it.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<playcontroler> now = Robolectric.buildActivity(playcontroler.class).setup();
		shadowOf(home.get()).clickMenuItem(R.id.action_themes);
		Activity themes = host.next();
		ListView list = (ListView) themes.findViewById(R.id.listViewplaylist);
		assertEquals(5, list.getAdapter().getCount());
		// Row 2 saves theme 3, which is bck3.
		shadowOf(list).performItemClick(2);
		assertTrue(themes.isFinishing());
		home.pause().resume();
		now.pause().resume();
		assertEquals(R.drawable.bck3, background(home.get(), R.id.mainlay));
		assertEquals(R.drawable.bck3, background(now.get(), R.id.playlay));
	}

	/** The layout the hex views rest on: three columns fill 5 radius, odd columns half a cell lower. */
	@Test
	public void hexCellsFillTheWidthAndStagger() {
		HexGridCell even = new HexGridCell(100);
		even.setCellIndex(2, 0);
		even.computeCorners(false);
		HexGridCell odd = new HexGridCell(100);
		odd.setCellIndex(1, 0);
		odd.computeCorners(false);
		// Radius 100 gives a cell height of about 173.2; column 2 has centre x 400, so its right
		// corner is at 500, five radius.
		assertEquals(500, even.getmCornersX()[2]);
		// The bottom-right corner is at 86.6 + 86.6, rounded to 173.
		assertEquals(173, even.getmCornersY()[3]);
		// Column 1 is lowered by 86.6, so its centre y is 173.2 and its top corner 86.6, rounded
		// to 87.
		assertEquals(87, odd.getmCornersY()[0]);
		// Column 1's click band spans x 200 to 300 and y 87 to 260.
		assertTrue(odd.getClickRect().contains(250, 173));
	}

	static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
