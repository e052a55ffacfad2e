/*
 * Holds a named event with an optional label and index; the one-argument constructor leaves label
 * null and index 0.
 */
package com.evlalor.volumebooster.apps2019.AppContent.equilizer;

public class ControlEvent
{

    public String name;
    public String label;
    public int index;
    public ControlEvent ( String name , String label , int index ) {
        this.name = name;
        this.label = label;
        this.index = index;
    }
    public ControlEvent ( String name ) {
        this.name = name;
    }
}
