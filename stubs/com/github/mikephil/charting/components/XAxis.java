/* Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; nothing is drawn. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * MPAndroidChart's XAxisPosition has more values than BOTTOM.
     */
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
