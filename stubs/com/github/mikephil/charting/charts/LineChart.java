// Stand-in for MPAndroidChart's LineChart: a view that holds its data, axes, legend and
// description (chart 2's description setters and chart 3's members). It draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return getData();
    }

    public void setDescription(String description) {
        getDescription().setText(description);
    }

    public void setDescriptionColor(int color) {
    }

    public void setDescriptionPosition(float x, float y) {
    }

    public void setDrawGridBackground(boolean draw) {
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }
}
