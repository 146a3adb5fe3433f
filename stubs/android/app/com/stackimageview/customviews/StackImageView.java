// Stand-in for app.com.stackimageview.customviews.StackImageView (com.kartikp.stackimageview, jcenter only, not served
// by any registry here), built on the library's CircularImageView and CountView kept in the tree: shows the first
// maxVisibleImage images of the list (Glide loads each URL or resource) overlapping by the image gap, and a count
// view "+N" for the rest. Sizes are in dp (text in sp); the colour setters take colour resources, setCountTextColor
// a colour. The views are rebuilt once after a run of setter calls.
package app.com.stackimageview.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class StackImageView extends LinearLayout {
    /** setCountViewPosition: the count view before the images or after them. */
    public static final int COUNT_POSITION_START = 1, COUNT_POSITION_END = 2;
    /** setOverlapType: each image drawn over the next one, or each under the next one. */
    public static final int OVERLAP_FIRST_ON_TOP = 3, OVERLAP_LAST_ON_TOP = 4;

    private final List<Object> images = new ArrayList<>();
    private int maxVisibleImage = 3, imageGap, imageDimen = 40, imageBorderWidth, imageBorderColor = Color.WHITE;
    private boolean imageLoaderVisibility = true, imagePHVisibility = true, countImageInsteadOfText;
    private int imageLoaderDimen = 20, imageLoaderColor = Color.GRAY, imagePHDimen = 20, imagePlaceHolder;
    private int imageBackgroundColor = Color.LTGRAY, countDimen = 40, countBorderColor = Color.WHITE, countBorderWidth;
    private int countBgColor = Color.GRAY, countTextSize = 14, countTextColor = Color.WHITE, countTextFont, countImageDimen = 20;
    private int countViewPosition = COUNT_POSITION_END, overlapType = OVERLAP_LAST_ON_TOP;
    private boolean refreshPending;

    public StackImageView(Context context) {
        this(context, null);
    }

    public StackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setImageLists(ArrayList<Object> list) { images.clear(); if (list != null) images.addAll(list); update(); }

    public void setMaxVisibleImage(int count) { maxVisibleImage = count; update(); }

    public void setImageGap(int dp) { imageGap = dp; update(); }

    public void setImageDimen(int dp) { imageDimen = dp; update(); }

    public void setImageBorderWidth(int dp) { imageBorderWidth = dp; update(); }

    public void setImageBorderColor(int colorRes) { imageBorderColor = color(colorRes); update(); }

    public void setImageLoaderVisibility(boolean visible) { imageLoaderVisibility = visible; update(); }

    public void setImageLoaderDimen(int dp) { imageLoaderDimen = dp; update(); }

    public void setImageLoaderColor(int colorRes) { imageLoaderColor = color(colorRes); update(); }

    public void setImagePHVisibility(boolean visible) { imagePHVisibility = visible; update(); }

    public void setImagePHDimen(int dp) { imagePHDimen = dp; update(); }

    public void setImagePlaceHolder(int drawableRes) { imagePlaceHolder = drawableRes; update(); }

    public void setImageBackgroundColor(int colorRes) { imageBackgroundColor = color(colorRes); update(); }

    public void setCountDimen(int dp) { countDimen = dp; update(); }

    public void setCountBorderColor(int colorRes) { countBorderColor = color(colorRes); update(); }

    public void setCountViewPosition(int position) { countViewPosition = position; update(); }

    public void setCountBorderWidth(int dp) { countBorderWidth = dp; update(); }

    public void setCountBgColor(int colorRes) { countBgColor = color(colorRes); update(); }

    public void setCountTextSize(int sp) { countTextSize = sp; update(); }

    public void setCountTextColor(int color) { countTextColor = color; update(); }

    public void setCountTextFont(int fontRes) { countTextFont = fontRes; update(); }

    public void setCountImageDimen(int dp) { countImageDimen = dp; update(); }

    public void setCountImageInsteadOfText(boolean image) { countImageInsteadOfText = image; update(); }

    public void setOverlapType(int type) { overlapType = type; update(); }

    private int color(int colorRes) { return ContextCompat.getColor(getContext(), colorRes); }

    private float px(int dp) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()); }

    private void update() {
        if (refreshPending) return;
        refreshPending = true;
        post(() -> {
            refreshPending = false;
            refresh();
        });
    }

    private void refresh() {
        removeAllViews();
        Context context = getContext();
        List<View> views = new ArrayList<>();
        int shown = Math.min(maxVisibleImage, images.size());
        for (int i = 0; i < shown; i++) {
            CircularImageView image = new CircularImageView(context);
            image.setDimension(px(imageDimen));
            image.setBorderWidthColor(px(imageBorderWidth), imageBorderColor);
            image.setImageBackgroundColor(imageBackgroundColor);
            image.setProgressBarVisibility(imageLoaderVisibility ? VISIBLE : GONE);
            image.setProgressBarDimension(px(imageLoaderDimen));
            image.setProgressBarColor(imageLoaderColor);
            image.setPlaceHolderVisibility(imagePHVisibility ? VISIBLE : GONE);
            image.setPlaceHolderDimension(px(imagePHDimen));
            if (imagePlaceHolder != 0) image.setPlaceHolderSource(imagePlaceHolder);
            image.setImageResource(images.get(i));
            views.add(image);
        }
        if (images.size() > shown) {
            CountView count = new CountView(context);
            count.setDimension(px(countDimen));
            count.setBorderWidthColor(px(countBorderWidth), countBorderColor);
            count.setBackgroundColor(countBgColor);
            count.setText("+" + (images.size() - shown));
            count.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, countTextSize, getResources().getDisplayMetrics()));
            count.setTextColor(countTextColor);
            if (countTextFont != 0) count.setTextFont(countTextFont);
            count.setImageInsteadOfText(countImageInsteadOfText);
            count.setCountImageDimension(px(countImageDimen));
            if (countViewPosition == COUNT_POSITION_START) views.add(0, count);
            else views.add(count);
        }
        for (int i = 0; i < views.size(); i++) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) params.leftMargin = (int) px(imageGap);
            View view = views.get(i);
            view.setZ(overlapType == OVERLAP_FIRST_ON_TOP ? views.size() - i : i);
            addView(view, params);
        }
    }
}
