// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting, JitPack only, not served by any registry here):
// a y axis: its range (from the data unless set) and how many labels are drawn along it.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private int labelCount = 6;
    private Float axisMaximum;
    private Float axisMinimum;

    public int getLabelCount() { return labelCount; }

    public void setLabelCount(int count) { labelCount = Math.max(2, Math.min(25, count)); }

    public float getAxisMaximum() { return axisMaximum == null ? 0f : axisMaximum; }

    public void setAxisMaximum(float max) { axisMaximum = max; }

    public float getAxisMinimum() { return axisMinimum == null ? 0f : axisMinimum; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    /** The range drawn: the values set, else 0 (or the data's minimum if below) up to the data's maximum. */
    public float[] range(float dataMin, float dataMax) {
        float min = axisMinimum != null ? axisMinimum : Math.min(0f, dataMin);
        float max = axisMaximum != null ? axisMaximum : dataMax;
        return new float[]{min, max > min ? max : min + 1f};
    }
}
