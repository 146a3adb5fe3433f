/*
 * Gives typed, final references to the nine required views of the activity_sendfeedback_screen
 * layout, below a RelativeLayout root. Both inflate overloads end in bind, which can also be used
 * on a tree that is already inflated. bind looks each view up by id in a fixed order and either
 * builds an instance with no null field or throws an exception naming the first id it could not
 * find.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solvilin.client.R;

public final class ActivitySendfeedbackScreenBinding implements ViewBinding {
  /**
   * Root handed to bind; ViewBinding callers reach it only via getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSendFeedback;

  @NonNull
  public final TextInputEditText commentsTextInputEditText;

  @NonNull
  public final TextInputLayout commentsTextInputLayout;

  @NonNull
  public final View emailLine;

  @NonNull
  public final LinearLayout layoutFeedback;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView sendFeedback;

  @NonNull
  public final TextView sendYourRating;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private and free of checks: bind verifies every view first, so all ten stored references are
   * non-null.
   */
  private ActivitySendfeedbackScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSendFeedback, @NonNull TextInputEditText commentsTextInputEditText,
      @NonNull TextInputLayout commentsTextInputLayout, @NonNull View emailLine,
      @NonNull LinearLayout layoutFeedback, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView sendFeedback, @NonNull TextView sendYourRating,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSendFeedback = btnSendFeedback;
    this.commentsTextInputEditText = commentsTextInputEditText;
    this.commentsTextInputLayout = commentsTextInputLayout;
    this.emailLine = emailLine;
    this.layoutFeedback = layoutFeedback;
    this.nestedScrollView = nestedScrollView;
    this.sendFeedback = sendFeedback;
    this.sendYourRating = sendYourRating;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendfeedbackScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendfeedbackScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout root that bind expects,
    // while a given parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_sendfeedback_screen, parent, false);
    // Attaching needs a non-null parent; a null parent with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendfeedbackScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed check breaks out of this labeled block to the throw below; since id is assigned
    // just before each lookup, it identifies the view that was absent.
    missingId: {
      id = R.id.btnSendFeedback;
      // findChildViewById gives null if no descendant carries this id; a match of some other type
      // fails the implicit Button cast here with ClassCastException.
      Button btnSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnSendFeedback == null) {
        break missingId;
      }

      id = R.id.commentsTextInputEditText;
      TextInputEditText commentsTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentsTextInputEditText == null) {
        break missingId;
      }

      id = R.id.commentsTextInputLayout;
      TextInputLayout commentsTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentsTextInputLayout == null) {
        break missingId;
      }

      id = R.id.emailLine;
      View emailLine = ViewBindings.findChildViewById(rootView, id);
      if (emailLine == null) {
        break missingId;
      }

      id = R.id.layoutFeedback;
      LinearLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.sendFeedback;
      TextView sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.sendYourRating;
      TextView sendYourRating = ViewBindings.findChildViewById(rootView, id);
      if (sendYourRating == null) {
        break missingId;
      }

      // Only toolbar uses an id from another package's R class; it is searched for like the rest.
      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All nine lookups succeeded; the RelativeLayout cast still fails with ClassCastException if
      // the layout has a different root.
      return new ActivitySendfeedbackScreenBinding((RelativeLayout) rootView, btnSendFeedback,
          commentsTextInputEditText, commentsTextInputLayout, emailLine, layoutFeedback,
          nestedScrollView, sendFeedback, sendYourRating, toolbar);
    }
    // The resource name reads "package:type/entry"; a layout missing only sendYourRating fails at
    // the eighth check with a message ending in id/sendYourRating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
