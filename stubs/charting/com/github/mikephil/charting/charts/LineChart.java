// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart).
// Draws each data set as a polyline (segment colours from the set's colours), its points as
// filled circles in the circle colours, and x labels through the x axis formatter. Nothing else.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private static final int LABEL_COUNT = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean dragEnabled = true;
    /** Share of each set's points drawn, 0..1, moved by animateX. */
    private float phaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Reveals the points from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** No grid background is drawn by this stand-in. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** This stand-in handles no touch gestures. */
    public void setTouchEnabled(boolean enabled) {
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, where the library's chart shows its no-data text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        // Without a set range, the lowest and highest values touch the plot's edges, where the
        // library's Y axis adds spacing above and below by default.
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            minY = axisLeft.getAxisMinimum();
        }
        if (!Float.isNaN(axisLeft.getAxisMaximum())) {
            maxY = axisLeft.getAxisMaximum();
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 10 * density;
        float pad = 8 * density;
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad - (xAxis.isEnabled() ? textSize + pad : 0);
        float spanX = maxX - minX, spanY = maxY - minY;

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            List<Integer> colors = set.getColors();
            List<Integer> circleColors = set.getCircleColors();
            int count = (int) Math.ceil(values.size() * phaseX);
            float[] px = new float[count];
            float[] py = new float[count];
            for (int i = 0; i < count; i++) {
                Entry e = values.get(i);
                px[i] = spanX == 0 ? (left + right) / 2 : left + (e.getX() - minX) / spanX * (right - left);
                py[i] = spanY == 0 ? (top + bottom) / 2 : bottom - (e.getY() - minY) / spanY * (bottom - top);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            for (int i = 1; i < count; i++) {
                paint.setColor(colors.get((i - 1) % colors.size()));
                canvas.drawLine(px[i - 1], py[i - 1], px[i], py[i], paint);
            }
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    paint.setColor(circleColors.get(i % circleColors.size()));
                    canvas.drawCircle(px[i], py[i], set.getCircleRadius() * density, paint);
                }
            }
        }

        if (xAxis.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF666666);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // at most LABEL_COUNT labels, placed at the first set's points
            List<Entry> points = data.getDataSets().get(0).getValues();
            // Labels sit at the x values of the first set's points, one every step points, not at
            // evenly spaced axis values as in the library. For example, 20 points give a step of 4
            // and labels at points 0, 4, 8, 12 and 16.
            int step = Math.max(1, (int) Math.ceil(points.size() / (float) LABEL_COUNT));
            for (int i = 0; i < points.size(); i += step) {
                float x = points.get(i).getX();
                float pos = spanX == 0 ? (left + right) / 2 : left + (x - minX) / spanX * (right - left);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), pos, bottom + pad + textSize, paint);
            }
        }
    }
}
