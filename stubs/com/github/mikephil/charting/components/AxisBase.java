/* Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; nothing is drawn. */
package com.github.mikephil.charting.components;

/**
 * Every setter is empty here, while MPAndroidChart's AxisBase stores each setting.
 */
public class AxisBase {

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setTextColor(int color) {
    }

    public void setAxisLineColor(int color) {
    }
}
