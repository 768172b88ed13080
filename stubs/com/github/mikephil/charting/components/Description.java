/* Stand-in for MPAndroidChart (not served by Maven Central): only the members this app calls; nothing is drawn. */
package com.github.mikephil.charting.components;

/**
 * Both setters are empty here, unlike MPAndroidChart.
 */
public class Description {

    public void setText(String text) {
    }

    public void setTextColor(int color) {
    }
}
