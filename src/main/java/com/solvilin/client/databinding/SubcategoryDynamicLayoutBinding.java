/*
 * Binds the subcategory_dynamic_layout views: a RelativeLayout, two TextViews and a RecyclerView
 * under a LinearLayout root. inflate inflates the layout and forwards its root to bind. bind
 * resolves each child by id in a fixed order. On the first absent id, it throws a
 * NullPointerException whose message carries that id's resource name. Callers read the public
 * final fields and use getRoot to place the whole block in a container.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class SubcategoryDynamicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSubCategoriesList;

  /**
   * This is the root itself, taken by a cast in bind; it and rootView are the same LinearLayout.
   */
  @NonNull
  public final LinearLayout subCatDynamicLayout;

  @NonNull
  public final RelativeLayout subCategoriesHeaderLayout;

  @NonNull
  public final TextView subCategorySeeMore;

  @NonNull
  public final TextView subCategoryTitle;

  private SubcategoryDynamicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSubCategoriesList, @NonNull LinearLayout subCatDynamicLayout,
      @NonNull RelativeLayout subCategoriesHeaderLayout, @NonNull TextView subCategorySeeMore,
      @NonNull TextView subCategoryTitle) {
    this.rootView = rootView;
    this.rvSubCategoriesList = rvSubCategoriesList;
    this.subCatDynamicLayout = subCatDynamicLayout;
    this.subCategoriesHeaderLayout = subCategoriesHeaderLayout;
    this.subCategorySeeMore = subCategorySeeMore;
    this.subCategoryTitle = subCategoryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout, narrower than the View that ViewBinding declares, so
    // callers can use LinearLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static SubcategoryDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubcategoryDynamicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root rather
    // than parent, which is what bind needs. The view is added afterwards only when asked, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.subcategory_dynamic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubcategoryDynamicLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvSubCategoriesList;
      RecyclerView rvSubCategoriesList = ViewBindings.findChildViewById(rootView, id);
      if (rvSubCategoriesList == null) {
        break missingId;
      }

      // This cast sits between two lookups, so a root that is not a LinearLayout fails with a
      // ClassCastException only after rvSubCategoriesList has been found.
      LinearLayout subCatDynamicLayout = (LinearLayout) rootView;

      id = R.id.subCategoriesHeaderLayout;
      RelativeLayout subCategoriesHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (subCategoriesHeaderLayout == null) {
        break missingId;
      }

      id = R.id.subCategorySeeMore;
      TextView subCategorySeeMore = ViewBindings.findChildViewById(rootView, id);
      if (subCategorySeeMore == null) {
        break missingId;
      }

      id = R.id.subCategoryTitle;
      TextView subCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (subCategoryTitle == null) {
        break missingId;
      }

      return new SubcategoryDynamicLayoutBinding((LinearLayout) rootView, rvSubCategoriesList,
          subCatDynamicLayout, subCategoriesHeaderLayout, subCategorySeeMore, subCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
