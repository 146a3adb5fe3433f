/*
 * Binds the help_row layout, a single question-and-answer row with a question text, an answer
 * text, an arrow button, a divider line and an inner container. inflate builds the row from
 * resources and passes it to bind, which finds each of these views by id below the root. If any is
 * missing, bind throws with the first missing id's name; otherwise it returns a binding whose
 * getRoot is the row's RelativeLayout root.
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

public final class HelpRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final Button arrowBtn;

  @NonNull
  public final TextView faqQuestion;

  @NonNull
  public final View qLine;

  @NonNull
  public final RelativeLayout qlayout;

  /**
   * Called only from bind, after every lookup succeeded, so no field can be null.
   */
  private HelpRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView answer,
      @NonNull Button arrowBtn, @NonNull TextView faqQuestion, @NonNull View qLine,
      @NonNull RelativeLayout qlayout) {
    this.rootView = rootView;
    this.answer = answer;
    this.arrowBtn = arrowBtn;
    this.faqQuestion = faqQuestion;
    this.qLine = qLine;
    this.qlayout = qlayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For rows in a list, passing the list as parent with attachToParent false gives the row
   * LayoutParams suited to that parent without attaching it; a true flag with a null parent throws
   * at addView.
   */
  @NonNull
  public static HelpRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so when a lookup returns null and breaks out, id names that
    // first missing view; the search covers descendants only, not rootView.
    missingId: {
      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.arrowBtn;
      Button arrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (arrowBtn == null) {
        break missingId;
      }

      id = R.id.faqQuestion;
      TextView faqQuestion = ViewBindings.findChildViewById(rootView, id);
      if (faqQuestion == null) {
        break missingId;
      }

      id = R.id.qLine;
      View qLine = ViewBindings.findChildViewById(rootView, id);
      if (qLine == null) {
        break missingId;
      }

      id = R.id.qlayout;
      RelativeLayout qlayout = ViewBindings.findChildViewById(rootView, id);
      if (qlayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the passed tree is not a RelativeLayout.
      return new HelpRowBinding((RelativeLayout) rootView, answer, arrowBtn, faqQuestion, qLine,
          qlayout);
    }
    // The missing id is turned into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
