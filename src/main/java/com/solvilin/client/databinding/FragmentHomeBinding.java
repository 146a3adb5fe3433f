/*
 * Keeps typed, final references to the views of the fragment_home layout so a screen can reach
 * them without repeated id lookups or casts. An instance comes from inflate, which builds the
 * layout and passes its root to bind, or from bind on an already-inflated view. The private
 * constructor is reached only through bind. bind either returns a fully populated instance or
 * throws NullPointerException. The included no-data section is exposed as its own nested binding
 * rather than as a plain view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout there; getRoot returns this same object for
   * the life of the binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountHolderName;

  @NonNull
  public final TextView change;

  @NonNull
  public final LinearLayout checkInLayout;

  @NonNull
  public final LinearLayout contactLessCheckInLayout;

  @NonNull
  public final SwipeRefreshLayout itemsSwipeToRefresh;

  @NonNull
  public final ImageButton locationImage;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Wraps the included no-data section in its own binding type, so callers reach that section's
   * children through this field without looking them up again.
   */
  @NonNull
  public final NointernetAndNodataLayoutBinding noInternetNoDataLayout;

  @NonNull
  public final ImageButton notificationImage;

  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final RecyclerView recyclerViewHome;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the stored
   * references is null and none changes afterwards.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountHolderName, @NonNull TextView change,
      @NonNull LinearLayout checkInLayout, @NonNull LinearLayout contactLessCheckInLayout,
      @NonNull SwipeRefreshLayout itemsSwipeToRefresh, @NonNull ImageButton locationImage,
      @NonNull LinearLayout locationLayout, @NonNull TextView locationName,
      @NonNull RelativeLayout mainLayout,
      @NonNull NointernetAndNodataLayoutBinding noInternetNoDataLayout,
      @NonNull ImageButton notificationImage, @NonNull LinearLayout progressBar,
      @NonNull RecyclerView recyclerViewHome, @NonNull LinearLayout toolbarLayout,
      @NonNull TextView toolbarTitle, @NonNull View view, @NonNull View view1) {
    this.rootView = rootView;
    this.accountHolderName = accountHolderName;
    this.change = change;
    this.checkInLayout = checkInLayout;
    this.contactLessCheckInLayout = contactLessCheckInLayout;
    this.itemsSwipeToRefresh = itemsSwipeToRefresh;
    this.locationImage = locationImage;
    this.locationLayout = locationLayout;
    this.locationName = locationName;
    this.mainLayout = mainLayout;
    this.noInternetNoDataLayout = noInternetNoDataLayout;
    this.notificationImage = notificationImage;
    this.progressBar = progressBar;
    this.recyclerViewHome = recyclerViewHome;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout_ attributes have no
   * container to build layout params from; the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView and there is no null check.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false: with true, LayoutInflater would return parent rather than the inflated
    // root, and bind needs that root; passing parent still lets the inflater build the root's
    // layout params from it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // The root is attached before bind runs, so if bind then throws, the root stays added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its id.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw. Because id is reassigned just before each lookup, it holds the failing id at
    // that point. For example, if accountHolderName and change are found but checkInLayout is
    // null, the message names checkInLayout.
    missingId: {
      id = R.id.accountHolderName;
      TextView accountHolderName = ViewBindings.findChildViewById(rootView, id);
      if (accountHolderName == null) {
        break missingId;
      }

      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.checkInLayout;
      LinearLayout checkInLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInLayout == null) {
        break missingId;
      }

      id = R.id.contactLessCheckInLayout;
      LinearLayout contactLessCheckInLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLessCheckInLayout == null) {
        break missingId;
      }

      id = R.id.itemsSwipeToRefresh;
      SwipeRefreshLayout itemsSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemsSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.locationImage;
      ImageButton locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The included section is first found as a plain View and is wrapped in its binding only
      // after the null check, so a missing include is reported under its own id.
      id = R.id.noInternet_noData_layout;
      View noInternetNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetNoDataLayout == null) {
        break missingId;
      }
      NointernetAndNodataLayoutBinding binding_noInternetNoDataLayout = NointernetAndNodataLayoutBinding.bind(noInternetNoDataLayout);

      id = R.id.notificationImage;
      ImageButton notificationImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationImage == null) {
        break missingId;
      }

      // This id constant comes from another package's generated R class rather than the app's own
      // R; the lookup succeeds only if the child in the layout carries that same integer id.
      id = com.instabug.all.R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewHome;
      RecyclerView recyclerViewHome = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHome == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a RelativeLayout; any other root type fails here
      // with ClassCastException, after all lookups have passed.
      return new FragmentHomeBinding((RelativeLayout) rootView, accountHolderName, change,
          checkInLayout, contactLessCheckInLayout, itemsSwipeToRefresh, locationImage,
          locationLayout, locationName, mainLayout, binding_noInternetNoDataLayout, notificationImage,
          progressBar, recyclerViewHome, toolbarLayout, toolbarTitle, view, view1);
    }
    // getResourceName turns the integer id into its package:id/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
