// Stand-in for MPAndroidChart's Entry: one value (y) at an x position. Chart 2 built it from a
// value and an x index, chart 3 from x and y; both forms are kept.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float val, int xIndex) {
        this((float) xIndex, val);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getVal() {
        return y;
    }
}
