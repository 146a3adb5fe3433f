// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting, JitPack only, not served by any registry here):
// the legend: when enabled, the chart draws a colour square and the label of each data set under the axis.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
