package app.com.stackimageview.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.kartikp.stackimageview.R;

/**
 * Badge view whose relCount background holds either countText or countImage, one at a time.
 */
public class CountView extends RelativeLayout {

    private static final String TAG = "CountView";

    private Context context;
    private View view = null;

    private RelativeLayout relCount;
    private TextView countText;
    private ImageView countImage;


    public CountView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * Initializing View Elements
     */
    public void init() {

        // Removing earlier views
        removeAllViews();

        // Getting Layout inflater from System
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating Layout to View
        view = inflater.inflate(R.layout.count_view, this);

        // Initializing View elements
        initView(view);
    }


    /**
     * @param view passes custom layout view
     *             to initialize view elements
     */
    private void initView(View view) {
        relCount = view.findViewById(R.id.relCount);
        countText = view.findViewById(R.id.countText);
        countImage = view.findViewById(R.id.countImage);
    }


    /**
     * This method will change height, width of
     * main layout according to given parameter
     * {Note: To avoid unexpected results height and width value will be same}
     *
     * @param dimen dimension which will be used to change height and width
     */
    public void setDimension(float dimen) {

        // Only exactly zero is rejected. Values are truncated to whole pixels.
        if (dimen != 0) {    // dimension cannot be zero

            // for setting count background
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relCount.getLayoutParams();
            // Only the background is resized. Text and icon keep their own sizes.
            params.height = (int) dimen;
            params.width = (int) dimen;
            relCount.setLayoutParams(params);
        } else
            Log.e(TAG, context.getString(R.string.dimen_cannot_be_null));
    }


    /**
     * This method is used to set the border width and
     * color for the CountView.
     *
     * @param width border width of the count background
     * @param color border color provided by the user
     */
    public void setBorderWidthColor(float width, int color) {
        // Stroke and fill both live on this one drawable, so border and background colour can be
        // set in either order.
        GradientDrawable gradientDrawable = (GradientDrawable) relCount.getBackground();
        gradientDrawable.setStroke((int) width, color);
    }


    /**
     * This method is used to change the fill color of the count background
     *
     * @param color color for changing background
     * @see #setBorderWidthColor(float, int)
     */
    @Override
    public void setBackgroundColor(int color) {

        // Overridden so the colour goes into relCount's drawable, which keeps its shape and
        // stroke, instead of changing this view's own background.
        GradientDrawable drawable = (GradientDrawable) relCount.getBackground();
        drawable.setColor(color);
    }


    /**
     * This method is used to change count text
     *
     * @param text set text in number
     */
    public void setText(String text) {
        countText.setText(text);
    }


    /**
     * This method is used to set size of Count Text
     *
     * @param size text size in pixels
     */
    public void setTextSize(float size) {
        // The size is in raw pixels, not sp, so 36f draws 36 px whatever the user's font scale.
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    /**
     * This method is used to change text color
     *
     * @param color text color
     */
    public void setTextColor(int color) {
        countText.setTextColor(color);
    }


    /**
     * This method is used to change font for
     * TextView
     *
     * @param fontId font from font folder
     */
    public void setTextFont(int fontId) {

        try {
            // An unknown font id makes getFont throw. The exception is logged and the text keeps
            // its current typeface.
            Typeface typeface = ResourcesCompat.getFont(getContext(), fontId);
            countText.setTypeface(typeface);
        } catch (Exception e) {
            Log.e(TAG, "Please provide valid FontId.");
        }
    }


    /**
     * This method is used to change view with icon for count view
     *
     * @param visible flag for changing {Text To Icon} or vice-versa
     */
    public void setImageInsteadOfText(boolean visible) {

        // Text and icon are mutually exclusive. GONE keeps the hidden one from taking layout
        // space.
        if (visible) {  // Show Image
            countImage.setVisibility(VISIBLE);
            countText.setVisibility(GONE);
        } else {        // Show Text
            countImage.setVisibility(GONE);
            countText.setVisibility(VISIBLE);
        }
    }


    /**
     * This method is used to change dimensions of icon
     * in CountView
     *
     * @param dimen dimension like width or height
     */
    public void setCountImageDimension(float dimen) {
        // Resizing only happens while the icon is shown, so call setImageInsteadOfText(true)
        // first. Otherwise this call has no effect.
        if (countImage.getVisibility() == VISIBLE) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) countImage.getLayoutParams();
            params.height = (int) dimen;
            params.width = (int) dimen;
            countImage.setLayoutParams(params);
        }
    }


    /**
     * This method is used to set source of an image inside CountView
     *
     * @param resId resource id of an image
     */
    public void setCountImageSource(int resId) {
        Glide.with(context).load(resId).into(countImage);
    }
}
