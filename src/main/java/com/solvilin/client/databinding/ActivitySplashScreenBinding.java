/*
 * Wraps the splash screen layout. inflate builds the view tree from the layout resource and passes
 * it to bind. bind finds the two required child views by id and keeps them, with the root, in
 * final fields that callers read directly.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout splashColorScreen;

  @NonNull
  public final ImageView splashImageScreen;

  /**
   * Private, so an instance exists only after bind has found both views.
   */
  private ActivitySplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout splashColorScreen, @NonNull ImageView splashImageScreen) {
    this.rootView = rootView;
    this.splashColorScreen = splashColorScreen;
    this.splashImageScreen = splashImageScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout parameters from it
    // without attaching. Attaching is done separately below, so a non-null parent is required
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A break leaves id holding the id just tried. For example, if splash_color_screen is found
    // but splash_image_screen is not, the exception below names splash_image_screen.
    missingId: {
      id = R.id.splash_color_screen;
      RelativeLayout splashColorScreen = ViewBindings.findChildViewById(rootView, id);
      if (splashColorScreen == null) {
        break missingId;
      }

      id = R.id.splash_image_screen;
      ImageView splashImageScreen = ViewBindings.findChildViewById(rootView, id);
      if (splashImageScreen == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new ActivitySplashScreenBinding((RelativeLayout) rootView, splashColorScreen,
          splashImageScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
