// Stand-in for com.github.mikephil.charting.components.ComponentBase (MPAndroidChart):
// the enabled flag shared by the chart's components.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
