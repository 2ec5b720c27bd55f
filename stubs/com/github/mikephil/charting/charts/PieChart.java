// Stand-in for MPAndroidChart 3's PieChart: a view that holds its data, legend and description.
// It draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setHoleColor(int color) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }
}
