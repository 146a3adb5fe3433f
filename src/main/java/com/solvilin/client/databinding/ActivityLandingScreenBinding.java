/*
 * Binds the activity_landing_screen layout, which holds login and sign-up buttons, background and
 * logo images, a video view and a view pager with a circle page indicator. inflate creates the
 * tree and calls bind. bind finds eleven views below the root in a fixed order and throws for the
 * first one that is absent. Otherwise it returns a holder with final fields.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;
import androidx.viewpager.widget.ViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solvilin.client.R;

/**
 * Only bind can construct this class. The views it holds are the ones present at bind time, and
 * later changes to the hierarchy do not update these fields.
 */
public final class ActivityLandingScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSignUp;

  /**
   * Typed as the indicator class from com.viewpagerindicator, so the layout must declare a view of
   * that class under this id, or the lookup in bind fails its cast.
   */
  @NonNull
  public final CirclePageIndicator circlePageIndicator;

  @NonNull
  public final ImageView landingBgImageView;

  @NonNull
  public final ImageView landingLogo;

  @NonNull
  public final LinearLayout landingLogoLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found by id below the root, so it is a separate view from rootView. viewPagerLayout is another
   * such inner RelativeLayout.
   */
  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RelativeLayout viewPagerLayout;

  private ActivityLandingScreenBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLogin, @NonNull Button btnSignUp, @NonNull CirclePageIndicator circlePageIndicator, @NonNull ImageView landingBgImageView, @NonNull ImageView landingLogo, @NonNull LinearLayout landingLogoLayout, @NonNull ProgressBar progressBar, @NonNull RelativeLayout videoLayout, @NonNull VideoView videoView, @NonNull ViewPager viewPager, @NonNull RelativeLayout viewPagerLayout) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.circlePageIndicator = circlePageIndicator;
    this.landingBgImageView = landingBgImageView;
    this.landingLogo = landingLogo;
    this.landingLogoLayout = landingLogoLayout;
    this.progressBar = progressBar;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
    this.viewPager = viewPager;
    this.viewPagerLayout = viewPagerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate hands back the layout root for bind. Attaching
    // happens by hand below.
    View root = inflater.inflate(R.layout.activity_landing_screen, parent, false);
    // Requires parent to be non-null whenever attachToParent is true, since addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      // Lookups follow declaration order. If both btnSignUp and videoView were gone, btnSignUp's
      // id would be the one reported, and videoView would never be searched for.
      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.circlePageIndicator;
      CirclePageIndicator circlePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circlePageIndicator == null) {
        break missingId;
      }

      id = R.id.landingBgImageView;
      ImageView landingBgImageView = ViewBindings.findChildViewById(rootView, id);
      if (landingBgImageView == null) {
        break missingId;
      }

      id = R.id.landingLogo;
      ImageView landingLogo = ViewBindings.findChildViewById(rootView, id);
      if (landingLogo == null) {
        break missingId;
      }

      id = R.id.landingLogoLayout;
      LinearLayout landingLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (landingLogoLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      // A view with this id of another class fails at this assignment with ClassCastException, not
      // with the missing-view error.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerLayout;
      RelativeLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLayout == null) {
        break missingId;
      }

      // The root view itself must be a RelativeLayout, or this cast throws after all eleven
      // lookups have passed.
      return new ActivityLandingScreenBinding((RelativeLayout) rootView, btnLogin, btnSignUp, circlePageIndicator, landingBgImageView, landingLogo, landingLogoLayout, progressBar, videoLayout, videoView, viewPager, viewPagerLayout);
    }
    // Reached only through a break. The id left in id is the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
