// Stand-in for MPAndroidChart's LineData: the x labels and the data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, LineDataSet... dataSets) {
        this.xVals = new ArrayList<String>(xVals);
        this.dataSets = new ArrayList<LineDataSet>(Arrays.asList(dataSets));
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void clearValues() {
        xVals.clear();
        dataSets.clear();
    }
}
