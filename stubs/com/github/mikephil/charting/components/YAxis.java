// Stand-in for MPAndroidChart's YAxis: an axis that holds whether it is enabled.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public void setDrawZeroLine(boolean draw) {
    }

    public void setDrawTopYLabelEntry(boolean draw) {
    }
}
