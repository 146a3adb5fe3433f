/*
 * Binds a private session row: a RelativeLayout root holding a check box, two text views, a
 * button, a divider view and two nested layouts. The inflate overloads create the row from its
 * resource and finish in bind, which resolves seven required children one after another and
 * returns a holder of final references, or throws with the name of the first one not found. The
 * holder keeps no other state.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;

import com.solvilin.client.R;

public final class LayoutPrivateSessionRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SmoothCheckBox checkboxBtn;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout rlLayout2;

  @NonNull
  public final TextView sessionName;

  @NonNull
  public final Button viewDescription;

  /**
   * Typed as plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  private LayoutPrivateSessionRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SmoothCheckBox checkboxBtn, @NonNull TextView descriptionLabel,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout rlLayout2,
      @NonNull TextView sessionName, @NonNull Button viewDescription, @NonNull View viewLine) {
    this.rootView = rootView;
    this.checkboxBtn = checkboxBtn;
    this.descriptionLabel = descriptionLabel;
    this.mainLayout = mainLayout;
    this.rlLayout2 = rlLayout2;
    this.sessionName = sessionName;
    this.viewDescription = viewDescription;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivateSessionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivateSessionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the row view, which bind expects; a supplied parent
    // still shapes its layout params, and attachToParent true requires that parent to be non-null
    // for addView.
    View root = inflater.inflate(R.layout.layout_private_session_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivateSessionRowBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.checkboxBtn;
      SmoothCheckBox checkboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBtn == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.rl_layout2;
      RelativeLayout rlLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (rlLayout2 == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = R.id.viewDescription;
      Button viewDescription = ViewBindings.findChildViewById(rootView, id);
      if (viewDescription == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // viewLine is the last of seven lookups, so a row missing only its divider still fails here,
      // with R.id.viewLine reported after the six earlier lookups succeeded.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a missing child is reported
      // before a wrong root type would throw ClassCastException.
      return new LayoutPrivateSessionRowBinding((RelativeLayout) rootView, checkboxBtn,
          descriptionLabel, mainLayout, rlLayout2, sessionName, viewDescription, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
