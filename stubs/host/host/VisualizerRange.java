// Host stand-in for the audio device's visualizer limits, which Robolectric leaves unimplemented:
// capture sizes 128 to 1024 bytes and a capture rate of 20000 mHz. Capture data itself comes through
// ShadowVisualizer's source.
package host;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class VisualizerRange extends ShadowVisualizer {

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] { 128, 1024 };
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
