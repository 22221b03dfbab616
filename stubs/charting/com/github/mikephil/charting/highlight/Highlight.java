// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
