// Stand-in for MPAndroidChart's DataSet (with BaseDataSet): holds its entries; its drawing setters
// draw nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> entries;

    /**
     * The label is dropped in this stub; MPAndroidChart keeps it for getLabel.
     */
    public DataSet(List<T> entries, String label) {
        this.entries = new ArrayList<T>(entries);
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void clear() {
        entries.clear();
    }

    public void setColor(int color) {
    }

    public void setColors(int... colors) {
    }

    public void setValueTextColor(int color) {
    }

    @Override
    public void setDrawValues(boolean enabled) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }
}
