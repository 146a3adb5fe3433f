// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting, JitPack only, not served by any registry here):
// the chart's description (no text is ever set by the app, so nothing is drawn for it).
package com.github.mikephil.charting.components;

/**
 * No text is kept or drawn here, unlike MPAndroidChart, whose description defaults to "Description
 * Label".
 */
public class Description extends ComponentBase {
}
