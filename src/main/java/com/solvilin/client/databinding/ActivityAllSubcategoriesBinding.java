/*
 * Binds activity_all_subcategories: bind finds the RecyclerView, title TextView and Toolbar under
 * a LinearLayout root and throws NullPointerException naming the first missing id, and inflate
 * creates the tree before calling bind.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * <p>View binding for the activity_all_subcategories layout.</p>
 * @see ViewBinding
 */
public final class ActivityAllSubcategoriesBinding implements ViewBinding {
  /**
   * LinearLayout root; bind's cast fails with ClassCastException if the layout's top element is
   * another type.
   */
  private final LinearLayout rootView;

  public final RecyclerView rvAllSubCategories;

  public final TextView toolBarTitle;

  public final Toolbar toolbar;

  private ActivityAllSubcategoriesBinding(LinearLayout rootView, RecyclerView rvAllSubCategories, TextView toolBarTitle, Toolbar toolbar) {
    this.rootView = rootView;
    this.rvAllSubCategories = rvAllSubCategories;
    this.toolBarTitle = toolBarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllSubcategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllSubcategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added to parent here, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_all_subcategories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllSubcategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first: a layout missing both rvAllSubCategories and toolbar reports
      // rvAllSubCategories.
      id = R.id.rvAllSubCategories;
      RecyclerView rvAllSubCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvAllSubCategories == null) {
        break missingId;
      }

      id = R.id.toolBarTitle;
      TextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityAllSubcategoriesBinding((LinearLayout) rootView, rvAllSubCategories, toolBarTitle, toolbar);
    }
    // id still holds the failed lookup's value, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
