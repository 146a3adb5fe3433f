/*
 * Binds the length grid row. Its LinearLayout root is also exposed as lengthRowLayout, and its one
 * looked-up child is lengthRowTextView. inflate builds R.layout.length_gridview_row and passes the
 * root to bind. bind throws a NullPointerException naming the id when the text view is missing.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class LengthGridviewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lengthRowLayout;

  @NonNull
  public final TextView lengthRowTextView;

  private LengthGridviewRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lengthRowLayout, @NonNull TextView lengthRowTextView) {
    this.rootView = rootView;
    this.lengthRowLayout = lengthRowLayout;
    this.lengthRowTextView = lengthRowTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LengthGridviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LengthGridviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachment depends solely on attachToParent, which
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.length_gridview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LengthGridviewRowBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
    // even when lengthRowTextView exists. The field and getRoot then hold the same object.
    LinearLayout lengthRowLayout = (LinearLayout) rootView;

    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup, a break can only mean R.id.lengthRowTextView was not found under the
    // root.
    missingId: {
      id = R.id.lengthRowTextView;
      TextView lengthRowTextView = ViewBindings.findChildViewById(rootView, id);
      if (lengthRowTextView == null) {
        break missingId;
      }

      return new LengthGridviewRowBinding((LinearLayout) rootView, lengthRowLayout,
          lengthRowTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
