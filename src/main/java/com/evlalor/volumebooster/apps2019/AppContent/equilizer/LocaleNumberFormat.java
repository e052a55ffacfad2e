/*
 * Formatting state whose decimal separator starts as '.' and can be refreshed from the default
 * locale.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LocaleNumberFormat {
    private int lastValue;
    private char decimalSeparator;
    private char[] digits;
    private char[] textBuffer;

    public LocaleNumberFormat() {
        digits = new char[0];
        lastValue = Integer.MIN_VALUE;
        decimalSeparator = '.';
        textBuffer = new char[0];
    }

    public void updateDecimalSeparator() {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // Only a DecimalFormat exposes format symbols; for any other NumberFormat the previous
        // separator is kept. A default locale that uses a comma yields ','.
        if (numberFormat instanceof DecimalFormat) {
            DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
            decimalSeparator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
        }
    }
}
