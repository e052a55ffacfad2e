/*
 * Keeps a VolumeBroadcast and a MyCallReceiver registered at runtime, for volume-change and
 * phone-state actions, for as long as this unbound service lives. onCreate registers both;
 * onDestroy and onTaskRemoved each unregister them and then send a broadcast with the action
 * YouWillNeverKillMe.
 */
package com.evlalor.volumebooster.apps2019.AppContent.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class SupportService extends Service {
    private VolumeBroadcast volumeBroadcast = new VolumeBroadcast();
    private MyCallReceiver myCallReceiver = new MyCallReceiver();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the start intent
        // itself is not used.
        return START_STICKY;  //we want this service to continue running until it is explicitly
        //stopped, so return sticky.
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("test_suggest", "onCreate and register");
        registerReceiver(volumeBroadcast, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        registerReceiver(myCallReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e("test_suggest", "onStart and register");
        registerReceiver(volumeBroadcast, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        registerReceiver(myCallReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, for example on the
        // second of onTaskRemoved and onDestroy; the catch swallows that, and if the first call
        // throws the second is skipped.
        try {
            unregisterReceiver(volumeBroadcast);
            unregisterReceiver(myCallReceiver);
        }catch (Exception e){e.printStackTrace();}
        this.sendBroadcast(new Intent("YouWillNeverKillMe"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
        //binding is not supported by this service
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            unregisterReceiver(volumeBroadcast);
            unregisterReceiver(myCallReceiver);
        }catch (Exception e){e.printStackTrace();}
        this.sendBroadcast(new Intent("YouWillNeverKillMe"));
    }

}
