package com.evlalor.volumebooster.apps2019.AppContent.model;

import com.evlalor.volumebooster.apps2019.AppContent.equilizer.EqualizerItem;

import java.util.ArrayList;

/**
 * Global player and screen state held in static fields and shared by every screen in the process.
 */
public class PlayerState {
    public static boolean songChosen=false;
    public static boolean volumeKeysHeld=false;
    public static boolean inputEnabled=false;
    public static ArrayList<EqualizerItem> playlist;
    public static int songIndex=0;
    private static int selectedIndex;
    public static int shownScreen;
    public static int virtualizerLevel;

    /**
     * Starts at 20 and can be changed by any class.
     */
    public static int maxVolume=20;

    static {
        playlist=new ArrayList<>();
    }
}
