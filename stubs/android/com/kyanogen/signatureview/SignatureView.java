// Stand-in for com.kyanogen.signatureview.SignatureView (signature-view 1.2, jcenter only, not served by any registry
// here): a view the user signs on with a finger. Strokes are drawn onto a white bitmap of the view's size, which
// getSignatureBitmap hands out as a copy; setBitmap draws a saved signature back; clearCanvas wipes it.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {
    private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean empty = true;
    private float lastX, lastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pen colour, pen width and the white ground are fixed here and no layout attributes are
        // read, whereas the library's view takes pen colour, pen size and background colour from
        // its XML attributes.
        pen.setColor(Color.BLACK);
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeCap(Paint.Cap.ROUND);
        pen.setStrokeJoin(Paint.Join.ROUND);
        pen.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public boolean isBitmapEmpty() {
        return empty;
    }

    public void clearCanvas() {
        if (canvas != null) canvas.drawColor(Color.WHITE);
        empty = true;
        invalidate();
    }

    /** Draws a saved signature over the whole view; null leaves it as it is. */
    public void setBitmap(Bitmap signature) {
        if (signature == null) return;
        ensureBitmap();
        if (canvas == null) return;
        canvas.drawBitmap(signature, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        empty = false;
        invalidate();
    }

    /** A copy of the signature (null while the view has no size). */
    public Bitmap getSignatureBitmap() {
        ensureBitmap();
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void ensureBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) return;
        if (bitmap != null && bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight()) return;
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (old != null) canvas.drawBitmap(old, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ensureBitmap();
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureBitmap();
        if (canvas == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                canvas.drawPoint(x, y, pen);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                canvas.drawPath(path, pen);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                canvas.drawPath(path, pen);
                performClick();
                break;
            default:
                return true;
        }
        empty = false;
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
