/*
 * Stand-in for the device's Visualizer capture limits, for the tests and the start only: the
 * host's natives answer 0 and null, a device reports about 20000 mHz and 128..1024 bytes.
 */
package stubs;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class shadowvisualizer extends ShadowVisualizer {

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] { 128, 1024 };
	}
}
