// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting, JitPack only, not served by any registry here):
// charts.RoundedBarChart, the modified bar chart the app's XML names: draws the y axes (grid lines, labels), the x axis
// labels from its formatter, and the bars of the data through RoundedBarChartRenderer, over a window of at most the
// visible x range that a horizontal drag moves; a tap selects the bar under it (or nothing) and tells the listener.
// Zooming is not implemented (the app turns scaling and pinch zoom off).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.RoundedBarChartRenderer;

import java.text.DecimalFormat;

public class RoundedBarChart extends View {
    /**
     * The description is kept but never drawn in this stub; the library draws its text at the
     * lower right of the chart when it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final RoundedBarChartRenderer renderer = new RoundedBarChartRenderer(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final DecimalFormat numberFormat = new DecimalFormat("0.#");
    private final float density;
    private BarData data;
    private Highlight highlighted;
    private OnChartValueSelectedListener listener;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private float phaseY = 1f;
    private float lowestVisibleX;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float yMin, yMax = 1f, windowStart, pxPerX = 1f;
    private float downX, lastX;
    private boolean dragging;

    public RoundedBarChart(Context context) {
        this(context, null);
    }

    public RoundedBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisRight() { return axisRight; }

    public YAxis getAxis(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight; }

    public boolean isScaleEnabled() { return scaleEnabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public boolean isDrawBarShadowEnabled() { return drawBarShadow; }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public BarData getData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Removes the data and the selection. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Grows the bars from the bottom over the given time. */
    public void animateY(int durationMillis) {
        // With no interpolator set, ValueAnimator eases in and out, so the bars grow unevenly
        // here; the library's animateY(int) grows them at a linear rate.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getPhaseY() { return phaseY; }

    public Highlight getHighlighted() { return highlighted; }

    /** Scrolls so the window starts at x. */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
        invalidate();
    }

    public RectF getContentRect() { return content; }

    public float getPixelForX(float x) { return content.left + (x - windowStart) * pxPerX; }

    public float getPixelForY(float y) { return content.bottom - (y - yMin) / (yMax - yMin) * content.height(); }

    private boolean hasEntries() {
        if (data == null) return false;
        for (IBarDataSet set : data.getDataSets()) if (set.getEntryCount() > 0) return true;
        return false;
    }

    /** Lays out the content area, the y range and the x window for the current size and data. */
    private void computeWindow() {
        float[] b = data.bounds();
        float[] range = axisLeft.range(b[2], b[3]);
        yMin = range[0];
        yMax = range[1];
        float text = paint.getTextSize();
        float left = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? labelWidth() + text : text / 2;
        float right = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? labelWidth() + text : text / 2;
        float xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? text * 2 : text / 2;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float bubble = text * 4; // room for the selected bar's bubble
        float legendHeight = legend.isEnabled() ? text * 2 : 0;
        content.set(left, bubble + (top ? xLabels : 0), getWidth() - right, getHeight() - (top ? 0 : xLabels) - legendHeight);
        float count = b[1] - b[0] + 1;
        float visible = Math.max(Math.min(count, visibleXRangeMaximum), Math.min(visibleXRangeMinimum, count));
        lowestVisibleX = Math.max(b[0], Math.min(lowestVisibleX, b[1] + 1 - visible));
        windowStart = lowestVisibleX - 0.5f;
        pxPerX = content.width() / visible;
    }

    private float labelWidth() {
        return Math.max(paint.measureText(format(yMin)), paint.measureText(format(yMax)));
    }

    private String format(float value) { return numberFormat.format(value); }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeWindow();
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        renderer.drawData(canvas);
        renderer.drawHighlighted(canvas);
        canvas.restore();
        if (legend.isEnabled()) drawLegend(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        int count = axis.getLabelCount();
        paint.setTypeface(axis.getTypeface());
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            // Here the labels split yMin to yMax into count - 1 equal steps; the library instead
            // rounds its label interval to a tidy value unless the label count is forced.
            float value = yMin + i * (yMax - yMin) / (count - 1);
            float y = getPixelForY(value);
            // This stub draws grid lines for the left axis only; the library also draws the right
            // axis's grid lines when they are enabled on it.
            if (axis.isDrawGridLinesEnabled() && left) {
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(axis.getGridLineWidth() * density);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(axis.getTextColor());
                float x = left ? content.left - paint.getTextSize() / 2 : content.right + paint.getTextSize() / 2;
                canvas.drawText(format(value), x, y + paint.getTextSize() / 3, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getGridColor());
            paint.setStrokeWidth(density);
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float step = xAxis.isGranularityEnabled() ? Math.max(1f, xAxis.getGranularity()) : 1f;
        paint.setTypeface(xAxis.getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = top ? content.top - paint.getTextSize() / 2 : content.bottom + paint.getTextSize() * 1.5f;
        float[] b = data.bounds();
        for (float x = (float) Math.ceil(windowStart); x <= Math.min(b[1], windowStart + content.width() / pxPerX); x += step) {
            float px = getPixelForX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(xAxis.getGridLineWidth() * density);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setColor(xAxis.getTextColor());
                String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(x) : format(x);
                canvas.drawText(label, px, labelY, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getGridColor());
            paint.setStrokeWidth(density);
            float y = top ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void drawLegend(Canvas canvas) {
        float size = paint.getTextSize(), x = content.left, y = getHeight() - size / 2;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(legend.getTypeface());
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, paint);
            paint.setColor(legend.getTextColor());
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x + size * 1.5f, y, paint);
            x += size * 3 + paint.measureText(label);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) dragging = true;
                if (dragging) moveViewToX(lowestVisibleX - (event.getX() - lastX) / pxPerX);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    select(event.getX());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the bar at the tapped x (tapping the selected bar again selects nothing). */
    private void select(float px) {
        computeWindow();
        float x = windowStart + (px - content.left) / pxPerX;
        Highlight hit = null;
        BarEntry entry = null;
        for (int s = 0; s < data.getDataSets().size() && hit == null; s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // A tap selects an entry only within half the bar width of its x; the library's
                // bar highlighter takes the closest entry even for a tap between bars.
                if (Math.abs(e.getX() - x) <= data.getBarWidth() / 2) {
                    hit = new Highlight(e.getX(), e.getY(), s);
                    entry = e;
                    break;
                }
            }
        }
        if (hit != null && highlighted != null && highlighted.getX() == hit.getX()
                && highlighted.getDataSetIndex() == hit.getDataSetIndex()) hit = null;
        highlighted = hit;
        invalidate();
        if (listener == null) return;
        if (hit != null) listener.onValueSelected(entry, hit);
        else listener.onNothingSelected();
    }
}
