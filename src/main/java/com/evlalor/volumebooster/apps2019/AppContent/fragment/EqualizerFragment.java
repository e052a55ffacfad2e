/*
 * Shows a five-slider equalizer with a preset spinner, two round knobs for bass boost and
 * virtualizer strength, a reverb spinner and an on/off switch, all acting on the effect objects
 * that MusicPlayerService.getInstance() returns. onCreateView finds the views first, then reads
 * saved state from EqualizerPreferences into the effects and controls, and slides the layout in
 * while PlayerState.inputEnabled is false. Slider positions are kept as 0 to 100 progress strings
 * under the keys "row_0" to "row_4", and the switch state is the string "1" or "0". The
 * bandChanged and suppressNextProgress flags carry state between the preset spinner and the slider
 * callbacks, and they decide whether a released slider sets the spinner back to Custom.
 */
package com.evlalor.volumebooster.apps2019.AppContent.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlalor.volumebooster.apps2019.R;
import com.evlalor.volumebooster.apps2019.AppContent.boosterData.AnimationProperties;
import com.evlalor.volumebooster.apps2019.AppContent.boosterData.AnimationSequence;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.BassboostCircleView;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerBand;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerPreferences;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.TimeFormatter;
import com.evlalor.volumebooster.apps2019.AppContent.equilizer.VerticalSeekBar;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.AppContent.service.MusicPlayerService;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens for clicks on the switch and the preset row and for changes on all five sliders. The
 * callbacks tell these controls apart by comparing the view's identity with switchImage and with
 * the entries of seekBarControllers.
 */
public class EqualizerFragment extends android.support.v4.app.Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private View rootView;
    /**
     * Preferences wrapper; its preferences and editor fields are read and written directly for the
     * "row_<index>" keys.
     */
    private EqualizerPreferences em;
    private LinearLayout equalizerLayout;
    private ImageView switchImage;
    private LinearLayout presetChooseLayout;
    private TextView presetButton;
    private TextView presetNameText;
    private TextView band50GainText;
    private TextView band50Text;
    private View clickableView;
    private VerticalSeekBar band50SeekBar;
    private TextView band130GainText;
    private TextView band130Text;
    private VerticalSeekBar band130SeekBar;
    private TextView band320GainText;
    private TextView band320Text;
    private VerticalSeekBar band320SeekBar;
    private TextView band800GainText;
    private TextView band800Text;
    private VerticalSeekBar band800SeekBar;
    private TextView band2kHzGainText;
    private TextView band2kHzText;
    private VerticalSeekBar band2kHzSeekBar;
    private RelativeLayout layoutReverb;
    private Spinner soundReverbSpinner;
    private BassboostCircleView bassboostCircleView;
    private BassboostCircleView visualizerCircleView;
    private LinearLayout bassLayout;
    /**
     * Band groups built by loadEqualizerData from the saved rows; this stays null until that
     * method succeeds.
     */
    private com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerPresetList equalizerSettings;
    /**
     * The three arrays are indexed by band, from 0 for the 50 Hz controls up to 4 for 2 kHz, as
     * filled by initViews; the equalizer's band numbers use the same index.
     */
    private TextView[] gainTexts = new TextView[5];
    private TextView[] bandTexts = new TextView[5];
    private SeekBar[] seekBarControllers = new SeekBar[5];
    private Spinner presetSpinner;
    /**
     * Effect objects are owned by the player service; this fragment only holds references and
     * changes their settings.
     */
    private Equalizer equalizerController;
    private BassBoost bassBoost;
    private PresetReverb soundReverb;
    private Virtualizer visualizer;
    /**
     * Band level limits from Equalizer.getBandLevelRange, in millibels; slider progress 0 maps to
     * minBandLevel and 100 maps to maxBandLevel.
     */
    private int minBandLevel;
    private int maxBandLevel;
    /**
     * bandRows and bandColumns must stay declared above bandValues, whose initializer reads them.
     */
    private int bandRows = 4;
    /**
     * Number of band groups that loadEqualizerData builds; each group takes its frequency from
     * EqualizerPresetTable.presets at the same index.
     */
    private int presetCount = 1;
    private int bandColumns = 12;
    /**
     * Array.newInstance with the dimensions {4, 12} yields a float[4][12], which fillRandomValues
     * fills.
     */
    float[][] bandValues = (float[][]) Array.newInstance(Float.TYPE, new int[]{bandRows,bandColumns});
    /**
     * True when the latest progress change counts as coming from a preset; onStopTrackingTouch
     * reads it to decide whether to switch the spinner back to Custom.
     */
    public boolean bandChanged = false;
    /**
     * Set after each programmatic preset move. The next onProgressChanged consumes it and marks
     * the change as coming from a preset; a touch on a slider clears it first.
     */
    public boolean suppressNextProgress = false;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    /**
     * Enabled state given to each band group that loadEqualizerData builds.
     */
    private boolean defaultEnabled = true;

    /**
     * Hosts must implement this empty interface, or onAttach throws.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Finds every control by id and registers this fragment as the listener for the switch, the
     * preset row and the sliders. It must run before the setup methods, which read presetSpinner,
     * switchImage and the three band arrays.
     */
    private void initViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
         int deviceHeight = dm.heightPixels;
         int deviceWidth = dm.widthPixels;
        equalizerLayout = (LinearLayout) rootView.findViewById(R.id.equilizer_layout);
        em = new EqualizerPreferences(getActivity());
        presetSpinner = (Spinner) rootView.findViewById(R.id.spinnerPreset);
        switchImage = (ImageView) rootView.findViewById(R.id.image_on_off);
        presetChooseLayout = (LinearLayout) rootView.findViewById(R.id.layout_choose_preset);
        presetButton = (TextView) rootView.findViewById(R.id.btn_preset);
        band50GainText = (TextView) rootView.findViewById(R.id.eq_band50hz_gain_text);
        band50Text = (TextView) rootView.findViewById(R.id.eq_band50hz_text);
        band50SeekBar = (VerticalSeekBar) rootView.findViewById(R.id.eq_band50hz_seekbar);
        band130GainText = (TextView) rootView.findViewById(R.id.eq_band130hz_gain_text);
        band130Text = (TextView) rootView.findViewById(R.id.eq_band130hz_text);
        band130SeekBar = (VerticalSeekBar) rootView.findViewById(R.id.eq_band130hz_seekbar);
        band320GainText = (TextView) rootView.findViewById(R.id.eq_band320hz_gain_text);
        band320Text = (TextView) rootView.findViewById(R.id.eq_band320hz_text);
        band320SeekBar = (VerticalSeekBar) rootView.findViewById(R.id.eq_band320hz_seekbar);
        band800GainText = (TextView) rootView.findViewById(R.id.eq_band800hz_gain_text);
        band800Text = (TextView) rootView.findViewById(R.id.eq_band800hz_text);
        band800SeekBar = (VerticalSeekBar) rootView.findViewById(R.id.eq_band800hz_seekbar);
        band2kHzGainText = (TextView) rootView.findViewById(R.id.eq_band2khz_gain_text);
        band2kHzText = (TextView) rootView.findViewById(R.id.eq_band2khz_text);
        band2kHzSeekBar = (VerticalSeekBar) rootView.findViewById(R.id.eq_band2khz_seekbar);
        clickableView = rootView.findViewById(R.id.view_clickable);
        presetNameText = (TextView) rootView.findViewById(R.id.txv_name_present);
        presetChooseLayout.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        band800SeekBar.setOnSeekBarChangeListener(this);
        band2kHzSeekBar.setOnSeekBarChangeListener(this);
        band320SeekBar.setOnSeekBarChangeListener(this);
        band130SeekBar.setOnSeekBarChangeListener(this);
        band50SeekBar.setOnSeekBarChangeListener(this);
        seekBarControllers[0] = band50SeekBar;
        seekBarControllers[1] = band130SeekBar;
        seekBarControllers[2] = band320SeekBar;
        seekBarControllers[3] = band800SeekBar;
        seekBarControllers[4] = band2kHzSeekBar;
        bandTexts[0] = band50Text;
        bandTexts[1] = band130Text;
        bandTexts[2] = band320Text;
        bandTexts[3] = band800Text;
        bandTexts[4] = band2kHzText;

        gainTexts[0] = band50GainText;
        gainTexts[1] = band130GainText;
        gainTexts[2] = band320GainText;
        gainTexts[3] = band800GainText;
        gainTexts[4] = band2kHzGainText;

    }

    /**
     * Math.random returns values in [0, 1), so each of the 48 cells ends up in [0, 100).
     */
    private void fillRandomValues() {
        int i;
        int j;
        for (i = 0; i < this.bandRows; i++) {
            for (j = 0; j < this.bandColumns; j++) {
                this.bandValues[i][j] = 100.0f * ((float) Math.random());

            }
        }
    }

    /**
     * Builds presetCount groups of five bands. Each band's value is the saved "row_<index>"
     * progress parsed as a float, or 0 when the key is absent. Any exception, such as a
     * NumberFormatException from a saved string that is not a number, is printed and leaves
     * equalizerSettings as it was, which is null on the first run.
     */
    private void loadEqualizerData() {
        List groups = null;

        try {
            groups = new ArrayList();
            for (int i = 0; i < this.presetCount; i++) {
                List bands = new ArrayList();
                for (int j = 0; j < 5; j++) {
                    bands.add(new EqualizerBand(j, Float.parseFloat(em.preferences.getString("row_" + j, "0"))));
                }
                com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerBandGroup g = new com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerBandGroup(bands);
                g.setFrequency(com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerPresetTable.presets[i]);
                g.setVisible(true);
                g.setInteractive(false);
                g.setAnimated(false);
                g.setEnabled(this.defaultEnabled);
                g.setChanged(false);
                groups.add(g);

            }
            this.equalizerSettings = new com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerPresetList(groups);
            this.equalizerSettings.setFloor(Float.NEGATIVE_INFINITY);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Walks every band of every group and resets its offset to the saved slider progress, so the
     * drawing follows the latest values in preferences. It runs through refreshDataAnimation after
     * saveBandLevel has committed, so it reads the value just stored.
     */
    private void animateDataFromPrefs() {
        EqualizerBand band;
        float v;
        Iterator it = this.equalizerSettings.getBands().iterator();
        while (it.hasNext()) {
            Iterator it2 = ((com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerBandGroup) it.next()).getPoints().iterator();
            while (it2.hasNext()) {
                band = (EqualizerBand) it2.next();
                Log.d("prepareDataAnimation", "" + band);
                v = band.getX();
                // The band's x is its index (see loadEqualizerData) and setOffset keeps it, so the
                // key is that band's "row_<index>".
                band.setOffset(v, Float.parseFloat(em.preferences.getString("row_" + ((int) band.getX()), "0")));
            }

        }
    }

    /**
     * Sizes the reverb row to a fifteenth of the screen height and half its width, for example 128
     * by 540 pixels on a 1920 by 1080 display, then sets up both knobs and the reverb spinner.
     * PlayerState.shownScreen is set to 4 here and then overwritten with 1 at the end of
     * onCreateView.
     */
    private void setupBassBoostAndReverb() {
        PlayerState.shownScreen = 4;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceHeight = dm.heightPixels;
        int deviceWidth = dm.widthPixels;
        this.em = new EqualizerPreferences(getActivity());
        this.layoutReverb = (RelativeLayout) this.rootView.findViewById(R.id.reverb_layout);
        this.layoutReverb.getLayoutParams().height = deviceHeight / 15;
        this.layoutReverb.getLayoutParams().width = deviceWidth / 2;
        this.bassLayout = (LinearLayout) this.rootView.findViewById(R.id.bassboost_layout);
        this.soundReverbSpinner = (Spinner) this.rootView.findViewById(R.id.spinner_reverb);
        this.bassboostCircleView = (BassboostCircleView) this.rootView.findViewById(R.id.bb_boosterview);
        this.visualizerCircleView = (BassboostCircleView) this.rootView.findViewById(R.id.bb_visualizerview);
        this.visualizerCircleView.setClickdListener(new NoOpVisualizerListener());
        this.bassboostCircleView.setLabel(getString(R.string.bass_booster));
        this.visualizerCircleView.setLabel(getString(R.string.visualizer_effect));
        this.bassboostCircleView.setLabelSize(getResources().getDimensionPixelSize(R.dimen._15sdp));
        this.visualizerCircleView.setLabelSize(getResources().getDimensionPixelSize(R.dimen._15sdp));
        this.bassboostCircleView.setClickdListener(new NoOpBassboostListener());
        // setupReverbSpinner must come first because it assigns soundReverb, which the enabling
        // step below calls.
        setupReverbSpinner();
        // This call assigns bassBoost and visualizer, which the block below uses.
        setupBassBoostState();
        // When the state is "1", the reverb is turned on with the effects that setupBassBoostState
        // has already enabled. When it is "0", all of them stay off, as the player service left them.
        if (this.em.getEqualizerOn().equals("1")) {
            this.bassBoost.setEnabled(true);
            this.visualizer.setEnabled(true);
            this.visualizerCircleView.setEnableView(true);
            this.bassboostCircleView.setEnableView(true);
            this.soundReverb.setEnabled(true);
        }
    }

    /**
     * The root view is inflated only on the first call and reused afterwards. A view can have only
     * one parent, so it is removed from any earlier container before it is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_equalizer, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initViews must run before the setup calls, which use the views it finds.
        // loadEqualizerData comes last and needs em, which initViews and setupBassBoostAndReverb
        // create.
        initViews();
        setupBassBoostAndReverb();
        setupEqualizer();
        fillRandomValues();
        loadEqualizerData();
        // Input stays off until the slide-in animation ends and AnimationEndListener turns it back
        // on.
        PlayerState.inputEnabled=false;
        AnimationSequence animationSequence = new AnimationSequence();
        // Slides the root view from 800 pixels above its place down to its resting position.
        animationSequence.add(ObjectAnimator.ofFloat(rootView, AnimationProperties.translationY, -800, 0));
        animationSequence.start();
        animationSequence.setDuration(300);
        animationSequence.addListener(new AnimationEndListener());
        PlayerState.shownScreen = 1;
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // The superclass receives getActivity() rather than the context argument. The
        // context must implement OnFragmentInteractionListener, or attaching throws.
        super.onAttach(getActivity());
        if (context instanceof OnFragmentInteractionListener) {
            this.mListener = (OnFragmentInteractionListener) context;

            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    /**
     * Keeps the optional "param1" and "param2" string arguments; without arguments, both stay
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mParam1 = getArguments().getString("param1");
            this.mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Moves each slider to its saved "row_<i>" progress, or 0 when the key is absent. When
     * setProgress reports the change through onProgressChanged, that call also sets the band level
     * on the equalizer.
     */
    public void restoreBandSliders() {
        int i = 0;
        while (i < 5) {
            Log.d("setUpDataToEqualizer1 " + i, "" + em.preferences.getString("row_" + i, "0"));
            this.seekBarControllers[i].setProgress(Integer.parseInt(em.preferences.getString("row_" + i, "0")));
            i++;
        }
        // Position 0 is "Custom", so the slider levels just restored stay.
        this.presetSpinner.setSelection(0);
    }

    /**
     * Entry point used after a slider is released and after a preset is selected, to redraw the
     * bands from preferences.
     */
    public void refreshDataAnimation() {
        animateDataFromPrefs();
    }

    /**
     * Fetches the bass boost and virtualizer from the player service and enables each one if it is
     * off. It then restores both knobs from preferences and attaches their progress listeners.
     * Finally it turns the effects and knobs on or off together to match the saved switch state.
     * onClick calls it again after changing that state, so the new value is read.
     */
    public void setupBassBoostState() {
        this.bassBoost = MusicPlayerService.getInstance().getBassBoost();
        this.visualizer = MusicPlayerService.getInstance().getVirtualizer();
        boolean isBassBoostEnabled = this.bassBoost.getEnabled();
        if (!isBassBoostEnabled) {
            Log.d("prototype_bassBoost", "enabling Bass Boost");
            this.bassBoost.setEnabled(!isBassBoostEnabled);
        }
        Log.d("prototype_bassBoost", this.bassBoost.getStrengthSupported() ? "co ho tro" : "khong ho tro");
        this.bassboostCircleView.setProgress(Integer.parseInt(this.em.getBassBoostProgress()));
        this.bassboostCircleView.setOnProgressChangedListener(new BassBoostProgressListener());
        boolean isVirtualizerEnabled = this.visualizer.getEnabled();
        if (!isVirtualizerEnabled) {
            Log.d("prototype_bassBoost", "enabling Bass Boost");
            this.visualizer.setEnabled(!isVirtualizerEnabled);
        }
        Log.d("prototype_bassBoost", this.visualizer.getStrengthSupported() ? "co ho tro" : "khong ho tro");
        this.visualizerCircleView.setProgress(Integer.parseInt(this.em.getVirtualizeProgress()));
        this.visualizerCircleView.setOnProgressChangedListener(new VisualizerProgressListener());
        if (this.em.getEqualizerOn().equals("1")) {
            this.visualizerCircleView.setEnableView(true);
            this.bassboostCircleView.setEnableView(true);
            this.bassBoost.setEnabled(true);
            this.visualizer.setEnabled(true);
            return;
        }
        this.bassBoost.setEnabled(false);
        this.visualizer.setEnabled(false);
        this.visualizerCircleView.setEnableView(false);
        this.bassboostCircleView.setEnableView(false);
    }

    /**
     * Lists seven reverb choices with None first. The saved preference holds the spinner position,
     * not a PresetReverb constant, so setSelection restores it directly and
     * ReverbPresetSelectedListener translates it into a preset.
     */
    public void setupReverbSpinner() {
        List<String> reverbList = new ArrayList();
        reverbList.add(getResources().getString(R.string.none_visual));
        reverbList.add(getResources().getString(R.string.large_hall_visual));
        reverbList.add(getResources().getString(R.string.large_room_visual));
        reverbList.add(getResources().getString(R.string.medium_hall_visual));
        reverbList.add(getResources().getString(R.string.medium_room_visual));
        reverbList.add(getResources().getString(R.string.small_room_visual));
        reverbList.add(getResources().getString(R.string.plate));
        // The effect must be fetched here, because the selection listener below and
        // setupBassBoostAndReverb both call it.
        this.soundReverb = MusicPlayerService.getInstance().getReverb();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_revert, reverbList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_show);
        this.soundReverbSpinner.setAdapter(dataAdapter);
        this.soundReverbSpinner.setSelection(Integer.parseInt(this.em.getReverbPreset()));
        this.soundReverbSpinner.setOnItemSelectedListener(new ReverbPresetSelectedListener());
    }

    /**
     * Stores the slider progress (0 to 100), not the band level, under "row_<index>". commit
     * writes synchronously, so animateDataFromPrefs and restoreBandSliders can read the new value
     * right away.
     */
    public void saveBandLevel(int index, int value) {
        this.em.editor.putString("row_" + index, "" + value);
        this.em.editor.commit();
    }

    /**
     * Reads the level range and fills the preset spinner. It labels each slider with its band's
     * centre frequency and restores either the saved preset or the saved slider levels. Then it
     * applies the on/off state to the equalizer, the switch icon and the sliders. Any exception is
     * printed and stops the remaining steps.
     */
    public void setupEqualizer() {
        try {
            this.equalizerController = MusicPlayerService.getInstance().getEqualizer();
            short[] bandLevels = this.equalizerController.getBandLevelRange();
            this.minBandLevel = bandLevels[0];
            this.maxBandLevel = bandLevels[1];
            // The spinner needs its adapter and listener before the preset position is selected
            // below.
            setupPresetSpinner();
            Log.d("EqualizerFragment11", "mMinLevel :" + this.minBandLevel + " mMaxLevel : " + this.maxBandLevel);
            for (int i = 0; i < 5; i++) {
                Log.d("EqualizerFragment11", "getCenterFreq :" + this.equalizerController.getCenterFreq((short) i));
                // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz; for example,
                // 60000 becomes 60 before formatting.
                this.bandTexts[i].setText(TimeFormatter.formatFrequency(this.equalizerController.getCenterFreq((short) i) / 1000));
            }
            // "1" means a spinner preset was the last choice, so the saved spinner position is
            // selected again and its listener applies that preset. Otherwise the sliders are
            // restored from the saved row values.
            if (this.em.getCustomEqualizer().equals("1")) {
                this.presetSpinner.setSelection(Integer.parseInt("" + this.em.getPresetPosition()));
            } else {
                restoreBandSliders();
            }
            if (this.em.getEqualizerOn().equals("1")) {
                this.equalizerController.setEnabled(true);
                this.switchImage.setImageResource(R.drawable.ic_switch_on);
                for (int i = 0; i < 5; i++) {
                    this.seekBarControllers[i].setEnabled(true);
                }
                return;
            }
            this.equalizerController.setEnabled(false);
            this.switchImage.setImageResource(R.drawable.ic_switch_off);
            for (int i = 0; i < 5; i++) {
                this.seekBarControllers[i].setEnabled(false);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Position 0 is Custom, and a position p above 0 stands for equalizer preset p - 1, which is
     * how EqualizerPresetSelectedListener reads it. For example, a device with 10 presets gives 11
     * entries.
     */
    public void setupPresetSpinner() {
        List<String> list = new ArrayList();
        list.add("Custom");
        Log.d("arraylist", list.get(0));
        for (short i = (short) 0; i < this.equalizerController.getNumberOfPresets(); i++) {
            list.add(this.equalizerController.getPresetName(i));
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_equalizer, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_show);
        this.presetSpinner.setAdapter(dataAdapter);
        this.presetSpinner.setOnItemSelectedListener(new EqualizerPresetSelectedListener());
    }

    /**
     * Drops the host reference taken in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Toggles between the saved "0" and "1" states, keeping the switch icon, equalizer, bass
        // boost, virtualizer, reverb, knob and slider enabled state in step.
        if (v == this.switchImage) {
            // Any saved value other than "0" counts as on here, so that path writes "0".
            if (this.em.getEqualizerOn().equals("0")) {
                this.em.setEqualizerOn("1");
                this.switchImage.setImageResource(R.drawable.ic_switch_on);
                this.equalizerController.setEnabled(true);
                // Called after the new state is saved, so setupBassBoostState reads it and
                // switches the bass boost, virtualizer and knobs to match.
                setupBassBoostState();
                this.soundReverb.setEnabled(true);
                for (int i = 0; i < 5; i++) {
                    this.seekBarControllers[i].setEnabled(true);
                }
                return;
            }
            this.switchImage.setImageResource(R.drawable.ic_switch_off);
            this.em.setEqualizerOn("0");
            this.equalizerController.setEnabled(false);
            setupBassBoostState();
            this.soundReverb.setEnabled(false);
            for (int i = 0; i < 5; i++) {
                this.seekBarControllers[i].setEnabled(false);
            }
        }
    }

    /**
     * Runs for every slider move, whether from a touch or from setProgress. It first sets
     * bandChanged from the pending preset flag, then finds the slider's index and sets that
     * equalizer band. Multiplying before dividing keeps whole-number precision. For a range of
     * -1500 to 1500, progress 60 gives -1500 + 3000 * 60 / 100 = 300.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.suppressNextProgress) {
            this.bandChanged = true;
            this.suppressNextProgress = false;
        } else {
            this.bandChanged = false;
        }
        // maps the 0..100 progress onto the equalizer's band level range
        int level = this.minBandLevel + (this.maxBandLevel - this.minBandLevel) * progress / 100;
        int i = 0;
        while (i < 5) {
            if (seekBar == this.seekBarControllers[i]) {
                // Progress outside 0 to 100 leaves the band unchanged and ends the search.
                if (progress > 100 || progress < 0) {
                    return;
                }
                this.equalizerController.setBandLevel((short) i, (short) level);
            }
            i++;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A touch moves the slider itself, so a preset's pending mark must not claim its move.
        this.suppressNextProgress = false;
    }

    /**
     * After a finger lifts, a move that does not count as a preset change sets the custom flag to
     * "0" and the spinner to Custom. The slider's progress is then saved and the drawing
     * refreshed. Selecting position 0 only stores the preset position, so the sliders keep their
     * levels.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (int i = 0; i < 5; i++) {
            if (seekBar == this.seekBarControllers[i]) {
                if (!this.bandChanged) {
                    this.em.setCustomEqualizer("0");
                    this.presetSpinner.setSelection(0);
                }
                saveBandLevel(i, this.seekBarControllers[i].getProgress());

            }
        }
        refreshDataAnimation();
    }

    /**
     * Turns input back on when the slide-in ends; of its four callbacks, only onAnimationEnd has a
     * body.
     */
    class AnimationEndListener implements Animator.AnimatorListener {
        AnimationEndListener() {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            PlayerState.inputEnabled=true;

        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    class BassBoostProgressListener implements BassboostCircleView.BassboostProgressListener {
        BassBoostProgressListener() {
        }

        @Override
        public void onProgressChanged(int progress) {
            Log.d("prototype_bassBoost", "bassboostCircleView+onProgressChanged" + progress);
            // progress * 1000 / 18 maps the knob onto BassBoost's 0 to 1000 strength scale: 9
            // gives 500 and 18 gives 1000. The progress is saved as a string so
            // setupBassBoostState can restore it.
            EqualizerFragment.this.bassBoost.setStrength((short) ((progress * 1000) / 18));
            EqualizerPreferences.setBassBoostProgress("" + progress);
        }
    }

    /**
     * Click and enable-change events from the bass boost knob are ignored.
     */
    class NoOpBassboostListener implements BassboostCircleView.BassboostViewListener {

        @Override
        public void onClick() {
        }

        @Override
        public void onEnableChanged(boolean enable) {
        }
    }

    /**
     * Click and enable-change events from the virtualizer knob are ignored.
     */
    class NoOpVisualizerListener implements BassboostCircleView.BassboostViewListener {
        NoOpVisualizerListener() {
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onEnableChanged(boolean enable) {
        }
    }

    class VisualizerProgressListener implements BassboostCircleView.BassboostProgressListener {
        VisualizerProgressListener() {
        }

        @Override
        public void onProgressChanged(int progress) {
            Log.d("prototype_bassBoost", "bb_visualizerview+onProgressChanged" + progress);
            // Uses the same scale as the bass boost knob, so progress 18 gives a Virtualizer
            // strength of 1000, the top of its 0 to 1000 range.
            EqualizerFragment.this.visualizer.setStrength((short) ((progress * 1000) / 18));
            EqualizerPreferences.setVirtualizeProgress("" + progress);
        }
    }

    /**
     * Saves the spinner position and sets the matching PresetReverb constant, following the label
     * order in setupReverbSpinner: None is PRESET_NONE (0), large hall is 5, large room 3, medium
     * hall 4, medium room 2, small room 1 and plate 6.
     */
    class ReverbPresetSelectedListener implements AdapterView.OnItemSelectedListener {
        ReverbPresetSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (position == 0) {
                try {
                    EqualizerPreferences.setReverbPreset("0");
                    EqualizerFragment.this.soundReverb.setPreset((short) 0);
                } catch (IllegalStateException x) {
                    x.printStackTrace();
                } catch (IllegalArgumentException x2) {
                    x2.printStackTrace();
                } catch (UnsupportedOperationException x3) {
                    x3.printStackTrace();
                }
            } else if (position == 1) {
                EqualizerPreferences.setReverbPreset("1");
                EqualizerFragment.this.soundReverb.setPreset((short) 5);
            } else if (position == 2) {
                EqualizerPreferences.setReverbPreset("2");
                EqualizerFragment.this.soundReverb.setPreset((short) 3);
            } else if (position == 3) {
                EqualizerPreferences.setReverbPreset("3");
                EqualizerFragment.this.soundReverb.setPreset((short) 4);
            } else if (position == 4) {
                EqualizerPreferences.setReverbPreset("4");
                EqualizerFragment.this.soundReverb.setPreset((short) 2);
            } else if (position == 5) {
                EqualizerPreferences.setReverbPreset("5");
                EqualizerFragment.this.soundReverb.setPreset((short) 1);
            } else if (position == 6) {
                EqualizerPreferences.setReverbPreset("6");
                EqualizerFragment.this.soundReverb.setPreset((short) 6);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Saves the position on every selection, but only positions above 0 apply a preset. Position p
     * loads equalizer preset p - 1, reads back each band level, moves the slider to the matching
     * progress, saves it, and marks the choice as a preset.
     */
    class EqualizerPresetSelectedListener implements AdapterView.OnItemSelectedListener {
        EqualizerPresetSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            try {
                EqualizerPreferences.setPresetPosition("" + position);
                if (position > 0) {
                    EqualizerFragment.this.bandChanged = true;
                    EqualizerFragment.this.equalizerController.usePreset((short) (position - 1));
                    for (int i = 0; i < 5; i++) {
                        // Reverses the mapping in onProgressChanged: with a range of -1500 to
                        // 1500, a level of 300 gives (300 + 1500) * 100 / 3000 = 60.
                        EqualizerFragment.this.seekBarControllers[i].setProgress(((EqualizerFragment.this.equalizerController.getBandLevel((short) i) - EqualizerFragment.this.minBandLevel) * 100) / (EqualizerFragment.this.maxBandLevel - EqualizerFragment.this.minBandLevel));
                        // Set only after setProgress for this slider returns, so the flag waits
                        // for the next onProgressChanged call after that one.
                        EqualizerFragment.this.suppressNextProgress = true;
                        EqualizerPreferences.setCustomEqualizer("1");
                        Log.e("test", "is : " + EqualizerFragment.this.bandChanged);
                        EqualizerFragment.this.saveBandLevel(i, EqualizerFragment.this.seekBarControllers[i].getProgress());
                        EqualizerFragment.this.refreshDataAnimation();
                    }
                }
            } catch (IllegalStateException x) {
                x.printStackTrace();
            } catch (IllegalArgumentException x2) {
                x2.printStackTrace();
            } catch (UnsupportedOperationException x3) {
                x3.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
