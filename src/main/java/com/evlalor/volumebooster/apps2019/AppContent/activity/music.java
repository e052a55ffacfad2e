/*
 * Shows a volume control screen. On creation it loads the music layout, shows a "Loading Ads.."
 * dialog while a full-screen interstitial ad loads, and puts a VolumeControlFragment into the
 * frame container. The one loadingDialog field is closed by whichever comes first: the ad loading
 * (just before it is shown), two seconds after a load error, or a five-second timer.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.VolumeControlFragment;
import com.evlalor.volumebooster.apps2019.R;

public class music extends AppCompatActivity {
    private VolumeControlFragment musicFragment;

    private ProgressDialog loadingDialog;
    private InterstitialAd interstitialAd;

    private void loadAd() {
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // This caps the wait at five seconds even if the ad never calls back; dismissing a dialog
        // that is already closed has no visible effect.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                loadingDialog.dismiss();
            }
        }, 5000);

        interstitialAd = new InterstitialAd(this, getString(
                R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The ad is shown only when the library confirms it loaded, and the dialog is
                // closed first so it does not sit over the ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                Log.i("hr", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());
                // After an error the dialog stays up two more seconds, so it closes sooner than
                // the five-second timer would close it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        loadingDialog.dismiss();
                    }
                }, 2000);
            }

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
        loadAd();
        musicFragment=new VolumeControlFragment();
        // Only a fresh start adds the fragment. On recreation the fragment manager restores the
        // one already in frame_container, and the new instance made above is never attached.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,musicFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog goes with the screen, so the delayed dismiss calls find it already closed.
        loadingDialog.dismiss();
    }


}
