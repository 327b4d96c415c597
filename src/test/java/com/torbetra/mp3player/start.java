package com.torbetra.mp3player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.medialibrary;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=start`. Installs the media library stand-in with the sample
 * library (or the file that -Dlibrary= names), starts the app through the manifest's launcher intent,
 * writes a screenshot of the home screen and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class start {

	@Test
	public void run() throws Exception {
		// A relative path resolves against the working directory, so the default assumes a run
		// from the project root.
		medialibrary.install(new File(System.getProperty("library", "stubs/device/sample/library.tsv")));
		Activity home = host.launcher();
		View root = home.getWindow().getDecorView();
		// createBitmap throws if the decor view was never laid out and has zero width or height.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start-home.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality 100 is ignored.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + home.getClass().getName() + ", title " + home.getTitle());
		System.out.println("choices: " + String.join(", ", seleclisttip.secenekler));
		print(root);
		System.out.println("screenshot: " + png);
	}

	private static void print(View view) {
		// isShown also requires every ancestor to be visible, so text inside a hidden container is
		// left out.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view.getId() == R.id.miniplaycontmain) {
			System.out.println("mini controller: " + (view.isShown() ? "shown" : "hidden"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
