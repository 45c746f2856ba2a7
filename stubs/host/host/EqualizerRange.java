// Host stand-in for the audio device's equalizer: band levels from -1500 to 1500 millibels, which
// Robolectric's equalizer does not report. Band levels set are kept by ShadowEqualizer itself.
package host;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class EqualizerRange extends ShadowEqualizer {
	private static final int PARAM_LEVEL_RANGE = 1;

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		ByteBuffer levelRange = ByteBuffer.wrap(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(PARAM_LEVEL_RANGE).array());
		if (levelRange.equals(parameter)) {
			return Optional.of(ByteBuffer.wrap(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
					.putShort((short) -1500).putShort((short) 1500).array()));
		}
		return super.getDefaultParameter(parameter);
	}
}
