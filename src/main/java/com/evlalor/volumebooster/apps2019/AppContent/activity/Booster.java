/*
 * Hosts the auto-booster fragment in frame_container and, each time the screen is created, shows a
 * loading dialog while a Facebook interstitial ad loads. showInterstitialAd opens the dialog,
 * schedules a dismiss after 5 s and starts the ad load. The listener then closes the dialog and
 * shows the ad once it has loaded, or closes the dialog 2 s after an error. The loadingDialog
 * field is shared by these callbacks and onDestroy, so showInterstitialAd has to run in onCreate
 * before anything can reach it.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.AutoBoosterFragment;
import com.evlalor.volumebooster.apps2019.R;

public class Booster extends AppCompatActivity {

    private AutoBoosterFragment volumeFragment;
    private InterstitialAd interstitialAd;
    private ProgressDialog loadingDialog;

    /**
     * Three paths can close the dialog: the 5000 ms timer, a successful load, or the timer set
     * 2000 ms after an error. The wait is therefore capped at 5 s even when the ad network never
     * answers.
     */
    private void showInterstitialAd(){
        loadingDialog = new ProgressDialog(Booster.this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 5000);
        // The placement ID comes from the fb_inter string resource.
        interstitialAd = new InterstitialAd(Booster.this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener(){

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Show the interstitial as soon as it is loaded
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // The dialog is closed before show, so the loading message is gone when the
                    // interstitial appears.
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // A failed load is only logged and not retried; the user sees the dialog for up to
                // 2 more seconds.
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                }, 2000);
            }

            // The remaining callbacks are required by the listener interface and do nothing here.
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // This runs on every creation, including a recreation after rotation, so each new instance
        // loads and shows another ad.
        showInterstitialAd();
        volumeFragment = new AutoBoosterFragment();
        // After a recreation the fragment manager restores the fragment it had before. The new
        // instance is attached only on a first start and otherwise stays unused.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.frame_container, volumeFragment)
                    .commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog goes with the screen, so the delayed dismiss calls find it already closed.
        loadingDialog.dismiss();
    }
}
