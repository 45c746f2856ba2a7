/*
 * Runs a cyclic wheel of equalizer presets and applies the one the user stops on. onCreateView
 * fills the wheel with the built-in names only. onResume rebuilds the names with the saved
 * presets, restores the "SelectEffect" preference (4 by default) and applies that preset.
 * usereffect and usereffectJson share one path: they write the selection and the five band values
 * through BaseTools, move EqualizerFragment's seek bars when they exist, turn its bass boost off,
 * and pass the values to myApplication.userEffect. The wheel, its adapter, the name list and the
 * parsed JSON are static, so refresh and haveMyEffectJson work on the same state from any caller.
 */
package com.prisatia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisatia.adapter.MyWheelAdapter;
import com.prisatia.application.MyApplication;
import com.prisatia.common.BaseTools;

import flac.music.equalizer.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wheel of equalizer presets. Positions 0 to 10 are the built-ins in usereffect. Positions above
 * 10 are saved presets, where position p reads JSON entry p - 11.
 */
public class PresetFragment extends Fragment {

	/**
	 * Built-in names first, then saved names. Static, so it outlives the view and must be cleared
	 * before each refill.
	 */
	static List<String> effectname = new ArrayList<String>();

	static WheelView wheelview;
	static MyWheelAdapter myWheelAdapter;

	ImageView wheel_gamebox;

	int wheelviewposition;

	RelativeLayout wheel_relativelayout;
	
	/**
	 * Stays null until haveMyEffectJson parses a non-empty preference.
	 */
	static JSONArray myJsonArray;
	
	/**
	 * Number of saved presets, so valid wheel positions run from 0 to 10 + myeffectcount.
	 */
	static int myeffectcount;

	MyApplication myApplication;

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.presetfragment_layout, container,
				false);
		myApplication=MyApplication.getInstance();
		wheelview = (WheelView) view.findViewById(R.id.wheelbutton);
		wheel_gamebox = (ImageView) view.findViewById(R.id.wheel_gamebox);
		wheel_relativelayout = (RelativeLayout) view
				.findViewById(R.id.wheel_relativelayout);

		// Only the built-in names are loaded here. onResume appends the saved ones.
		effectname.clear();
		addcommondata(getActivity());
		initview();
		// The gamebox image is hidden when BaseTools reports a screen height under 1000.
		if (BaseTools.getScreenHeight(getActivity()) < 1000) {
			wheel_gamebox.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Appends without clearing, so a caller that skips effectname.clear() gets each name twice.
	 */
	public static void addcommondata(Context context) {
		String[] effect_name = context.getResources().getStringArray(
				R.array.effect_name);
		for (int i = 0; i < effect_name.length; i++) {
			effectname.add(effect_name[i]);
		}
	}

	public void initview() {
		wheelview.setVisibleItems(5);

		wheelview.setWheelBackground(R.drawable.trantusts_bg);
		wheelview.setWheelForeground(R.drawable.wheel_val_holo);
		wheelview.setShadowColor(0, 0, 0);

		myWheelAdapter = new MyWheelAdapter(getActivity(), effectname);
		wheelview.setViewAdapter(myWheelAdapter);
		// Cyclic, so scrolling past the last name wraps to the first.
		wheelview.setCyclic(true);
		wheelview.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				wheel_gamebox.setImageResource(R.drawable.wheel_gamebox_top);

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				wheel_gamebox.setImageResource(R.drawable.wheel_gamebox);
				
				int wheelposition = wheel.getCurrentItem();
				
				// With no saved presets, a position above 10 is folded into 0 to 10 by subtracting
				// 11 until it fits: 13 becomes 2.
				if(myeffectcount==0){
					if (wheelposition > 10) {
						while (wheelposition > 10) {
							wheelposition -= 11;
						}
						usereffect(wheelposition);
					}else{
						usereffect(wheelposition);
					}
				}else{
					// With saved presets, position p above 10 is JSON entry p - 11.
					if (wheelposition > 10) {
						usereffectJson(wheelposition);
					} else {
						usereffect(wheelposition);
					}
				}
				
			}
		});
	}

	/**
	 * A new adapter over the current effectname, so the wheel shows changes to the list. wheelview
	 * must already have been set by onCreateView.
	 */
	public static void refresh(Context context) {
		myWheelAdapter = new MyWheelAdapter(context, effectname);
		wheelview.setViewAdapter(myWheelAdapter);
	}
	
	/**
	 * Reads the "Equalizer_Json" preference, shaped as
	 * {"jsonarray":[{"effect":{"jsoneffectname":...}}]}. An empty string leaves myJsonArray and
	 * myeffectcount unchanged. On a parse error the exception is printed, and names appended
	 * before the failure stay in the list.
	 */
	public static void haveMyEffectJson(Context context){
		String jsonstring=BaseTools.getString(context, "Equalizer_Json", "");
		try {
			if (!jsonstring.equals("")) {
				JSONObject jsonobject = new JSONObject(jsonstring);
				myJsonArray = jsonobject.getJSONArray("jsonarray");

				myeffectcount = myJsonArray.length();
				for (int i = 0; i < myeffectcount; i++) {

					JSONObject effectObject = myJsonArray.getJSONObject(i)
							.getJSONObject("effect");
					effectname.add(effectObject.getString("jsoneffectname"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same keys are read back elsewhere, so the selection and the five band values must be
	 * stored together.
	 */
	public void saveEffectValue(int effectposition, int oneeffect,
			int twoeffect, int threeeffect, int foureffect, int fiveeffect) {
		BaseTools.putInt(getActivity(), "SelectEffect", effectposition);
		BaseTools.putInt(getActivity(), "OneEffect", oneeffect);
		BaseTools.putInt(getActivity(), "TwoEffect", twoeffect);
		BaseTools.putInt(getActivity(), "ThreeEffect", threeeffect);
		BaseTools.putInt(getActivity(), "FourEffect", foureffect);
		BaseTools.putInt(getActivity(), "FiveEffect", fiveeffect);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt as the save path does, so the wheel never repeats its names.
		effectname.clear();
		addcommondata(getActivity());
		haveMyEffectJson(getActivity());
		refresh(getActivity());
		wheelviewposition = BaseTools.getInt(getActivity(), "SelectEffect", 4);
		wheelview.setCurrentItem(wheelviewposition);
		int tempint = BaseTools.getInt(getActivity(), "SelectEffect", 4);
		// A stored position past the last saved preset falls back to 0: with 2 saved presets the
		// highest valid position is 12, so 13 becomes 0.
		if (tempint > 10 + myeffectcount) {
			tempint = 0;
		}
		if (tempint <= 10) {
			usereffect(tempint);
		} else {
			usereffectJson(tempint);
		}
	}

	public void usereffectJson(int position) {

		// Stored before parsing, so the selection is kept even when reading the entry fails.
		BaseTools.putInt(getActivity(), "SelectEffect", position);
		try {
			JSONObject effectObject = myJsonArray.getJSONObject(position - 11)
					.getJSONObject("effect");
			// Each band value is stored in the JSON as a string and parsed to int. A bad number or
			// a missing key ends up in the catch blocks, and nothing is applied.
			int[] effectvalue = {
					Integer.valueOf(effectObject.getString("jsoneffect60")),
					Integer.valueOf(effectObject.getString("jsoneffect230")),
					Integer.valueOf(effectObject.getString("jsoneffect910")),
					Integer.valueOf(effectObject.getString("jsoneffect3K")),
					Integer.valueOf(effectObject.getString("jsoneffect14K")) };
			BaseTools.putInt(getActivity(), "OneEffect", effectvalue[0]);
			BaseTools.putInt(getActivity(), "TwoEffect", effectvalue[1]);
			BaseTools.putInt(getActivity(), "ThreeEffect", effectvalue[2]);
			BaseTools.putInt(getActivity(), "FourEffect",
					effectvalue[3]);
			BaseTools.putInt(getActivity(), "FiveEffect",
					effectvalue[4]);			

			// Only mySeekBar60 is checked. The other four bars and the bass-boost icon are used as
			// if they exist whenever it does.
			if (EqualizerFragment.mySeekBar60 != null) {
				EqualizerFragment.mySeekBar60.setProgress(effectvalue[0]);
				EqualizerFragment.mySeekBar230
						.setProgress(effectvalue[1]);
				EqualizerFragment.mySeekBar910
						.setProgress(effectvalue[2]);
				EqualizerFragment.mySeekBar3k.setProgress(effectvalue[3]);
				EqualizerFragment.mySeekBar14k.setProgress(effectvalue[4]);

				// setProgress is followed by onSeekBarChanged on each bar to apply the new values.
				EqualizerFragment.mySeekBar60.onSeekBarChanged();
				EqualizerFragment.mySeekBar230.onSeekBarChanged();
				EqualizerFragment.mySeekBar910.onSeekBarChanged();
				EqualizerFragment.mySeekBar3k.onSeekBarChanged();
				EqualizerFragment.mySeekBar14k.onSeekBarChanged();
				EqualizerFragment.isbassboost = false;
				EqualizerFragment.equalizer_bassboost
						.setImageResource(R.drawable.equalizer_fade_close);
			}
			// Runs whether or not the seek bars exist.
			myApplication.userEffect(effectvalue);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Built-in presets for positions 0 to 10. Positions 2 and 10 hold the same flat values of 50.
	 * Any other position hits default: the array stays all zeros and nothing is saved, yet the
	 * zeros still reach the seek bars and userEffect.
	 */
	public void usereffect(int position) {

		int[] effectvalue = new int[5];
		switch (position) {
		case 0:
			effectvalue[0] = 70;
			effectvalue[1] = 57;
			effectvalue[2] = 50;
			effectvalue[3] = 57;
			effectvalue[4] = 70;
			this.saveEffectValue(0, 70, 57, 50, 57, 70);
			break;
		case 1:
			effectvalue[0] = 82;
			effectvalue[1] = 70;
			effectvalue[2] = 35;
			effectvalue[3] = 77;
			effectvalue[4] = 77;
			this.saveEffectValue(1, 82, 70, 35, 77, 77);
			break;
		case 2:
			effectvalue[0] = 50;
			effectvalue[1] = 50;
			effectvalue[2] = 50;
			effectvalue[3] = 50;
			effectvalue[4] = 50;
			this.saveEffectValue(2, 50, 50, 50, 50, 50);
			break;
		case 3:
			effectvalue[0] = 83;
			effectvalue[1] = 70;
			effectvalue[2] = 42;
			effectvalue[3] = 70;
			effectvalue[4] = 83;
			this.saveEffectValue(3, 83, 70, 42, 70, 83);
			break;
		case 4:
			effectvalue[0] = 90;
			effectvalue[1] = 50;
			effectvalue[2] = 65;
			effectvalue[3] = 77;
			effectvalue[4] = 57;
			this.saveEffectValue(4, 90, 50, 65, 77, 57);
			break;
		case 5:
			effectvalue[0] = 42;
			effectvalue[1] = 65;
			effectvalue[2] = 82;
			effectvalue[3] = 57;
			effectvalue[4] = 35;
			this.saveEffectValue(5, 42, 65, 82, 57, 35);
			break;
		case 6:
			effectvalue[0] = 40;
			effectvalue[1] = 50;
			effectvalue[2] = 60;
			effectvalue[3] = 65;
			effectvalue[4] = 50;
			this.saveEffectValue(6, 40, 50, 60, 65, 50);

			break;
		case 7:
			effectvalue[0] = 90;
			effectvalue[1] = 65;
			effectvalue[2] = 30;
			effectvalue[3] = 57;
			effectvalue[4] = 98;
			this.saveEffectValue(7, 90, 65, 30, 57, 98);
			break;
		case 8:

			effectvalue[0] = 83;
			effectvalue[1] = 70;
			effectvalue[2] = 50;
			effectvalue[3] = 70;
			effectvalue[4] = 83;
			this.saveEffectValue(8, 83, 70, 50, 70, 83);
			break;
		case 9:
			effectvalue[0] = 77;
			effectvalue[1] = 57;
			effectvalue[2] = 100;
			effectvalue[3] = 70;
			effectvalue[4] = 50;
			this.saveEffectValue(9, 77, 57, 100, 70, 50);
			break;
		case 10:

			effectvalue[0] = 50;
			effectvalue[1] = 50;
			effectvalue[2] = 50;
			effectvalue[3] = 50;
			effectvalue[4] = 50;
			this.saveEffectValue(10, 50, 50, 50, 50, 50);
			break;

		default:
			break;
		}

		// Same seek-bar update as in usereffectJson.
		if (EqualizerFragment.mySeekBar60 != null) {
			EqualizerFragment.mySeekBar60.setProgress(effectvalue[0]);
			EqualizerFragment.mySeekBar230.setProgress(effectvalue[1]);
			EqualizerFragment.mySeekBar910.setProgress(effectvalue[2]);
			EqualizerFragment.mySeekBar3k.setProgress(effectvalue[3]);
			EqualizerFragment.mySeekBar14k.setProgress(effectvalue[4]);

			EqualizerFragment.mySeekBar60.onSeekBarChanged();
			EqualizerFragment.mySeekBar230.onSeekBarChanged();
			EqualizerFragment.mySeekBar910.onSeekBarChanged();
			EqualizerFragment.mySeekBar3k.onSeekBarChanged();
			EqualizerFragment.mySeekBar14k.onSeekBarChanged();
			EqualizerFragment.isbassboost = false;
			EqualizerFragment.equalizer_bassboost
					.setImageResource(R.drawable.equalizer_fade_close);
		}
		myApplication.userEffect(effectvalue);
	}
}
