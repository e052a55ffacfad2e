/*
 * Converts between playback times and percentages, formats a frequency in Hz or kHz, and formats
 * milliseconds as a clock string.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import android.util.Log;

public class TimeFormatter {
    public static int scaleByPercent(int songDuration, int seekBarProgress) {

        // Example: songDuration 200 and progress 50000 give 50.0, then scaled = 2.0 * 50 = 100.0;
        // the int cast applies before the multiply, so the result is 100000.
        double progressSeconds = seekBarProgress / 1000;
        double scaled = songDuration / 100.0 * progressSeconds;

        return (int) scaled * 1000;
    }

    public static int percentProgress(long currentDuration,
                                      long totalDuration) {

        Double percentage;
        // Calculating percentage
        percentage = (((double) (int) (currentDuration / 1000)) / ((double) (int) (totalDuration / 1000))) * 100;

        // return percentage
        Log.d("currentDuration", "currentDuration = " + percentage.intValue());
        return percentage.intValue();
    }

    public static String formatFrequency(int freq) {
        float f = (float) freq / 1000;
        // Below 1000 Hz the raw value is kept, e.g. 800 gives "800 Hz"; otherwise the kHz value is
        // rounded, so 12500 gives "13 kHz".
        if (f < 1) {
            return freq + " Hz";
        } else {
            freq = (int) Math.round(f);
            return freq + " kHz";
        }
    }

    public static String formatTime(long ms) {
        String time = "";

        int hours = (int) (ms / (1000 * 60 * 60));
        int minutes = (int) ((ms % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((ms % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        // Hours appear only when nonzero, and minutes are not padded: 65000 ms gives "1:05" and
        // 3725000 gives "1:2:05".
        if (hours > 0) {
            time = hours + ":";
        }

        time += minutes + ":";
        time += seconds < 10 ? "0" + seconds : seconds;

        return time;
    }
}
