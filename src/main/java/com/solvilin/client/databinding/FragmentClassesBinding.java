/*
 * Gives typed, non-null access to the views of the fragment_classes layout, whose root must be a
 * RelativeLayout. Both inflate overloads inflate that layout and pass the result to bind, which is
 * also usable on its own with a root built elsewhere. bind checks 17 ids in a fixed order and
 * either builds the binding with all of them or throws naming the first one it could not find.
 * After construction nothing changes: fields are final and the root is read back through getRoot.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Implements ViewBinding, so any code holding the interface can still obtain the root view.
 */
public final class FragmentClassesBinding implements ViewBinding {
  /**
   * Set only from bind after the root has been cast to RelativeLayout; callers read it through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final LinearLayout filterLayout1;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imageViewNoData;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final ImageView noInternetLogo;

  @NonNull
  public final TextView noInternetTitle;

  /**
   * Declared as LinearLayout, not ProgressBar, so only LinearLayout and View methods are available
   * on it without a cast.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final RecyclerView recyclerViewClasses;

  @NonNull
  public final LinearLayout slider;

  @NonNull
  public final LinearLayout slider1;

  @NonNull
  public final View view;

  /**
   * Private, so the only way to get an instance is bind, which guarantees every argument is
   * non-null before calling here.
   */
  private FragmentClassesBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTryAgain,
      @NonNull LinearLayout filterLayout, @NonNull LinearLayout filterLayout1,
      @NonNull TextView header, @NonNull LinearLayout headerLayout,
      @NonNull ImageView imageViewNoData, @NonNull TextView noDataTextView,
      @NonNull TextView noInternetDescription, @NonNull LinearLayout noInternetLayout,
      @NonNull ImageView noInternetLogo, @NonNull TextView noInternetTitle,
      @NonNull LinearLayout progressBar, @NonNull LinearLayout recordNotFoundLayout,
      @NonNull RecyclerView recyclerViewClasses, @NonNull LinearLayout slider,
      @NonNull LinearLayout slider1, @NonNull View view) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.filterLayout = filterLayout;
    this.filterLayout1 = filterLayout1;
    this.header = header;
    this.headerLayout = headerLayout;
    this.imageViewNoData = imageViewNoData;
    this.noDataTextView = noDataTextView;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLayout = noInternetLayout;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.progressBar = progressBar;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.recyclerViewClasses = recyclerViewClasses;
    this.slider = slider;
    this.slider1 = slider1;
    this.view = view;
  }

  /**
   * Narrows the interface's return type from View to RelativeLayout; the value is the same root
   * given to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the root's layout_ attributes then have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself; a non-null parent
    // is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_classes, parent, false);
    // A true flag with a null parent reaches addView on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves its id in id and jumps past the return, so only the first missing
    // view is reported; if slider and slider1 are both absent, the message names slider.
    missingId: {
      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filterLayout1;
      LinearLayout filterLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout1 == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imageViewNoData;
      ImageView imageViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoData == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.noInternetDescription;
      TextView noInternetDescription = ViewBindings.findChildViewById(rootView, id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLogo;
      ImageView noInternetLogo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLogo == null) {
        break missingId;
      }

      id = R.id.noInternetTitle;
      TextView noInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The view with id progressBar must be a LinearLayout or subclass here; any other view class
      // throws ClassCastException on this assignment rather than the missing-view error.
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewClasses;
      RecyclerView recyclerViewClasses = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClasses == null) {
        break missingId;
      }

      id = R.id.slider;
      LinearLayout slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.slider1;
      LinearLayout slider1 = ViewBindings.findChildViewById(rootView, id);
      if (slider1 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all 17 lookups found a view; the cast makes a non-RelativeLayout root
      // throw ClassCastException at this point.
      return new FragmentClassesBinding((RelativeLayout) rootView, btnTryAgain, filterLayout,
          filterLayout1, header, headerLayout, imageViewNoData, noDataTextView,
          noInternetDescription, noInternetLayout, noInternetLogo, noInternetTitle, progressBar,
          recordNotFoundLayout, recyclerViewClasses, slider, slider1, view);
    }
    // Converts the failing id to its package:id/entry name so the error names the view instead of
    // showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a caller that does not catch it crashes and gets no partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
