package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.h;
import com.facebook.ads.k;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.VolumeControlFragment;
import com.evlalor.volumebooster.apps2019.R;

/**
 * Hosts a VolumeControlFragment in frame_container and shows a full-screen ad while a loading
 * dialog covers the screen.
 */
public class music extends AppCompatActivity {
    private VolumeControlFragment musicFragment;

    private ProgressDialog loadingDialog;
    private h interstitialAd;

    private void loadAd() {
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // Caps the loading dialog at 5000 ms, so the user is not blocked when the ad never
        // answers.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                loadingDialog.dismiss();
            }
        }, 5000);

        interstitialAd = new h(this, getString(
                R.string.fb_inter));
        interstitialAd.a(new k() {
            @Override
            public void a(com.facebook.ads.a_2 ad) {
                // Shows the ad only if it really finished loading; the dialog is dismissed first
                // so it does not sit over the ad.
                if (interstitialAd != null && interstitialAd.b()) {
                    loadingDialog.dismiss();
                    interstitialAd.c();
                }
            }

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c error) {
                Log.i("hr", "onError:n " + error.a() + " " + error.b());
                // On error the dialog stays up for another 2000 ms before it is dismissed, while
                // the 5000 ms timer may also still fire.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        loadingDialog.dismiss();
                    }
                }, 2000);
            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {

            }
        });
        // The listener is attached before loading starts so no callback is missed.
        interstitialAd.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        loadAd();
        musicFragment=new VolumeControlFragment();
        // The fragment is added after loadAd, so the content loads behind the dialog and does not
        // wait for the ad.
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
