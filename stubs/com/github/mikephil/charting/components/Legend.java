package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's legend; the stand-in chart draws no legend, so there is nothing
 * to set.
 */
public class Legend {

    public void setEnabled(boolean enabled) {
    }

    public void setDrawInside(boolean drawInside) {
    }
}
