/*
 * Home menu with four buttons that open the booster, visualizer, music and settings screens. On
 * creation it starts the music player and support services, shows a Facebook native ad in
 * native_ad_container and asks for permission to write system settings. It also registers three
 * broadcast receivers, which onDestroy unregisters through the same fields. The native ad view is
 * built only when the ad loads, inside the ad listener.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.evlalor.volumebooster.apps2019.AppContent.service.MusicPlayerService;
import com.evlalor.volumebooster.apps2019.AppContent.service.MyCallReceiver;
import com.evlalor.volumebooster.apps2019.AppContent.service.RestartServiceReceiver;
import com.evlalor.volumebooster.apps2019.AppContent.service.SupportService;
import com.evlalor.volumebooster.apps2019.AppContent.service.VolumeBroadcast;
import com.evlalor.volumebooster.apps2019.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Main2Activity extends AppCompatActivity {

    LinearLayout boosterButton;
    LinearLayout equalizerButton;
    LinearLayout musicButton;
    LinearLayout settingButton;
    private NativeAd nativeAd;
    /**
     * Registered in onCreate for the custom action string there. Each receiver is created once per
     * activity so onDestroy unregisters the same instance.
     */
    private RestartServiceReceiver restartReceiver = new RestartServiceReceiver();
    /**
     * Registered for the system volume-changed broadcast.
     */
    private VolumeBroadcast volumeReceiver = new VolumeBroadcast();
    /**
     * Registered for phone-state broadcasts.
     */
    private MyCallReceiver callReceiver = new MyCallReceiver();

    /**
     * The listener reads the nativeAd field, so the field is assigned before loadAd. Until an ad
     * arrives, the container keeps the visibility its layout gives it.
     */
    public void loadNativeAd(Context context, LinearLayout favoriteCountLayout) {
        nativeAd = new NativeAd(context, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener(){

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                favoriteCountLayout.setVisibility(View.VISIBLE);
                // Inflating with attachToRoot false takes the container's layout params but leaves
                // the adding to addView below.
                LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_unit_fb_second_splash, favoriteCountLayout, false);
                if (favoriteCountLayout != null) {
                    // Clears any earlier content so only one ad layout sits in the container.
                    favoriteCountLayout.removeAllViews();
                }
                favoriteCountLayout.addView(nativeAdLayout);
                AdIconView ivIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
                TextView tvTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
                MediaView mvAdView = nativeAdLayout.findViewById(R.id.native_ad_media);
                TextView tvSubTitle = nativeAdLayout.findViewById(R.id.native_ad_social_context);
                TextView tvDescription = nativeAdLayout.findViewById(R.id.native_ad_body);
                Button btnAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
                tvTitle.setText(nativeAd.getAdvertiserName());
                tvSubTitle.setText(nativeAd.getAdSocialContext());
                tvDescription.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                btnAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                btnAction.setText(nativeAd.getAdCallToAction());
                ((TextView) nativeAdLayout.findViewById(R.id.sponsored_label)).setText(
                        nativeAd.getSponsoredTranslation());
                LinearLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
                // The AdChoices view is added to its own container inside the ad layout.
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(tvTitle);
                clickableViews.add(btnAction);

                // Registers the whole ad layout with its media and icon views. Only the title and
                // the call-to-action button are passed as clickable.
                nativeAd.registerViewForInteraction(nativeAdLayout, mvAdView, ivIcon, Arrays.asList(
                        tvTitle,btnAction));
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // A failed load is only logged; the container is left as it was.
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());

            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        nativeAd.loadAd();
    }


    /**
     * From API 23 on, writing system settings needs a grant the user gives on a separate settings
     * screen. That screen is opened for this package, with request code 200, only while the grant
     * is missing.
     */
    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // The music player service starts before the ad and the views are set up.
        Intent intent = new Intent(this, MusicPlayerService.class);
        startService(intent);
        loadNativeAd(this, (LinearLayout) findViewById(R.id.native_ad_container));
        boosterButton = (LinearLayout) findViewById(R.id.booster);
        equalizerButton = (LinearLayout) findViewById(R.id.Equailizer);
        musicButton = (LinearLayout) findViewById(R.id.Music);
        settingButton = (LinearLayout) findViewById(R.id.Setting);
        // The settings screen opens over this activity while onCreate goes on with the services
        // and listeners below.
        requestWriteSettingsPermission();
        // Any exception while starting the service or registering a receiver is logged. A
        // failure part-way leaves the later receivers unregistered.
        try {
            // The support service starts here, in the same block as the receivers.
            startService(new Intent(Main2Activity.this, SupportService.class));
            // Custom action string; the receivers in this block stay registered until onDestroy.
            registerReceiver(restartReceiver, new IntentFilter("YouWillNeverKillMe"));
            registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
            registerReceiver(callReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        } catch (Exception e) {
            Log.e("hr", "services or receivers not started", e);
        }
        // Each button opens its screen with an explicit intent and no extras.
        boosterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, Booster.class);
                startActivity(intent);
            }
        });
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The equalizer button opens sah_Visulizer.
                Intent intent = new Intent(Main2Activity.this, sah_Visulizer.class);
                startActivity(intent);
            }
        });
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, music.class);
                startActivity(intent);
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting hosts the equalizer fragment behind an interstitial ad.
                Intent intent = new Intent(Main2Activity.this, Setting.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The empty catch swallows the unregister failure so destruction still completes.
        super.onDestroy();
        try {
            // A receiver whose registration failed throws here; those after it were not
            // registered either.
            unregisterReceiver(restartReceiver);
            unregisterReceiver(volumeReceiver);
            unregisterReceiver(callReceiver);
        } catch (Exception e) {
        }
    }
}
