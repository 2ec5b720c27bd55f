// Stand-in for MPAndroidChart's LineData: the data sets of a line chart, and in chart 2's form
// also the x labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    private final List<String> xVals;

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
        xVals = new ArrayList<String>();
    }

    public LineData(List<String> xVals, LineDataSet... dataSets) {
        super(Arrays.<ILineDataSet>asList(dataSets));
        this.xVals = new ArrayList<String>(xVals);
    }

    @Override
    public void clearValues() {
        xVals.clear();
        super.clearValues();
    }
}
