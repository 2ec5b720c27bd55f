// Stand-in for MPAndroidChart's ComponentBase: whether a part of a chart (axis, legend,
// description) is enabled.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
