/*
 * Implements EqualizerEngine and creates a number formatter whose decimal separator is read from
 * the default locale at construction.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

public class DefaultEqualizerEngine implements EqualizerEngine {
    private LocaleNumberFormat formatter;

    public DefaultEqualizerEngine() {
        this.formatter = new LocaleNumberFormat();
        formatter.updateDecimalSeparator();
    }
}
