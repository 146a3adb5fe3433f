/*
 * Binds the contactless_checkin_form_item layout to typed fields for ten child views: yes and no
 * buttons, an EditText with an error text view and a hint, a separator View, a question title and
 * three LinearLayout containers. inflate builds the tree and passes its root to bind, which looks
 * up every child in field order. The first lookup that returns null stops binding with a
 * NullPointerException naming that id, so a built binding never holds a null field. The root must
 * be a LinearLayout and is reached through getRoot.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class ContactlessCheckinFormItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView editTextErrorTextview;

  @NonNull
  public final EditText editTextValue;

  @NonNull
  public final TextView hintTextView;

  /**
   * Declared as plain View, so any widget type carrying this id is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout questionLayout;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final LinearLayout textLayout;

  /**
   * Private, so bind is the only way to build an instance, and only after all ten lookups have
   * succeeded.
   */
  private ContactlessCheckinFormItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnNo,
      @NonNull Button btnYes, @NonNull LinearLayout buttonLayout,
      @NonNull TextView editTextErrorTextview, @NonNull EditText editTextValue,
      @NonNull TextView hintTextView, @NonNull View line, @NonNull LinearLayout questionLayout,
      @NonNull TextView questionTitle, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.buttonLayout = buttonLayout;
    this.editTextErrorTextview = editTextErrorTextview;
    this.editTextValue = editTextValue;
    this.hintTextView = hintTextView;
    this.line = line;
    this.questionLayout = questionLayout;
    this.questionTitle = questionTitle;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactlessCheckinFormItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactlessCheckinFormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false, so layout parameters come from it while adding
    // stays under the caller's control.
    View root = inflater.inflate(R.layout.contactless_checkin_form_item, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactlessCheckinFormItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break out of this block leaves id on the first
    // missing view; any lookups after it never run.
    missingId: {
      id = R.id.btnNo;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.editTextErrorTextview;
      TextView editTextErrorTextview = ViewBindings.findChildViewById(rootView, id);
      if (editTextErrorTextview == null) {
        break missingId;
      }

      id = R.id.editTextValue;
      EditText editTextValue = ViewBindings.findChildViewById(rootView, id);
      if (editTextValue == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      // The line lookup accepts any View subclass, since no narrower type is expected here.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.questionLayout;
      LinearLayout questionLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten children were found, so a wrong root
      // type throws ClassCastException at this point rather than during lookup.
      return new ContactlessCheckinFormItemBinding((LinearLayout) rootView, btnNo, btnYes,
          buttonLayout, editTextErrorTextview, editTextValue, hintTextView, line, questionLayout,
          questionTitle, textLayout);
    }
    // Example: if btnYes is missing, btnNo was already found, id holds R.id.btnYes, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
