// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private List<Integer> colors = Collections.singletonList(Color.DKGRAY);
    private List<Integer> circleColors = Collections.singletonList(Color.DKGRAY);
    private boolean drawCircles = true;
    private float lineWidth = 1f;
    private float circleRadius = 4f;

    /** The label names the set in a legend, which this stand-in does not draw. */
    public LineDataSet(List<Entry> values, String label) {
        this.values = new ArrayList<>(values);
    }

    public List<Entry> getValues() {
        return values;
    }

    /** Colour of each point's line segment (to the next point), repeated when shorter. */
    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setCircleColors(List<Integer> colors) {
        this.circleColors = new ArrayList<>(colors);
    }

    public List<Integer> getCircleColors() {
        return circleColors;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    /** Circles are always drawn filled here, so a hole is never drawn. */
    public void setDrawCircleHole(boolean enabled) {
    }

    /** Value labels are not drawn by this stand-in. */
    public void setDrawValues(boolean enabled) {
    }
}
