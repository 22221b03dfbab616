// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart).
// Only its range is used: it scales the plot.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    /** NaN until set: the range then comes from the data. */
    private float axisMaximum = Float.NaN;
    private float axisMinimum = Float.NaN;

    /** Grid lines are not drawn by this stand-in. */
    public void setDrawGridLines(boolean enabled) {
    }

    /** The zero line is not drawn by this stand-in. */
    public void setDrawZeroLine(boolean enabled) {
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }
}
