// Stand-in for MPAndroidChart's YAxis: holds whether it is enabled.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean draw) {
    }

    public void setDrawLimitLinesBehindData(boolean draw) {
    }

    public void setDrawZeroLine(boolean draw) {
    }

    public void setDrawLabels(boolean draw) {
    }

    public void setDrawTopYLabelEntry(boolean draw) {
    }
}
