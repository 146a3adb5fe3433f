package app.com.stackimageview.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kartikp.stackimageview.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Composite view that inflates circular_image_view into itself. Every constructor runs init(), so
 * the setters can rely on the child fields being set.
 */
public class CircularImageView extends RelativeLayout {

    private static final String TAG = "CircleImageView";

    private Context context;
    private View view = null;

    private RelativeLayout relRoot, relImageBg;
    private CircleImageView circleImageView;
    private ProgressBar progressBar;
    private ImageView imgPlaceHolder;


    public CircularImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        view = inflater.inflate(R.layout.circular_image_view, this);

        // Initializing View elements
        initView(view);
    }


    /**
     * @param view passes custom layout view
     *             to initialize view elements
     */
    private void initView(View view) {

        // Each id must exist in the inflated layout, otherwise its field stays null and the
        // setters using it throw.
        relRoot = view.findViewById(R.id.relRoot);
        relImageBg = view.findViewById(R.id.relImageBg);
        circleImageView = view.findViewById(R.id.circleImageView);
        progressBar = view.findViewById(R.id.progressBar);
        imgPlaceHolder = view.findViewById(R.id.imgPlaceHolder);

    }


    /**
     * This method will change height, width of
     * main layout according to given parameter
     * {Note: To avoid unexpected results height and width value will be same}
     *
     * @param dimen dimension which will be used to change height and width
     */
    public void setDimension(float dimen) {

        // Only exactly zero is rejected. Any other value, negative included, goes straight into
        // the layout params.
        if (dimen != 0) {    // dimension cannot be zero

            // for setting image background
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relRoot.getLayoutParams();
            // The cast truncates, so 48.7f becomes 48 px. Root, background and image get the same
            // size so the circle stays centred on its background.
            params.height = (int) dimen;
            params.width = (int) dimen;
            relRoot.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) relImageBg.getLayoutParams();
            params2.height = (int) dimen;
            params2.width = (int) dimen;
            relImageBg.setLayoutParams(params2);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) circleImageView.getLayoutParams();
            params3.height = (int) dimen;
            params3.width = (int) dimen;
            circleImageView.setLayoutParams(params3);
        } else
            Log.e(TAG, context.getString(R.string.dimen_cannot_be_null));
    }


    /**
     * This method is used to set the border width and
     * color for an Circular Image View.
     *
     * @param width border width respective to the image
     * @param color border color provided by the user
     */
    public void setBorderWidthColor(float width, int color) {

        // Setting Stroke color of background drawable
        GradientDrawable gradientDrawable = (GradientDrawable) relImageBg.getBackground();
        // The background must be a GradientDrawable, otherwise the cast throws ClassCastException.
        // The stroke and the image border use the same truncated width, so the two rings match.
        gradientDrawable.setStroke((int) width, color);

        // Setting Border Color and Width for Image
        circleImageView.setBorderWidth((int) width);
        circleImageView.setBorderColor(color);
    }


    /**
     * This method is used to set Image resource of a Circular Image
     * It will hide placeholder and background color/view once the image is loaded
     * and hide the progressbar when loading finishes or fails
     *
     * @param object for loading image by Glide
     */
    public void setImageResource(Object object) {

        // Glide ties this request to the context's lifecycle. Both callbacks return false, so
        // Glide still puts the result or error into circleImageView itself.
        Glide.with(context).load(object)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(GONE);
                        // On failure only the spinner is hidden, so the placeholder and background
                        // remain visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(GONE);
                        imgPlaceHolder.setVisibility(GONE);
                        // The background is hidden only on success, so it stays visible while
                        // loading and after a failure.
                        relImageBg.setVisibility(GONE);
                        return false;
                    }
                }).into(circleImageView);

    }


    /**
     * This method is used to set dimensions of progress bar
     *
     * @param dimen user defined size to progress bar
     */
    public void setProgressBarDimension(float dimen) {
        // Unlike setDimension, zero is accepted here and gives a 0 px bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        params.height = (int) dimen;
        params.width = (int) dimen;
        progressBar.setLayoutParams(params);
    }


    /**
     * This method is used to set the visibility of progress bar
     * It will show/hide ProgressBar
     *
     * @param visibility a visibility value {0, 4, 8}
     */
    public void setProgressBarVisibility(int visibility) {
        // 0, 4 and 8 are VISIBLE, INVISIBLE and GONE.
        progressBar.setVisibility(visibility);
    }


    /**
     * This method is used to change the color of
     * material default progress bar
     *
     * @param color color for progress bar
     */
    public void setProgressBarColor(int color) {
        // The colour filter is applied to the indeterminate drawable, so the bar is switched to
        // indeterminate first. SRC_IN keeps the drawable's shape and replaces its colour.
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
    }


    /**
     * This method is used to change the
     * background color of the ImageView
     *
     * @param color color for ImageView
     */
    public void setImageBackgroundColor(int color) {
        // This is the same drawable that setBorderWidthColor strokes. Its fill shows only until an
        // image loads, because relImageBg is hidden after that.
        GradientDrawable drawable = (GradientDrawable) relImageBg.getBackground();
        drawable.setColor(color);
    }


    /**
     * This method is used to change the visibility
     * of placeholder ImageView
     *
     * @param visibility visibility value {0, 4, 8}
     */
    public void setPlaceHolderVisibility(int visibility) {
        imgPlaceHolder.setVisibility(visibility);
    }


    /**
     * This method is used to set source of a placeholder ImageView
     *
     * @param resourceId Id of custom placeholder or icon
     */
    public void setPlaceHolderSource(int resourceId) {
        Glide.with(context).load(resourceId).into(imgPlaceHolder);
    }


    /**
     * This method is used to set dimensions of the placeholder ImageView
     *
     * @param dimen size for ImageView
     */
    public void setPlaceHolderDimension(float dimen) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgPlaceHolder.getLayoutParams();
        params.height = (int) dimen;
        params.width = (int) dimen;
        imgPlaceHolder.setLayoutParams(params);
    }
}
