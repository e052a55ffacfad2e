/*
 * Hosts the virtualizer screen using the same layout as the music screen. onCreate starts the
 * interstitial ad load behind a progress dialog, then puts a VirtualizerFragment into the frame
 * container on a fresh start. As on the music screen, the shared loadingDialog closes when the ad
 * loads, two seconds after an error, or after five seconds, whichever comes first. The screen also
 * closes itself when a result comes back for request code 501.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.VirtualizerFragment;
import com.evlalor.volumebooster.apps2019.R;

public class sah_Visulizer extends AppCompatActivity {
    private VirtualizerFragment visualizerFragment;


    private InterstitialAd interstitialAd;
    private ProgressDialog loadingDialog;
    private void loadAd() {
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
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
                // isAdLoaded is checked again before show, so nothing is shown unless the ad is
                // ready. The dialog is dismissed first so it does not cover the ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                Log.i("hr", "onError:n " + error.getErrorCode() + " " + error.getErrorMessage());
                // On failure the dialog lingers two seconds and then closes. The five-second timer
                // posted earlier still fires later and dismisses it again, which does nothing
                // further.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 501 finishes this screen, whatever resultCode or data hold. Other
        // request codes only reach the superclass.
        if (requestCode == 501)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        loadAd();

        visualizerFragment=new VirtualizerFragment();
        // The fragment is added only when there is no saved state, because after recreation the
        // fragment manager restores the earlier one and the new instance stays unattached.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,visualizerFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog goes with the screen, so the delayed dismiss calls find it already closed.
        loadingDialog.dismiss();
    }


}
