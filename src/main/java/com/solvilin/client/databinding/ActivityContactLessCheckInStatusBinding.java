/*
 * Binds the nine required views of R.layout.activity_contact_less_check_in_status to final fields.
 * inflate creates the tree and passes its root to bind. bind checks each id in order and either
 * returns the holder or throws a NullPointerException naming the first view not found. getRoot
 * returns the root as a RelativeLayout.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ActivityContactLessCheckInStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBackToHome;

  @NonNull
  public final RelativeLayout btnBackToHomeLayout;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final RelativeLayout layout3;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView status1;

  @NonNull
  public final TextView status2;

  @NonNull
  public final TextView status3;

  /**
   * The private constructor only stores views already checked by bind, so no field can be null.
   */
  private ActivityContactLessCheckInStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBackToHome, @NonNull RelativeLayout btnBackToHomeLayout,
      @NonNull RelativeLayout layout1, @NonNull RelativeLayout layout2,
      @NonNull RelativeLayout layout3, @NonNull RelativeLayout mainLayout,
      @NonNull TextView status1, @NonNull TextView status2, @NonNull TextView status3) {
    this.rootView = rootView;
    this.btnBackToHome = btnBackToHome;
    this.btnBackToHomeLayout = btnBackToHomeLayout;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.mainLayout = mainLayout;
    this.status1 = status1;
    this.status2 = status2;
    this.status3 = status3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactLessCheckInStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot() to the screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactLessCheckInStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_contact_less_check_in_status, parent, false);
    // A true attachToParent requires a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactLessCheckInStatusBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // Any lookup that returns null breaks out of this labeled block. id then still names that
    // view, which the throw below reports.
    missingId: {
      id = R.id.btnBackToHome;
      Button btnBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.btnBackToHomeLayout;
      RelativeLayout btnBackToHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHomeLayout == null) {
        break missingId;
      }

      // layout1, layout2 and layout3 are each looked up on their own, as are status1 to status3.
      // Removing any one of them from the layout makes bind throw at that point.
      id = R.id.layout1;
      RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.status1;
      TextView status1 = ViewBindings.findChildViewById(rootView, id);
      if (status1 == null) {
        break missingId;
      }

      id = R.id.status2;
      TextView status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = R.id.status3;
      TextView status3 = ViewBindings.findChildViewById(rootView, id);
      if (status3 == null) {
        break missingId;
      }

      // Runs only when all nine views were found. The cast needs rootView to be a RelativeLayout.
      return new ActivityContactLessCheckInStatusBinding((RelativeLayout) rootView, btnBackToHome,
          btnBackToHomeLayout, layout1, layout2, layout3, mainLayout, status1, status2, status3);
    }
    // For example, if only status3 is missing, id is R.id.status3 here, and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
