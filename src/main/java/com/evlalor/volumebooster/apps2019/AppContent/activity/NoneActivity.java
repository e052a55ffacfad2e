/*
 * Clears the FIRSTMISS flag through AdHelper and finishes at once, without setting any layout.
 */
package com.evlalor.volumebooster.apps2019.AppContent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.evlalor.volumebooster.apps2019.AppContent.helper.AdHelper;

public class NoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test_noti", "dimiss noty");
        AdHelper.setBoolean(this, "FIRSTMISS", false);
        this.finish();
    }
}
