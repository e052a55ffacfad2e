package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.h;
import com.facebook.ads.k;
import com.evlalor.volumebooster.apps2019.AppContent.fragment.VirtualizerFragment;
import com.evlalor.volumebooster.apps2019.R;

/**
 * Same ad flow as music but hosts a VirtualizerFragment, and it closes when a 501 request returns.
 */
public class sah_Visulizer extends AppCompatActivity {
    private VirtualizerFragment visualizerFragment;


    private h interstitialAd;
    private ProgressDialog loadingDialog;
    private void loadAd() {
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // Upper bound of 5000 ms on the dialog whatever the ad does.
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
                // Checks the listener's load state again before showing, so a failed or empty load
                // shows nothing.
                if (interstitialAd != null && interstitialAd.b()) {
                    loadingDialog.dismiss();
                    interstitialAd.c();
                }
            }

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c error) {
                Log.i("hr", "onError:n " + error.a() + " " + error.b());
                // The error path waits 2000 ms before dismissing, so the dialog is gone 2000 to
                // 5000 ms after the start.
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
        // Load starts only after the listener is set.
        interstitialAd.a();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 501 ends this screen, whatever the result code.
        if (requestCode == 501)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        loadAd();

        visualizerFragment=new VirtualizerFragment();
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
