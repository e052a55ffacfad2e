/*
 * Hosts the equalizer fragment in frame_container, using the layout the booster screen also uses.
 * Each time the screen is created, it shows a loading dialog while a Facebook interstitial ad
 * loads. showInterstitialAd opens the dialog, schedules a dismiss after 5 s and starts the load.
 * The listener closes the dialog and shows the ad once loaded, or closes the dialog 2 s after an
 * error. onDestroy closes the dialog through the same field, which is why showInterstitialAd runs
 * first in onCreate.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.EqualizerFragment;
import com.evlalor.volumebooster.apps2019.R;

public class Setting extends AppCompatActivity implements EqualizerFragment.OnFragmentInteractionListener {



    private EqualizerFragment equalizerFragment;
    private InterstitialAd interstitialAd;
    private ProgressDialog loadingDialog;

    /**
     * Whichever comes first closes the dialog: the 5000 ms timer, a successful load, or the timer
     * set 2000 ms after an error. The wait therefore never exceeds about 5 s.
     */
    private void showInterstitialAd(){
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 5000);
        // Uses the same fb_inter placement resource as the booster screen.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener(){

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Show the interstitial as soon as it is loaded
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // The dialog is closed before show, so it is gone when the interstitial
                    // appears.
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Errors are only logged and the load is not retried.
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
        // activity_music supplies the frame_container the fragment goes into.
        setContentView(R.layout.activity_music);
        showInterstitialAd();
        equalizerFragment = new EqualizerFragment();
        // After a recreation the fragment manager restores the earlier fragment, so the new
        // instance is attached only on a first start.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.frame_container, equalizerFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog goes with the screen, so the delayed dismiss calls find it already closed.
        loadingDialog.dismiss();
    }
}
