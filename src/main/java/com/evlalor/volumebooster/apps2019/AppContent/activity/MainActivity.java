/*
 * Main tabbed screen whose four bottom tabs (virtualizer, volume, mode, equalizer) swap fragments
 * in frame_container. Each tab also shows one top light and one icon marker. setupWindow, called
 * from onCreate, styles the window, starts the player and support services, binds the views and
 * sizes the bottom menu. It then registers three receivers and picks the first fragment from the
 * launching intent's extras. Static flags in PlayerState control the screen: inputEnabled gates
 * tab clicks, shownScreen skips a replace when that screen is already shown, and volumeKeysHeld
 * swallows the volume keys. Back presses are ignored.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlalor.volumebooster.apps2019.AppContent.fragment.AutoBoosterFragment;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.EqualizerFragment;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.VirtualizerFragment;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.VolumeControlFragment;
import com.evlalor.volumebooster.apps2019.AppContent.model.PlayerState;
import com.evlalor.volumebooster.apps2019.AppContent.service.MusicPlayerService;
import com.evlalor.volumebooster.apps2019.AppContent.service.MyCallReceiver;
import com.evlalor.volumebooster.apps2019.AppContent.service.RestartServiceReceiver;
import com.evlalor.volumebooster.apps2019.AppContent.service.SupportService;
import com.evlalor.volumebooster.apps2019.AppContent.service.VolumeBroadcast;
import com.evlalor.volumebooster.apps2019.AppContent.helper.AdHelper;
import com.evlalor.volumebooster.apps2019.R;

public class MainActivity extends AppCompatActivity implements EqualizerFragment.OnFragmentInteractionListener {

    /**
     * Static, and reset to 0 on every setupWindow.
     */
    public static int selectedTab;
    public static boolean isInitialized = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While volumeKeysHeld is set, the volume keys never reach the default handling, so
        // the system volume does not change from this screen.
        if (!PlayerState.volumeKeysHeld) {
            return super.dispatchKeyEvent(event);
        } else {
            int keyCode = event.getKeyCode();

            // Volume keys are consumed while the flag is set
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:

                case KeyEvent.KEYCODE_VOLUME_DOWN:

                    // Returning true marks the event handled, so both the key-down and key-up of
                    // the volume keys stop here.
                    return true;

                default:

                    // Other keys keep the normal dispatch.
                    return super.dispatchKeyEvent(event);
            }
        }
    }

    private View topLight1;
    private View topLight2;
    private View topLight3;
    private View topLight4;

    private LinearLayout menuBar;
    private RelativeLayout modeLayout;
    private RelativeLayout volumeLayout;
    private RelativeLayout equalizerLayout;
    private RelativeLayout virtualizerLayout;

    private EqualizerFragment equalizerFragment;
    private AutoBoosterFragment volumeFragment;
    private VolumeControlFragment modeFragment;
    private VirtualizerFragment virtualizerFragment;

    private RestartServiceReceiver restartReceiver = new RestartServiceReceiver();
    private VolumeBroadcast volumeReceiver = new VolumeBroadcast();
    private MyCallReceiver callReceiver = new MyCallReceiver();

    private ImageView modeImage;
    private ImageView volumeImage;
    private ImageView equalizerImage;
    private ImageView virtualizerImage;

    /**
     * Order matters here. Views are looked up after setContentView, and the indicator fields are
     * set before showInitialFragment, which may change their visibility. Tab clicks do nothing
     * until inputEnabled is set further down.
     */
    public void setupWindow() {
        selectedTab = 0;
        // setNavigationBarColor and setStatusBarColor exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_nagava));
        }
        Window window = getWindow();
        // setStatusBarColor takes effect only when translucent status is cleared and system bar
        // backgrounds are drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_status_bar));
        }

        Intent intent = new Intent(this, MusicPlayerService.class);
        startService(intent);

        setContentView(R.layout.activity_main);

        menuBar = (LinearLayout) findViewById(R.id.menu_action_bottom);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Only the height is used, to size the menu.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuBar.getLayoutParams();
        // The bottom menu gets one ninth of the screen height. On a 1920 px tall display that is
        // 1920 / 9 = 213 px, because integer division drops the remainder.
        int menu_height = height / 9;
        params.height = menu_height;

        // These three instances are reused by showInitialFragment and by the mode and volume tabs.
        // The virtualizer and equalizer tabs build new fragments on each replace.
        equalizerFragment = new EqualizerFragment();
        volumeFragment = new AutoBoosterFragment();
        modeFragment = new VolumeControlFragment();


        modeLayout = (RelativeLayout) findViewById(R.id.layout_mode);
        volumeLayout = (RelativeLayout) findViewById(R.id.layout_volume);
        equalizerLayout = (RelativeLayout) findViewById(R.id.layout_equalizer);
        virtualizerLayout = (RelativeLayout) findViewById(R.id.layout_virtualizer);

        topLight1 = findViewById(R.id.top_light_1);
        topLight2 = findViewById(R.id.top_light_2);
        topLight3 = findViewById(R.id.top_light_3);
        topLight4 = findViewById(R.id.top_light_4);

        modeImage = (ImageView) findViewById(R.id.mode_icon);
        volumeImage = (ImageView) findViewById(R.id.volume_image);
        equalizerImage = (ImageView) findViewById(R.id.equalizer_image);
        virtualizerImage = (ImageView) findViewById(R.id.virtulizer_image);

        // The marker fields are declared at the end of the class.
        equalizerIndicator = findViewById(R.id.viewequalizer);
        volumeIndicator = findViewById(R.id.viewvolumeimage);
        modeIndicator = findViewById(R.id.viewmodeicon);
        virtualizerIndicator = findViewById(R.id.viewvirtulaizer);

        // The tab click handlers act only while inputEnabled is true. Setting it here enables
        // them.
        PlayerState.inputEnabled = true;
        try {
            // The support service and receivers are set up before the first fragment is shown.
            startService(new Intent(MainActivity.this, SupportService.class));
            registerReceiver(restartReceiver, new IntentFilter("YouWillNeverKillMe"));
            registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
            registerReceiver(callReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));

        } catch (Exception e) {
            Log.e("test", "services or receivers not started", e);
        }
        // Needs the fragments and indicator views assigned above.
        showInitialFragment();

        modeLayout.setOnClickListener(new ModeClickListener());
        volumeLayout.setOnClickListener(new VolumeClickListener());
        equalizerLayout.setOnClickListener(new EqualizerClickListener());
        virtualizerLayout.setOnClickListener(new VirtualizerClickListener());

        requestWriteSettingsPermission();
    }

    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * Picks the first fragment from the intent extras, checked in this order. FROM_NOTI_CALL true
     * shows the mode fragment, FROM_NOTI_CHANGE_VOLUME true shows the volume fragment, and FROM
     * equal to "RSActivity" (ignoring case) shows the equalizer. Anything else shows the volume
     * fragment. For example, an intent with both booleans true shows the mode fragment. The top
     * lights change only on the equalizer path; the other paths keep the layout's defaults.
     */
    public void showInitialFragment() {
        Intent intent = getIntent();
        // With no intent, a fresh AutoBoosterFragment is shown instead of the volumeFragment
        // field.
        if (intent == null) {
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.frame_container, new AutoBoosterFragment())
                    .commit();
            return;
        }
        boolean fromMissCall = intent.getBooleanExtra("FROM_NOTI_CALL", false);
        boolean fromChangeVolume = intent.getBooleanExtra("FROM_NOTI_CHANGE_VOLUME", false);
        if (fromMissCall) {
            Log.e("test_ads", "show ads tu miss call");
            // Clears the FIRSTMISS flag through AdHelper, the same call NoneActivity makes.
            AdHelper.setBoolean(this, "FIRSTMISS", false);
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.frame_container, modeFragment)
                    .commit();
        } else {
            Log.e("test_ads", "noti khac null");
            if (fromChangeVolume) {
                Log.e("test_ads", "show ads tu volume change noti");
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.frame_container, volumeFragment)
                        .commit();
            } else {
                // getStringExtra returns null when FROM is absent, which the check below handles.
                String fromFreeBass = intent.getStringExtra("FROM");
                // This path shows the equalizer fragment and lights the equalizer tab.
                if (fromFreeBass != null && fromFreeBass.equalsIgnoreCase("RSActivity")) {
                    topLight1.setVisibility(View.INVISIBLE);
                    topLight2.setVisibility(View.INVISIBLE);
                    topLight3.setVisibility(View.INVISIBLE);
                    topLight4.setVisibility(View.VISIBLE);
                    volumeIndicator.setVisibility(View.GONE);
                    equalizerIndicator.setVisibility(View.VISIBLE);
                    modeIndicator.setVisibility(View.GONE);
                    virtualizerIndicator.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction().replace(
                            R.id.frame_container, equalizerFragment)
                            .commit();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(
                            R.id.frame_container, volumeFragment)
                            .commit();
                }
            }
        }

    }

    /**
     * Mode tab: lights topLight3 and the mode marker, and reuses modeFragment.
     */
    class ModeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (PlayerState.inputEnabled) {
                topLight1.setVisibility(View.INVISIBLE);
                topLight2.setVisibility(View.INVISIBLE);
                topLight3.setVisibility(View.VISIBLE);
                topLight4.setVisibility(View.INVISIBLE);
                volumeIndicator.setVisibility(View.GONE);
                equalizerIndicator.setVisibility(View.GONE);
                modeIndicator.setVisibility(View.VISIBLE);
                virtualizerIndicator.setVisibility(View.GONE);
                // shownScreen is not changed in these listeners. Its value decides whether a
                // tap replaces the fragment at all: 3 here, 2 for volume, 4 for virtualizer, 1 for
                // equalizer.
                if (PlayerState.shownScreen != 3)
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                            modeFragment).commit();
            }
        }
    }

    /**
     * Volume tab: lights topLight2 and the volume marker, and reuses volumeFragment.
     */
    class VolumeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (PlayerState.inputEnabled) {
                topLight1.setVisibility(View.INVISIBLE);
                topLight2.setVisibility(View.VISIBLE);
                topLight3.setVisibility(View.INVISIBLE);
                topLight4.setVisibility(View.INVISIBLE);
                volumeIndicator.setVisibility(View.VISIBLE);
                equalizerIndicator.setVisibility(View.GONE);
                modeIndicator.setVisibility(View.GONE);
                virtualizerIndicator.setVisibility(View.GONE);
                if (PlayerState.shownScreen != 2)
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                            volumeFragment).commit();
            }
        }
    }

    /**
     * Virtualizer tab: lights topLight1 and the virtualizer marker.
     */
    class VirtualizerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (PlayerState.inputEnabled) {
                topLight1.setVisibility(View.VISIBLE);
                topLight2.setVisibility(View.INVISIBLE);
                topLight3.setVisibility(View.INVISIBLE);
                topLight4.setVisibility(View.INVISIBLE);
                volumeIndicator.setVisibility(View.GONE);
                equalizerIndicator.setVisibility(View.GONE);
                modeIndicator.setVisibility(View.GONE);
                virtualizerIndicator.setVisibility(View.VISIBLE);
                if (PlayerState.shownScreen != 4) {
                    // A new instance on each replace, so every switch to this tab shows a freshly
                    // built fragment.
                    virtualizerFragment = new VirtualizerFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                            virtualizerFragment).commit();

                }
            }
        }
    }

    /**
     * Equalizer tab: lights topLight4 and the equalizer marker.
     */
    class EqualizerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (PlayerState.inputEnabled) {
                topLight1.setVisibility(View.INVISIBLE);
                topLight2.setVisibility(View.INVISIBLE);
                topLight3.setVisibility(View.INVISIBLE);
                topLight4.setVisibility(View.VISIBLE);
                volumeIndicator.setVisibility(View.GONE);
                equalizerIndicator.setVisibility(View.VISIBLE);
                modeIndicator.setVisibility(View.GONE);
                virtualizerIndicator.setVisibility(View.GONE);
                if (PlayerState.shownScreen != 1) {
                    // Overwrites the equalizerFragment field, including the one created in
                    // setupWindow.
                    equalizerFragment = new EqualizerFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                            equalizerFragment).commit();
                }
            }
        }
    }

    /**
     * Empty override: the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // savedInstanceState is not consulted, so after a recreation showInitialFragment commits a
        // new fragment as well.
        setupWindow();


    }

    /**
     * When volumeKeysHeld is false, the default handling runs. When it is set, volume keys return
     * false and every other key returns true, which skips the default onKeyDown processing for
     * those keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.e("test", "onKeyDown");
        if (!PlayerState.volumeKeysHeld) {
            return super.onKeyDown(keyCode, event);
        } else {
            Log.e("test", "not key down not edtting");
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the receivers setupWindow registered. A receiver whose registration failed
            // throws here; those after it were not registered either.
            unregisterReceiver(restartReceiver);
            unregisterReceiver(volumeReceiver);
            unregisterReceiver(callReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Markers under each tab icon, found in setupWindow. After any tab click exactly one is
     * VISIBLE and the others are GONE.
     */
    View volumeIndicator;
    View equalizerIndicator;
    View modeIndicator;
    View virtualizerIndicator;
}
