// Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart).
// Only its labels are drawn, below the plot.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends ComponentBase {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private ValueFormatter valueFormatter = new ValueFormatter();

    /** Grid lines are not drawn by this stand-in. */
    public void setDrawGridLines(boolean enabled) {
    }

    /** The axis line is not drawn by this stand-in. */
    public void setDrawAxisLine(boolean enabled) {
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
