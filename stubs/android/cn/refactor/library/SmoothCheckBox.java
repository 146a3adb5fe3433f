// Stand-in for cn.refactor.library.SmoothCheckBox (a modified copy of andyxialm/SmoothCheckBox, not served by any
// registry here): a checkable view that toggles on click, draws a circle (filled with the checked colour when checked)
// with a tick, and reports each state change to its listener.
package cn.refactor.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class SmoothCheckBox extends View implements Checkable {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private int colorChecked = Color.parseColor("#FB4846");
    private int colorUnchecked = Color.parseColor("#DFDFDF");
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A click here switches the state at once, while the library's click handler also starts
        // its check or uncheck animation.
        setOnClickListener(v -> toggle());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        listener = l;
    }

    public void setColorChecked(int color) {
        colorChecked = color;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    /** There is no animation: the new state is drawn at once. */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (25 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f, stroke = r / 8f;
        paint.setStrokeWidth(stroke);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(checked ? colorChecked : colorUnchecked);
        canvas.drawCircle(w / 2f, h / 2f, r - stroke, paint);
        if (!checked) return;
        tick.reset();
        tick.moveTo(w / 2f - r * 0.45f, h / 2f);
        tick.lineTo(w / 2f - r * 0.1f, h / 2f + r * 0.35f);
        tick.lineTo(w / 2f + r * 0.45f, h / 2f - r * 0.3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke * 1.5f);
        paint.setColor(Color.WHITE);
        canvas.drawPath(tick, paint);
    }
}
