/*
 * Starts SupportService through the application context whenever a broadcast reaches this
 * receiver; the intent's action and extras are never examined, and the constructor does no work.
 */
package com.evlalor.volumebooster.apps2019.AppContent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartServiceReceiver extends BroadcastReceiver {
    public RestartServiceReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("test_suggest", "chay lai service");
        context.startService(new Intent(context.getApplicationContext(), SupportService.class));
        Log.e("test_suggest", "chay lai service thanh cong");
    }
}
