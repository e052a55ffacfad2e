/*
 * Declares no methods; EqualizerBandGroup creates a DefaultEqualizerEngine as its implementation.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

public interface EqualizerEngine {
}
