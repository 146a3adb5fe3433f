/*
 * Binds the private instructor layout to typed references for ten child views, one of which is a
 * SmoothCheckBox from an external library. The inflate overloads create the view tree and pass it
 * to bind, and bind may also wrap a tree inflated elsewhere. bind resolves the ids one after
 * another in alphabetical order and constructs the holder only when all ten exist. Otherwise it
 * throws with the resource name of the first missing id. The resulting binding is immutable, and
 * getRoot returns the RelativeLayout at the top of the layout.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;
import com.solvilin.client.R;

/**
 * The private constructor means bind is the only way to obtain an instance, so the non-null
 * annotations on the fields hold.
 */
public final class FragmentPrivateInstructorBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the library's SmoothCheckBox, so the view carrying this id in the layout must be of
   * that class for the assignment to succeed.
   */
  @NonNull
  public final SmoothCheckBox anyAvailableCheckBox;

  @NonNull
  public final RelativeLayout anyAvailableLayout;

  @NonNull
  public final TextView anyInstructorName;

  @NonNull
  public final Button btNextButton;

  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final LinearLayout privateInstructorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout recordNotFoundLayout;

  @NonNull
  public final RecyclerView rvPrivateInstructorList;

  private FragmentPrivateInstructorBinding(@NonNull RelativeLayout rootView, @NonNull SmoothCheckBox anyAvailableCheckBox, @NonNull RelativeLayout anyAvailableLayout, @NonNull TextView anyInstructorName, @NonNull Button btNextButton, @NonNull Button btnTryagain, @NonNull LinearLayout noInternetLayout, @NonNull LinearLayout privateInstructorLayout, @NonNull ProgressBar progressBar, @NonNull LinearLayout recordNotFoundLayout, @NonNull RecyclerView rvPrivateInstructorList) {
    this.rootView = rootView;
    this.anyAvailableCheckBox = anyAvailableCheckBox;
    this.anyAvailableLayout = anyAvailableLayout;
    this.anyInstructorName = anyInstructorName;
    this.btNextButton = btNextButton;
    this.btnTryagain = btnTryagain;
    this.noInternetLayout = noInternetLayout;
    this.privateInstructorLayout = privateInstructorLayout;
    this.progressBar = progressBar;
    this.recordNotFoundLayout = recordNotFoundLayout;
    this.rvPrivateInstructorList = rvPrivateInstructorList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateInstructorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateInstructorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the inflater returns the new root rather than the parent.
    // Attaching happens on the next line only when asked.
    View root = inflater.inflate(R.layout.fragment_private_instructor, parent, false);
    // attachToParent true with a null parent fails inside addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateInstructorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each break leaves id set to the id of the lookup that failed, which the code after the block
    // reports.
    missingId: {
      id = R.id.anyAvailableCheckBox;
      SmoothCheckBox anyAvailableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (anyAvailableCheckBox == null) {
        break missingId;
      }

      id = R.id.anyAvailableLayout;
      RelativeLayout anyAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (anyAvailableLayout == null) {
        break missingId;
      }

      id = R.id.anyInstructorName;
      TextView anyInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (anyInstructorName == null) {
        break missingId;
      }

      id = R.id.btNextButton;
      Button btNextButton = ViewBindings.findChildViewById(rootView, id);
      if (btNextButton == null) {
        break missingId;
      }

      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.privateInstructorLayout;
      LinearLayout privateInstructorLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateInstructorLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recordNotFoundLayout;
      LinearLayout recordNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordNotFoundLayout == null) {
        break missingId;
      }

      id = R.id.rvPrivateInstructorList;
      RecyclerView rvPrivateInstructorList = ViewBindings.findChildViewById(rootView, id);
      if (rvPrivateInstructorList == null) {
        break missingId;
      }

      // Reached only after all ten lookups found their views.
      return new FragmentPrivateInstructorBinding((RelativeLayout) rootView, anyAvailableCheckBox, anyAvailableLayout, anyInstructorName, btNextButton, btnTryagain, noInternetLayout, privateInstructorLayout, progressBar, recordNotFoundLayout, rvPrivateInstructorList);
    }
    // The lookup order decides which id is reported when more than one view is absent, for example
    // anyAvailableCheckBox ahead of the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
