// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting, JitPack only, not served by any registry here):
// the data sets of a bar chart and the bounds of their values.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() { return dataSets; }

    public float getBarWidth() { return barWidth; }

    /** {xMin, xMax, yMin, yMax} over all entries ({0, 0, 0, 0} when there are none). */
    public float[] bounds() {
        float[] b = null;
        for (IBarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (b == null) b = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b == null ? new float[4] : b;
    }
}
