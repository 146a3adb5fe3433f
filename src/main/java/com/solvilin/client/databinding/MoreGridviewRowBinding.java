/*
 * Binds the more grid row: a RelativeLayout root with the ImageButton Image, the TextView name and
 * the LinearLayout rowLayout. inflate builds R.layout.more_gridview_row and passes the root to
 * bind. bind checks the three ids in order and throws a NullPointerException naming the first one
 * not found; otherwise it returns a binding that holds them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class MoreGridviewRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named Image with a capital letter, matching R.id.Image, which bind uses to look it up.
   */
  @NonNull
  public final ImageButton Image;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout rowLayout;

  private MoreGridviewRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton Image,
      @NonNull TextView name, @NonNull LinearLayout rowLayout) {
    this.rootView = rootView;
    this.Image = Image;
    this.name = name;
    this.rowLayout = rowLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreGridviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreGridviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.more_gridview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreGridviewRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is overwritten before each lookup, so a missing name reports R.id.name even if rowLayout
    // is also missing.
    missingId: {
      id = R.id.Image;
      ImageButton Image = ViewBindings.findChildViewById(rootView, id);
      if (Image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rowLayout;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new MoreGridviewRowBinding((RelativeLayout) rootView, Image, name, rowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
