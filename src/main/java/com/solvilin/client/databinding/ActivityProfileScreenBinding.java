/*
 * Binds the profile screen's layout to typed view references. inflate loads
 * R.layout.activity_profile_screen, and bind then resolves 22 child views by id beneath the root.
 * bind reports the first view it cannot find, in declaration order, by throwing a
 * NullPointerException that carries the resource name. The private constructor stores the results
 * in final fields, which stay fixed for the life of the object.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

/**
 * Instances exist only through bind, because the constructor is private, and every field is
 * assigned exactly once there.
 */
public final class ActivityProfileScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot; its RelativeLayout type depends on the cast in bind succeeding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are never null after construction, since bind throws instead of constructing
   * when any lookup fails.
   */
  @NonNull
  public final ImageView billingHistoryImage;

  @NonNull
  public final RelativeLayout billingHistoryLayout;

  @NonNull
  public final ImageView changePasswordImage;

  @NonNull
  public final RelativeLayout changePasswordLayout;

  /**
   * Unlike the other icon fields, this one is an ImageButton, so the layout view with this id must
   * be an ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton editProfileImage;

  @NonNull
  public final RelativeLayout editProfileLayout;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final ImageView logOutImage;

  @NonNull
  public final RelativeLayout logOutLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout noProfileImageLayout;

  @NonNull
  public final ImageView policiesAgreementImage;

  @NonNull
  public final RelativeLayout policiesAgreementLayout;

  @NonNull
  public final TextView profile;

  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView visitHistoryImage;

  @NonNull
  public final RelativeLayout visitHistoryLayout;

  /**
   * Called only by bind; the parameters must keep the same order as the constructor call there,
   * because several neighbouring parameters share a type and a swap would not be caught at compile
   * time.
   */
  private ActivityProfileScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView billingHistoryImage, @NonNull RelativeLayout billingHistoryLayout,
      @NonNull ImageView changePasswordImage, @NonNull RelativeLayout changePasswordLayout,
      @NonNull ImageButton editProfileImage, @NonNull RelativeLayout editProfileLayout,
      @NonNull TextView email, @NonNull TextView fullName, @NonNull ImageView logOutImage,
      @NonNull RelativeLayout logOutLayout, @NonNull LinearLayout mainLayout,
      @NonNull LinearLayout noProfileImageLayout, @NonNull ImageView policiesAgreementImage,
      @NonNull RelativeLayout policiesAgreementLayout, @NonNull TextView profile,
      @NonNull CircleImageView profileImageView, @NonNull LinearLayout profileLayout,
      @NonNull ProgressBar progressBar, @NonNull androidx.appcompat.widget.Toolbar toolbar,
      @NonNull TextView userName, @NonNull ImageView visitHistoryImage,
      @NonNull RelativeLayout visitHistoryLayout) {
    this.rootView = rootView;
    this.billingHistoryImage = billingHistoryImage;
    this.billingHistoryLayout = billingHistoryLayout;
    this.changePasswordImage = changePasswordImage;
    this.changePasswordLayout = changePasswordLayout;
    this.editProfileImage = editProfileImage;
    this.editProfileLayout = editProfileLayout;
    this.email = email;
    this.fullName = fullName;
    this.logOutImage = logOutImage;
    this.logOutLayout = logOutLayout;
    this.mainLayout = mainLayout;
    this.noProfileImageLayout = noProfileImageLayout;
    this.policiesAgreementImage = policiesAgreementImage;
    this.policiesAgreementLayout = policiesAgreementLayout;
    this.profile = profile;
    this.profileImageView = profileImageView;
    this.profileLayout = profileLayout;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.userName = userName;
    this.visitHistoryImage = visitHistoryImage;
    this.visitHistoryLayout = visitHistoryLayout;
  }

  /**
   * Gives back the root object that bind received, for setContentView or for adding to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and attachToParent set to false.
   */
  @NonNull
  public static ActivityProfileScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent combined with attachToParent set to true throws a NullPointerException at
   * addView.
   */
  @NonNull
  public static ActivityProfileScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent supplies only layout params; the actual attach,
    // when requested, is the explicit addView below.
    View root = inflater.inflate(R.layout.activity_profile_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child view shows up from this call as the exception thrown by bind.
    return bind(root);
  }

  /**
   * Expects an inflated tree with a RelativeLayout root; the searches go only through views
   * beneath rootView.
   */
  @NonNull
  public static ActivityProfileScreenBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that its last value, the id whose lookup failed, survives
    // the break and can be named.
    int id;
    // A break from any null check skips the constructor call and falls through to the throw after
    // the block.
    missingId: {
      // Lookups follow declaration order, so when several views are missing, only the earliest one
      // in this sequence is named in the error.
      id = R.id.billingHistoryImage;
      ImageView billingHistoryImage = ViewBindings.findChildViewById(rootView, id);
      if (billingHistoryImage == null) {
        break missingId;
      }

      id = R.id.billingHistoryLayout;
      RelativeLayout billingHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (billingHistoryLayout == null) {
        break missingId;
      }

      id = R.id.changePasswordImage;
      ImageView changePasswordImage = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordImage == null) {
        break missingId;
      }

      id = R.id.changePasswordLayout;
      RelativeLayout changePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLayout == null) {
        break missingId;
      }

      id = R.id.editProfileImage;
      ImageButton editProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (editProfileImage == null) {
        break missingId;
      }

      id = R.id.editProfileLayout;
      RelativeLayout editProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.logOutImage;
      ImageView logOutImage = ViewBindings.findChildViewById(rootView, id);
      if (logOutImage == null) {
        break missingId;
      }

      id = R.id.logOutLayout;
      RelativeLayout logOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logOutLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.noProfileImageLayout;
      LinearLayout noProfileImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (noProfileImageLayout == null) {
        break missingId;
      }

      id = R.id.policiesAgreementImage;
      ImageView policiesAgreementImage = ViewBindings.findChildViewById(rootView, id);
      if (policiesAgreementImage == null) {
        break missingId;
      }

      id = R.id.policiesAgreementLayout;
      RelativeLayout policiesAgreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (policiesAgreementLayout == null) {
        break missingId;
      }

      id = R.id.profile;
      TextView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      // The progress bar id is read from another package's R class, not the app's, so the layout
      // must use that package's id for this view.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The toolbar id also comes from another package's R class.
      id = com.renmeto.sdk.R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.visitHistoryImage;
      ImageView visitHistoryImage = ViewBindings.findChildViewById(rootView, id);
      if (visitHistoryImage == null) {
        break missingId;
      }

      id = R.id.visitHistoryLayout;
      RelativeLayout visitHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitHistoryLayout == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned views; the cast still throws ClassCastException
      // if the root is not a RelativeLayout.
      return new ActivityProfileScreenBinding((RelativeLayout) rootView, billingHistoryImage,
          billingHistoryLayout, changePasswordImage, changePasswordLayout, editProfileImage,
          editProfileLayout, email, fullName, logOutImage, logOutLayout, mainLayout,
          noProfileImageLayout, policiesAgreementImage, policiesAgreementLayout, profile,
          profileImageView, profileLayout, progressBar, toolbar, userName, visitHistoryImage,
          visitHistoryLayout);
    }
    // Looks up the resource name for the failing id, so the message names the missing view instead
    // of giving its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing during bind exposes a layout that lacks a required view before any field can be
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
