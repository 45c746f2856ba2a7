/*
 * Drives a five-band equalizer screen. Each seek bar maps its 0–100 progress onto one band of the
 * shared Equalizer held by MyApplication, shows the number in its label and saves it in
 * preferences. onCreateView binds the views and restores the bass-boost toggle. It then attaches
 * the listeners in initview and reloads the saved progress with showEffectProgress, so setProgress
 * calls there reach the listeners whenever a value changes. The bass-boost and fade toggles
 * overwrite all five bands with fixed presets and reload a saved set when switched off. A save
 * dialog appends the current five values under a typed name to a JSON list in preferences and asks
 * PresetFragment to reload.
 */
package com.prisatia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisatia.application.MyApplication;
import com.prisatia.common.BaseTools;
import com.prisatia.view.MySeekBar;

import flac.music.equalizer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seek bars, the bass-boost icon and its flag are static, so each onCreateView replaces what
 * an earlier instance stored there. Other classes can read isbassboost and the icon without
 * holding an instance.
 */
public class EqualizerFragment extends Fragment {

    ImageView equalizer_fade;
    RelativeLayout equalizer_save;
    public static ImageView equalizer_bassboost;
    MyApplication myApplication;
    /**
     * Taken from MyApplication in onCreateView and may be null. Every band write checks for null,
     * so without an equalizer the screen still shows and saves values.
     */
    Equalizer mEqualizer;
    static MySeekBar mySeekBar60;
    static MySeekBar mySeekBar230;
    static MySeekBar mySeekBar910;
    static MySeekBar mySeekBar3k;
    static MySeekBar mySeekBar14k;
    TextView textView60hz;
    TextView textView230hz;
    TextView textView910hz;
    TextView textView3khz;
    TextView textView14khz;
    /**
     * Static, so it outlives the fragment instance. BassBoost_yes and BassBoost_no always write it
     * together with the "isbassboost" preference.
     */
    public static boolean isbassboost = false;
    /**
     * Instance-only and never saved, so every new view starts with fade off.
     */
    boolean isfade = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.equalizerfragment_layout, container, false);
        equalizer_save = (RelativeLayout) view.findViewById(R.id.equalizer_save);
        equalizer_bassboost = (ImageView) view.findViewById(R.id.equalizer_bassboost);
        equalizer_fade = (ImageView) view.findViewById(R.id.equalizer_fade);
        mySeekBar60 = (MySeekBar) view.findViewById(R.id.hzseekbar_60);
        mySeekBar230 = (MySeekBar) view.findViewById(R.id.hzseekbar_230);
        mySeekBar910 = (MySeekBar) view.findViewById(R.id.hzseekbar_910);
        mySeekBar3k = (MySeekBar) view.findViewById(R.id.hzseekbar_3k);
        mySeekBar14k = (MySeekBar) view.findViewById(R.id.hzseekbar_14k);
        textView60hz = (TextView) view.findViewById(R.id.textView60hz);
        textView230hz = (TextView) view.findViewById(R.id.textView230hz);
        textView910hz = (TextView) view.findViewById(R.id.textView910hz);
        textView3khz = (TextView) view.findViewById(R.id.textView3khz);
        textView14khz = (TextView) view.findViewById(R.id.textView14khz);

        myApplication = MyApplication.getInstance();
        mEqualizer = myApplication.mEqualizer;
        // Bass boost is restored before initview attaches the listeners, so the setProgress calls
        // in this branch don't reach them. Whichever branch runs, showEffectProgress below then
        // moves the bars to the OneEffect1…FiveEffect1 values, and any bar whose value changes
        // rewrites its band.
        if (BaseTools.getBoolean(getActivity(), "isbassboost", false)) {
            BassBoost_yes();
        } else {
            BassBoost_no();
        }
        equalizer_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new EditText is made on each click, so the name field always starts empty.
                final EditText editText = new EditText(getActivity());
                new AlertDialog.Builder(getActivity()).setTitle(R.string.equalizer_fragment_effectname).setIcon(
                        android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton(R.string.equalizer_fragment_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Presets are stored under Equalizer_Json as
                        // {"jsonarray":[{"effect":{name, five progress values}}, ...]}. An empty
                        // string means nothing has been saved yet.
                        String equalizer_json = BaseTools.getString(getActivity(), "Equalizer_Json", "");
                        JSONObject jsoneffectname;
                        JSONObject jsoneffect;
                        JSONArray jsonArrayeffect;
                        String temp;
                        JSONObject mainjsonObject;
                        try {
                            // With an existing list, the new entry is appended to the parsed array
                            // and the whole object is rewritten. Names are not checked, so saving
                            // "Rock" twice gives two entries, and an empty name is stored as "".
                            if (!equalizer_json.equals("")) {
                                JSONObject jsonObject = new JSONObject(equalizer_json);
                                jsonArrayeffect = jsonObject.getJSONArray("jsonarray");
                                jsoneffect = new JSONObject();
                                jsoneffect.put("jsoneffectname", editText.getText().toString());
                                jsoneffect.put("jsoneffect60", mySeekBar60.getProgress());
                                jsoneffect.put("jsoneffect230", mySeekBar230.getProgress());
                                jsoneffect.put("jsoneffect910", mySeekBar910.getProgress());
                                jsoneffect.put("jsoneffect3K", mySeekBar3k.getProgress());
                                jsoneffect.put("jsoneffect14K", mySeekBar14k.getProgress());
                                jsoneffectname = new JSONObject();
                                jsoneffectname.put("effect", jsoneffect);

                                jsonArrayeffect.put(jsoneffectname);
                                mainjsonObject = new JSONObject();
                                mainjsonObject.put("jsonarray", jsonArrayeffect);
                                temp = "" + mainjsonObject;
                                BaseTools.putString(getActivity(), "Equalizer_Json", temp);
                            } else {
                                // First preset: same entry shape, placed in a new one-element
                                // array.
                                jsoneffect = new JSONObject();
                                jsoneffect.put("jsoneffectname", editText.getText().toString());
                                jsoneffect.put("jsoneffect60", mySeekBar60.getProgress());
                                jsoneffect.put("jsoneffect230", mySeekBar230.getProgress());
                                jsoneffect.put("jsoneffect910", mySeekBar910.getProgress());
                                jsoneffect.put("jsoneffect3K", mySeekBar3k.getProgress());
                                jsoneffect.put("jsoneffect14K", mySeekBar14k.getProgress());

                                jsoneffectname = new JSONObject();
                                jsoneffectname.put("effect", jsoneffect);
                                jsonArrayeffect = new JSONArray();
                                jsonArrayeffect.put(jsoneffectname);

                                mainjsonObject = new JSONObject();
                                mainjsonObject.put("jsonarray", jsonArrayeffect);
                                temp = "" + mainjsonObject;
                                BaseTools.putString(getActivity(), "Equalizer_Json", temp);
                            }
                            // PresetFragment's list is rebuilt in order: the name list is cleared,
                            // then addcommondata, haveMyEffectJson and refresh run, so the new
                            // entry appears.
                            PresetFragment.effectname.clear();
                            PresetFragment.addcommondata(getActivity());
                            PresetFragment.haveMyEffectJson(getActivity());
                            PresetFragment.refresh(getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }).setNegativeButton(R.string.equalizer_fragment_cancel, null).show();
            }
        });

        equalizer_bassboost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the static flag, so the state left by whichever instance ran last
                // decides the result.
                if (isbassboost) {
                    BassBoost_no();
                } else {
                    BassBoost_yes();
                }
            }
        });

        equalizer_fade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fade is independent of bass boost. Switching either off reloads the
                // OneEffect…FiveEffect set rather than the bars as they were before the preset.
                if (isfade) {
                    fade_no();
                } else {
                    fade_yes();
                }
            }
        });

        initview();
        //展示设置的Progress
        showEffectProgress();

        return view;
    }

    /**
     * Each listener fires on user drags and on setProgress calls that change the value. It updates
     * the label, saves the value under its own key and sets the matching band: 60 Hz is band 0, up
     * to 14 kHz at band 4.
     */
    public void initview() {
        //五个SeekBar滑动监听
        mySeekBar60.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView60hz.setText("" + progress);
                BaseTools.putInt(getActivity(), "OneEffect1", progress);
                if (mEqualizer != null) {
                    // Level = Equalizer_value / 100 * progress + minEqualizer, so progress 0 gives
                    // minEqualizer. For example, with Equalizer_value 3000 and minEqualizer -1500,
                    // progress 50 gives 30 * 50 - 1500 = 0.
                    mEqualizer.setBandLevel((short) 0, (short) (myApplication.Equalizer_value / 100 * progress + myApplication.minEqualizer));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mySeekBar230.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView230hz.setText("" + progress);
                BaseTools.putInt(getActivity(), "TwoEffect1", progress);
                if (mEqualizer != null) {
                    // Same mapping onto band 1, saved under TwoEffect1.
                    mEqualizer.setBandLevel((short) 1, (short) (myApplication.Equalizer_value / 100 * progress + myApplication.minEqualizer));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mySeekBar910.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView910hz.setText("" + progress);
                BaseTools.putInt(getActivity(), "ThreeEffect1", progress);
                if (mEqualizer != null) {
                    // Band 2, saved under ThreeEffect1.
                    mEqualizer.setBandLevel((short) 2, (short) (myApplication.Equalizer_value / 100 * progress + myApplication.minEqualizer));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mySeekBar3k.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView3khz.setText("" + progress);
                BaseTools.putInt(getActivity(), "FourEffect1", progress);
                if (mEqualizer != null) {
                    // Band 3, saved under FourEffect1.
                    mEqualizer.setBandLevel((short) 3, (short) (myApplication.Equalizer_value / 100 * progress + myApplication.minEqualizer));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mySeekBar14k.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView14khz.setText("" + progress);
                BaseTools.putInt(getActivity(), "FiveEffect1", progress);
                if (mEqualizer != null) {
                    // Band 4, saved under FiveEffect1.
                    mEqualizer.setBandLevel((short) 4, (short) (myApplication.Equalizer_value / 100 * progress + myApplication.minEqualizer));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    //展示设置的Progress
    public void showEffectProgress() {
        // Missing keys default to 50, the middle of the bar. The labels are set directly, and once
        // the listeners are attached, setProgress also re-saves each changed value and reapplies
        // its band.
        int one = BaseTools.getInt(getActivity(), "OneEffect1", 50);
        int two = BaseTools.getInt(getActivity(), "TwoEffect1", 50);
        int three = BaseTools.getInt(getActivity(), "ThreeEffect1", 50);
        int four = BaseTools.getInt(getActivity(), "FourEffect1", 50);
        int five = BaseTools.getInt(getActivity(), "FiveEffect1", 50);
        textView60hz.setText("" + one);
        textView230hz.setText("" + two);
        textView910hz.setText("" + three);
        textView3khz.setText("" + four);
        textView14khz.setText("" + five);
        mySeekBar60.setProgress(one);
        mySeekBar230.setProgress(two);
        mySeekBar910.setProgress(three);
        mySeekBar3k.setProgress(four);
        mySeekBar14k.setProgress(five);
        // onSeekBarChanged follows every batch of setProgress calls in this class.
        mySeekBar60.onSeekBarChanged();
        mySeekBar230.onSeekBarChanged();
        mySeekBar910.onSeekBarChanged();
        mySeekBar3k.onSeekBarChanged();
        mySeekBar14k.onSeekBarChanged();
    }

    public void showEffectProgress2() {
        // Same as showEffectProgress but reads the OneEffect…FiveEffect keys, which this class
        // never writes. When the listeners are attached, any changed value is copied into the
        // OneEffect1…FiveEffect1 keys.
        int one = BaseTools.getInt(getActivity(), "OneEffect", 50);
        int two = BaseTools.getInt(getActivity(), "TwoEffect", 50);
        int three = BaseTools.getInt(getActivity(), "ThreeEffect", 50);
        int four = BaseTools.getInt(getActivity(), "FourEffect", 50);
        int five = BaseTools.getInt(getActivity(), "FiveEffect", 50);
        textView60hz.setText("" + one);
        textView230hz.setText("" + two);
        textView910hz.setText("" + three);
        textView3khz.setText("" + four);
        textView14khz.setText("" + five);
        mySeekBar60.setProgress(one);
        mySeekBar230.setProgress(two);
        mySeekBar910.setProgress(three);
        mySeekBar3k.setProgress(four);
        mySeekBar14k.setProgress(five);
        mySeekBar60.onSeekBarChanged();
        mySeekBar230.onSeekBarChanged();
        mySeekBar910.onSeekBarChanged();
        mySeekBar3k.onSeekBarChanged();
        mySeekBar14k.onSeekBarChanged();
    }

    //开启重低音模式
    public void BassBoost_yes() {
        // The flag and preference are set first, then the bands, then the bars. After initview has
        // run, the bar moves re-save 100, 100, 100, 35, 35 into the OneEffect1 keys and set the
        // same levels again.
        equalizer_bassboost.setImageResource(R.drawable.equalizer_fade_open);
        isbassboost = true;
        BaseTools.putBoolean(getActivity(), "isbassboost", true);
        BassBoost();
        BassBoost_textandprogress();
    }

    //关闭重低音模式
    public void BassBoost_no() {
        // Switching off does not reset the band levels itself. showEffectProgress2 reloads the
        // OneEffect…FiveEffect values and the listeners push any changed ones to the bands.
        equalizer_bassboost.setImageResource(R.drawable.equalizer_fade_close);
        isbassboost = false;
        BaseTools.putBoolean(getActivity(), "isbassboost", false);
        showEffectProgress2();
    }

    public void BassBoost() {
        // Bands 0–2 (60, 230 and 910 Hz) go to progress 100 and bands 3–4 to 35. With the numbers
        // above, that is 30 * 100 - 1500 = 1500 and 30 * 35 - 1500 = -450.
        if (mEqualizer != null) {
            mEqualizer.setBandLevel((short) 4, (short) (myApplication.Equalizer_value / 100 * 35 + myApplication.minEqualizer));
            mEqualizer.setBandLevel((short) 3, (short) (myApplication.Equalizer_value / 100 * 35 + myApplication.minEqualizer));
            mEqualizer.setBandLevel((short) 2, (short) (myApplication.Equalizer_value / 100 * 100 + myApplication.minEqualizer));
            mEqualizer.setBandLevel((short) 1, (short) (myApplication.Equalizer_value / 100 * 100 + myApplication.minEqualizer));
            mEqualizer.setBandLevel((short) 0, (short) (myApplication.Equalizer_value / 100 * 100 + myApplication.minEqualizer));
        }
    }

    public void BassBoost_textandprogress() {
        // Label and bar side of BassBoost, with the same progress for each band.
        textView60hz.setText("100");
        textView230hz.setText("100");
        textView910hz.setText("100");
        textView3khz.setText("35");
        textView14khz.setText("35");
        mySeekBar60.setProgress(100);
        mySeekBar230.setProgress(100);
        mySeekBar910.setProgress(100);
        mySeekBar3k.setProgress(35);
        mySeekBar14k.setProgress(35);
        mySeekBar60.onSeekBarChanged();
        mySeekBar230.onSeekBarChanged();
        mySeekBar910.onSeekBarChanged();
        mySeekBar3k.onSeekBarChanged();
        mySeekBar14k.onSeekBarChanged();
    }

    private void fade_yes() {
        isfade = true;
        equalizer_fade.setImageResource(R.drawable.equalizer_fade_open);
        // The fade preset alternates: 50 at 60 Hz, 910 Hz and 14 kHz, and 100 at 230 Hz and 3 kHz.
        // Neither the flag nor the preset is saved, though the bar moves still write the
        // OneEffect1…FiveEffect1 keys through the listeners.
        if (mEqualizer != null) {
            mEqualizer.setBandLevel((short) 4, (short) (myApplication.Equalizer_value / 100 * 50 + myApplication.minEqualizer));
            mEqualizer.setBandLevel((short) 3, (short) (myApplication.Equalizer_value / 100 * 100 + myApplication.minEqualizer));
            mEqualizer.setBandLevel((short) 2, (short) (myApplication.Equalizer_value / 100 * 50 + myApplication.minEqualizer));
            mEqualizer.setBandLevel((short) 1, (short) (myApplication.Equalizer_value / 100 * 100 + myApplication.minEqualizer));
            mEqualizer.setBandLevel((short) 0, (short) (myApplication.Equalizer_value / 100 * 50 + myApplication.minEqualizer));
        }
        textView60hz.setText("50");
        textView230hz.setText("100");
        textView910hz.setText("50");
        textView3khz.setText("100");
        textView14khz.setText("50");
        mySeekBar60.setProgress(50);
        mySeekBar230.setProgress(100);
        mySeekBar910.setProgress(50);
        mySeekBar3k.setProgress(100);
        mySeekBar14k.setProgress(50);
        mySeekBar60.onSeekBarChanged();
        mySeekBar230.onSeekBarChanged();
        mySeekBar910.onSeekBarChanged();
        mySeekBar3k.onSeekBarChanged();
        mySeekBar14k.onSeekBarChanged();

    }

    private void fade_no() {
        isfade = false;
        equalizer_fade.setImageResource(R.drawable.equalizer_fade_close);
        // Restores the same saved set that BassBoost_no uses.
        showEffectProgress2();
    }

}
