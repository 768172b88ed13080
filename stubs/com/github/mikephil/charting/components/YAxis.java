/* Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; nothing is drawn. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * The real YAxisLabelPosition also has INSIDE_CHART.
     */
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public enum AxisDependency { LEFT, RIGHT }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void resetAxisMaximum() {
    }
}
