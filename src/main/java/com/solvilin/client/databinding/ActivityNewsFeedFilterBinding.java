/*
 * Wraps the inflated activity_news_feed_filter layout in an object whose final fields point at its
 * views, so callers reach them without their own lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind finds each required descendant by id and passes them all
 * to the private constructor, and it can also be called alone when the tree already exists. The
 * first absent view stops binding with a NullPointerException naming its id, so an instance exists
 * only with every field set.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityNewsFeedFilterBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; bind casts it to RelativeLayout, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnApplyFilters;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ImageView imageViewNoData;

  @NonNull
  public final TextView length;

  @NonNull
  public final LinearLayout line2;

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
   * Declared as LinearLayout, so the view carrying this id must be one; any other type fails the
   * cast when bind assigns the lookup result.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final TextView reSet;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final RecyclerView recyclerViewFilterList;

  @NonNull
  public final RecyclerView recyclerViewGridLength;

  @NonNull
  public final TextView toolBarTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind once every lookup has succeeded. Several parameters share a type, such
   * as the six TextViews, so a swapped argument order would still compile; the call in bind must
   * follow this order exactly.
   */
  private ActivityNewsFeedFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnApplyFilters, @NonNull Button btnTryAgain,
      @NonNull ImageView imageViewNoData, @NonNull TextView length, @NonNull LinearLayout line2,
      @NonNull TextView noDataTextView, @NonNull TextView noInternetDescription,
      @NonNull LinearLayout noInternetLayout, @NonNull ImageView noInternetLogo,
      @NonNull TextView noInternetTitle, @NonNull LinearLayout progressBar,
      @NonNull TextView reSet, @NonNull LinearLayout recordNotFoundLayout,
      @NonNull RecyclerView recyclerViewFilterList, @NonNull RecyclerView recyclerViewGridLength,
      @NonNull TextView toolBarTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnApplyFilters = btnApplyFilters;
    this.btnTryAgain = btnTryAgain;
    this.imageViewNoData = imageViewNoData;
    this.length = length;
    this.line2 = line2;
    this.noDataTextView = noDataTextView;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLayout = noInternetLayout;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.progressBar = progressBar;
    this.reSet = reSet;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.recyclerViewFilterList = recyclerViewFilterList;
    this.recyclerViewGridLength = recyclerViewGridLength;
    this.toolBarTitle = toolBarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityNewsFeedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsFeedFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent only lets it build layout parameters
    // for the root, and attaching by hand below keeps root as the inflated view, since an
    // attaching inflate returns the parent instead.
    View root = inflater.inflate(R.layout.activity_news_feed_filter, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException, so
    // attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsFeedFilterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves this block with id still holding the failed lookup. Example: if
    // btnApplyFilters is found and btnTryAgain is not, control skips the return with id equal to
    // R.id.btnTryAgain, and the message ends in that id's resource name.
    missingId: {
      id = R.id.btnApplyFilters;
      // findChildViewById searches rootView's descendants, not rootView itself; its generic result
      // is cast to the declared type on assignment.
      Button btnApplyFilters = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilters == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.imageViewNoData;
      ImageView imageViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoData == null) {
        break missingId;
      }

      id = R.id.length;
      TextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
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

      // This id constant comes from a dependency's generated R class rather than the app's own;
      // lookup and failure reporting work as for the other ids.
      id = com.instabug.all.R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reSet;
      TextView reSet = ViewBindings.findChildViewById(rootView, id);
      if (reSet == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewFilterList;
      RecyclerView recyclerViewFilterList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFilterList == null) {
        break missingId;
      }

      id = R.id.recyclerViewGridLength;
      RecyclerView recyclerViewGridLength = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGridLength == null) {
        break missingId;
      }

      id = R.id.toolBarTitle;
      TextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the RelativeLayout cast is the last
      // check.
      return new ActivityNewsFeedFilterBinding((RelativeLayout) rootView, btnApplyFilters,
          btnTryAgain, imageViewNoData, length, line2, noDataTextView, noInternetDescription,
          noInternetLayout, noInternetLogo, noInternetTitle, progressBar, reSet,
          recordNotFoundLayout, recyclerViewFilterList, recyclerViewGridLength, toolBarTitle,
          toolbar);
    }
    // getResourceName yields a name of the form package:type/entry; for an id unknown to these
    // resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
