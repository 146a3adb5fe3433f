/*
 * Binds the fragment_workshops layout to typed fields: the list of workshops, a progress
 * container, a no-data state and a no-internet state with a retry button. inflate builds the tree
 * from resources and hands it to bind. bind looks up each view by id below the root and builds the
 * binding only when all are found, otherwise it throws with the name of the first missing id. The
 * root must be a RelativeLayout.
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
 * All fields are final and non-null once constructed, because the private constructor is reached
 * only after bind found every view.
 */
public final class FragmentWorkshopsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTryAgain;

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
   * Despite its name this is a LinearLayout, so the view under this id in the layout must be a
   * LinearLayout or bind fails on the typed assignment.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final RecyclerView recyclerViewWorkShops;

  /**
   * Argument order must match the call in bind, since several parameters share a type.
   */
  private FragmentWorkshopsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnTryAgain,
      @NonNull ImageView imageViewNoData, @NonNull TextView noDataTextView,
      @NonNull TextView noInternetDescription, @NonNull LinearLayout noInternetLayout,
      @NonNull ImageView noInternetLogo, @NonNull TextView noInternetTitle,
      @NonNull LinearLayout progressBar, @NonNull LinearLayout recordNotFoundLayout,
      @NonNull RecyclerView recyclerViewWorkShops) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.imageViewNoData = imageViewNoData;
    this.noDataTextView = noDataTextView;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLayout = noInternetLayout;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.progressBar = progressBar;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.recyclerViewWorkShops = recyclerViewWorkShops;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams until the view
   * is added to a container.
   */
  @NonNull
  public static FragmentWorkshopsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static FragmentWorkshopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build fitting LayoutParams; false keeps it from attaching,
    // which is done below instead.
    View root = inflater.inflate(R.layout.fragment_workshops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens first, so if bind throws the tree is still in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWorkshopsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id before searching and a null result leaves the block, so id holds
    // the first missing id; if btnTryAgain and imageViewNoData exist but noDataTextView does not,
    // the exception names noDataTextView. Lookups search descendants only, never rootView itself.
    missingId: {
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

      // Unlike the other lookups, this id constant comes from a dependency's R class; the view is
      // found only if it carries that id value.
      id = com.instabug.all.R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewWorkShops;
      RecyclerView recyclerViewWorkShops = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWorkShops == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new FragmentWorkshopsBinding((RelativeLayout) rootView, btnTryAgain, imageViewNoData,
          noDataTextView, noInternetDescription, noInternetLayout, noInternetLogo, noInternetTitle,
          progressBar, recordNotFoundLayout, recyclerViewWorkShops);
    }
    // getResourceName gives the full package:type/entry name of the failed id, used in the message
    // of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
