// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting, JitPack only, not served by any registry here):
// renderer.RoundedBarChartRenderer from the modified chart: draws the bars with rounded tops (the selected one in the
// data set's highlight colour, values above them when enabled) and, once drawBubble has set its style, a bubble over
// the selected bar holding its value, with its x label above.
package com.github.mikephil.charting.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.RoundedBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;

public class RoundedBarChartRenderer {
    private static IndexAxisValueFormatter bubbleFormatter;
    private static int bubbleLabelColor;
    private static int bubbleColor;

    private final RoundedBarChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final DecimalFormat numberFormat = new DecimalFormat("0.#");

    public RoundedBarChartRenderer(RoundedBarChart chart) {
        this.chart = chart;
    }

    /** Sets the bubble drawn over the selected bar: the x label from formatter in labelColor, the value in a bubble of bubbleColor. */
    public static void drawBubble(Context context, IndexAxisValueFormatter formatter, int labelColor, int bubbleColor) {
        bubbleFormatter = formatter;
        bubbleLabelColor = labelColor;
        RoundedBarChartRenderer.bubbleColor = bubbleColor;
    }

    public void drawData(Canvas canvas) {
        BarData data = chart.getData();
        Highlight h = chart.getHighlighted();
        RectF content = chart.getContentRect();
        float half = data.getBarWidth() / 2, bottom = Math.min(content.bottom, chart.getPixelForY(0f));
        paint.setTextSize(10 * chart.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Every data set is drawn, hidden ones included, whereas MPAndroidChart's BarChartRenderer
        // skips any set whose isVisible() is false.
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                rect.set(chart.getPixelForX(e.getX() - half), Math.min(bottom, chart.getPixelForY(e.getY() * chart.getPhaseY())),
                        chart.getPixelForX(e.getX() + half), bottom);
                if (chart.isDrawBarShadowEnabled()) {
                    // The shadow is always this fixed grey, whereas MPAndroidChart's
                    // BarChartRenderer paints it in each data set's getBarShadowColor().
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(rect.left, content.top, rect.right, content.bottom, paint);
                }
                boolean selected = h != null && h.getDataSetIndex() == s && h.getX() == e.getX();
                paint.setColor(selected ? set.getHighLightColor() : set.getColor());
                float radius = Math.min(rect.width() / 2, Math.abs(rect.height()));
                canvas.drawRoundRect(rect, radius, radius, paint);
                if (rect.height() > radius) canvas.drawRect(rect.left, rect.top + radius, rect.right, rect.bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    // Values come out at a fixed 10dp size, in the bar's own colour and the 0.#
                    // pattern, not in the data set's value text size, colour and formatter as in
                    // MPAndroidChart.
                    canvas.drawText(numberFormat.format(e.getY()), rect.centerX(), rect.top - paint.getTextSize() / 2, paint);
                }
            }
        }
    }

    public void drawHighlighted(Canvas canvas) {
        Highlight h = chart.getHighlighted();
        if (h == null || bubbleFormatter == null) return;
        String value = numberFormat.format(h.getY());
        float size = paint.getTextSize(), x = chart.getPixelForX(h.getX()), top = chart.getPixelForY(h.getY() * chart.getPhaseY());
        float halfWidth = paint.measureText(value) / 2 + size / 2;
        rect.set(x - halfWidth, top - size * 2.2f, x + halfWidth, top - size * 0.4f);
        paint.setColor(bubbleColor);
        canvas.drawRoundRect(rect, size / 2, size / 2, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        canvas.drawText(value, x, rect.bottom - size * 0.5f, paint);
        paint.setColor(bubbleLabelColor);
        canvas.drawText(bubbleFormatter.getFormattedValue(h.getX()), x, rect.top - size * 0.4f, paint);
    }
}
