package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart description; the stand-in chart draws no description text,
 * so there is nothing to switch.
 */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
