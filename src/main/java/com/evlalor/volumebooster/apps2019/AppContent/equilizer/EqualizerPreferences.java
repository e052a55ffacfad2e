/*
 * Reads and writes equalizer settings in one named SharedPreferences file: whether a custom
 * equalizer or the equalizer is on, the preset position, the bass boost, virtualizer and reverb
 * values, and a tutorial flag. The constructor must run before any static accessor, because it
 * fills the static preferences and editor fields those methods use, which are null until then.
 * Numeric settings are stored as strings. Each setter commits at once, writing synchronously.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import android.content.Context;
import android.content.SharedPreferences;

public class EqualizerPreferences {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    Context context;
    public EqualizerPreferences(Context context2) {
        this.context = context2;
        // Each new instance overwrites the shared static fields, but the file name is fixed, so
        // all instances read and write the same data.
        preferences = context.getSharedPreferences("VolumeBoosterProSharesPrefrencesUtil", 0);
        editor = preferences.edit();
    }

    public static String getCustomEqualizer() {
        // Unset values default to "0"; the preset position instead defaults to "1", and the
        // tutorial flag to true.
        return preferences.getString("SPPreIsCustomEqualizer", "0");
    }

    public static void setCustomEqualizer(String customEqualizer) {
        editor.putString("SPPreIsCustomEqualizer", customEqualizer);
        editor.commit();
    }

    public static void setTutorialShown(boolean isTitleShown) {
        editor.putBoolean("TUTS", isTitleShown);
        editor.commit();
    }

    public static String getEqualizerOn() {
        return preferences.getString("turnON_OFEQUALIZER", "0");
    }

    public static void setEqualizerOn(String on) {
        editor.putString("turnON_OFEQUALIZER", on);
        editor.commit();
    }

    public static void setPresetPosition(String position) {
        editor.putString("positionPresetEqualizer", position);
        editor.commit();
    }

    public static boolean isTutorialShown() {
        return preferences.getBoolean("TUTS", true);
    }

    public static String getPresetPosition() {
        return preferences.getString("positionPresetEqualizer", "1");
    }

    public static void setBassBoostProgress(String number) {
        editor.putString("numnberProgressBassBooster", number);
        editor.commit();
    }

    public static String getBassBoostProgress() {
        return preferences.getString("numnberProgressBassBooster", "0");
    }

    public static void setVirtualizeProgress(String number) {
        editor.putString("numnberProgressVirtualize", number);
        editor.commit();
    }

    public static String getVirtualizeProgress() {
        return preferences.getString("numnberProgressVirtualize", "0");
    }

    public static void setReverbPreset(String number) {
        editor.putString("numberPresetReverb", number);
        editor.commit();
    }

    public static String getReverbPreset() {
        return preferences.getString("numberPresetReverb", "0");
    }
}
