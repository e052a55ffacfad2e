package com.evlalor.volumebooster.apps2019.AppContent.model;

import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerItem;

import java.util.ArrayList;

/**
 * Global audio-effect state held in static fields and shared by every screen in the process.
 */
public class PlayerState {
    public static boolean equalizerEnabled=false;
    public static boolean virtualizerEnabled=false;
    public static boolean bassBoostEnabled=false;
    public static ArrayList<EqualizerItem> equalizerItems;
    public static int selectedPreset=0;
    private static int selectedIndex;
    public static int bassBoostLevel;
    public static int virtualizerLevel;

    /**
     * Starts at 20 and can be changed by any class.
     */
    public static int maxVolume=20;

    static {
        equalizerItems=new ArrayList<>();
    }
}
