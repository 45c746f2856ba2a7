/*
 * Robolectric tests of the preset wheel on the main screen. Turning the wheel applies a preset to
 * the equalizer bands and sliders, and a preset saved through the dialog joins the wheel after the
 * built-in ones. Resuming does not list a stored preset twice. A stored wheel position is restored
 * only while it is within range, and otherwise falls back to item 0.
 */
package com.prisatia;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisatia.activity.MainActivity;
import com.prisatia.application.MyApplication;
import com.prisatia.common.BaseTools;

import flac.music.equalizer.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** Presets from the wheel applied to the bands and sliders, saved presets, and the stored selection. */
public class EqualizerRulesTest extends AppTest {

	static MainActivity presetPage() throws Exception {
		MainActivity main = launch();
		((ViewPager) main.findViewById(R.id.viewpaper)).setCurrentItem(1);
		// Runs pending main-looper work after switching the pager to page 1, so the wheel page is
		// built before the test touches it.
		idle();
		return main;
	}

	static void assertBands(int... percent) {
		for (short band = 0; band < 5; band++) {
			// Compares bands 0 to 4 with levels converted from the given slider percentages by
			// JobsTest.level.
			assertEquals(JobsTest.level(percent[band]), MyApplication.mEqualizer.getBandLevel(band));
		}
	}

	static String centre(WheelView wheel) {
		// The wheel shows five rows, so child 2 is the one in the centre.
		return ((TextView) wheel.getChildAt(2)).getText().toString();
	}

	@Test
	public void savedPresetAndBuiltInsBothApplyOnceAPresetIsSaved() throws Exception {
		MainActivity main = presetPage();
		int[] bars = { R.id.hzseekbar_60, R.id.hzseekbar_230, R.id.hzseekbar_910, R.id.hzseekbar_3k, R.id.hzseekbar_14k };
		// Sets the five sliders to 10, 20, 30, 40 and 50, so each band of the saved preset has its
		// own value.
		for (int i = 0; i < bars.length; i++) {
			((SeekBar) main.findViewById(bars[i])).setProgress(10 * (i + 1));
		}
		main.findViewById(R.id.equalizer_save).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("Mine");
		press(DialogInterface.BUTTON_POSITIVE);
		// Bass boost changes the sliders after the save, so the next checks show that the wheel
		// reapplies the saved values and not the ones on screen.
		main.findViewById(R.id.equalizer_bassboost).performClick();

		WheelView wheel = (WheelView) main.findViewById(R.id.wheelbutton);
		// Item 9 plus a two-row spin lands on 11, where the saved preset sits.
		wheel.setCurrentItem(9);
		spin(wheel, 2);
		assertEquals("Mine", centre(wheel));
		assertBands(10, 20, 30, 40, 50);
		assertEquals(40, ((SeekBar) main.findViewById(R.id.hzseekbar_3k)).getProgress());

		// Three more rows from 11 wrap around the 12 items to 2, which is a flat preset at 50% on
		// every band.
		spin(wheel, 3);
		assertEquals(2, wheel.getCurrentItem());
		assertBands(50, 50, 50, 50, 50);
	}

	@Test
	public void resumeKeepsEachPresetNameOnce() throws Exception {
		// Stores one preset named Mine as JSON before launch. If the resume added the name again,
		// item 12 would show a second Mine instead of Classical.
		BaseTools.putString(app(), "Equalizer_Json", "{\"jsonarray\":[{\"effect\":{\"jsoneffectname\":\"Mine\","
				+ "\"jsoneffect60\":1,\"jsoneffect230\":2,\"jsoneffect910\":3,\"jsoneffect3K\":4,\"jsoneffect14K\":5}}]}");
		MainActivity main = presetPage();
		mainController.pause().resume();
		idle();
		WheelView wheel = (WheelView) main.findViewById(R.id.wheelbutton);
		wheel.setCurrentItem(11);
		assertEquals("Mine", centre(wheel));
		wheel.setCurrentItem(12);
		assertEquals("Classical", centre(wheel));
	}

	@Test
	public void storedSelectionIsRestoredUpToTheLastSavedPreset() throws Exception {
		// With no saved presets, 10 is a valid index and is kept and applied as a flat 50% curve.
		BaseTools.putInt(app(), "SelectEffect", 10);
		MainActivity main = presetPage();
		assertEquals(10, ((WheelView) main.findViewById(R.id.wheelbutton)).getCurrentItem());
		assertEquals(10, BaseTools.getInt(app(), "SelectEffect", 0));
		assertBands(50, 50, 50, 50, 50);

		BaseTools.putInt(app(), "SelectEffect", 12);
		mainController.pause().resume();
		idle();
		// After the resume, 12 is past the last item, so the selection resets to 0 and item 0's
		// curve of 70, 57, 50, 57, 70 is applied.
		assertEquals(0, BaseTools.getInt(app(), "SelectEffect", -1));
		assertBands(70, 57, 50, 57, 70);
	}
}
