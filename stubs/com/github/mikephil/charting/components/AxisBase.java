// Stand-in for MPAndroidChart's AxisBase: its drawing setters draw nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public void setDrawGridLines(boolean draw) {
    }

    public void setDrawLabels(boolean draw) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setDrawLimitLinesBehindData(boolean draw) {
    }
}
