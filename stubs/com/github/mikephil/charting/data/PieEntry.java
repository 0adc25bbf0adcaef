package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's pie entry: one slice's value (the data tied to it is not used).
 */
public class PieEntry {

    private final float value;

    public PieEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
