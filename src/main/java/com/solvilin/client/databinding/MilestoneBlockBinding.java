/*
 * Binds the milestone block: a LinearLayout root holding categoriesHeaderLayout, newsFeedSeeMore
 * and the rvMilestoneList RecyclerView. inflate builds R.layout.milestone_block and passes it to
 * bind. bind checks the three ids in order and either builds the binding or throws a
 * NullPointerException naming the first absent one. The binding only holds references; nothing
 * here configures the RecyclerView.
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

public final class MilestoneBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout categoriesHeaderLayout;

  @NonNull
  public final TextView newsFeedSeeMore;

  @NonNull
  public final RecyclerView rvMilestoneList;

  private MilestoneBlockBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout categoriesHeaderLayout, @NonNull TextView newsFeedSeeMore,
      @NonNull RecyclerView rvMilestoneList) {
    this.rootView = rootView;
    this.categoriesHeaderLayout = categoriesHeaderLayout;
    this.newsFeedSeeMore = newsFeedSeeMore;
    this.rvMilestoneList = rvMilestoneList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MilestoneBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MilestoneBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the explicit addView below does, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.milestone_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MilestoneBlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The first null lookup breaks out with id still naming that view. For example, a layout
    // lacking newsFeedSeeMore reports that id even if rvMilestoneList is also missing.
    missingId: {
      id = R.id.categoriesHeaderLayout;
      RelativeLayout categoriesHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesHeaderLayout == null) {
        break missingId;
      }

      id = R.id.newsFeedSeeMore;
      TextView newsFeedSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (newsFeedSeeMore == null) {
        break missingId;
      }

      id = R.id.rvMilestoneList;
      // findChildViewById is generic, so the RecyclerView type comes from this assignment. A
      // different view type under that id fails with ClassCastException at this line rather than
      // with the missing-view error.
      RecyclerView rvMilestoneList = ViewBindings.findChildViewById(rootView, id);
      if (rvMilestoneList == null) {
        break missingId;
      }

      return new MilestoneBlockBinding((LinearLayout) rootView, categoriesHeaderLayout,
          newsFeedSeeMore, rvMilestoneList);
    }
    // Only reached via break. The numeric id becomes its resource name so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
