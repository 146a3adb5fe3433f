/*
 * Gives callers direct, typed references to the views of the instructor profile screen, so they
 * never look up ids themselves. Either inflate builds the layout and passes its root to bind, or a
 * caller passes an existing view tree to bind directly. bind looks up every required child by id
 * in a fixed order, then either builds the binding from all of them or throws for the first one
 * that is absent. An instance only stores the views it was given, and getRoot returns the top
 * RelativeLayout, for example for use as a screen's content view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;
import com.solvilin.client.view.widgets.CircleImageView;

/**
 * Instances can only come from bind, directly or through inflate, and each field is final and set
 * once in the constructor, so a binding never holds a null view.
 */
public final class ActivityInstructorProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose covariant RelativeLayout return type
   * spares callers a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutUsDesc;

  @NonNull
  public final TextView aboutUsHeading;

  @NonNull
  public final RelativeLayout aboutUsProfileLayout;

  @NonNull
  public final TextView followUsId;

  @NonNull
  public final ImageButton followUsImage;

  @NonNull
  public final RelativeLayout followUsProfileLayout;

  @NonNull
  public final TextView followUsUserName;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView hobbiesDesc;

  @NonNull
  public final TextView hobbiesHeading;

  @NonNull
  public final RelativeLayout hobbiesProfileLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * A nested binding rather than a View: its own fields reach the views of the included layout,
   * and its root is the view found under the include's id.
   */
  @NonNull
  public final NointernetAndNodataLayoutBinding noInternetNoDataLayout;

  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final RelativeLayout profileLayout;

  /**
   * The view carrying this id must really be a LinearLayout; the generic lookup in bind casts to
   * the declared type, so any other view class fails with ClassCastException there.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final RecyclerView rvUpcommingSessionsList;

  @NonNull
  public final RelativeLayout spaceLayout;

  @NonNull
  public final ImageButton starImg;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView upcommingSessionHeading;

  @NonNull
  public final RelativeLayout upcommingSessionsLayout;

  /**
   * Private so that bind, which has already rejected every null lookup, is the only caller.
   */
  private ActivityInstructorProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aboutUsDesc, @NonNull TextView aboutUsHeading,
      @NonNull RelativeLayout aboutUsProfileLayout, @NonNull TextView followUsId,
      @NonNull ImageButton followUsImage, @NonNull RelativeLayout followUsProfileLayout,
      @NonNull TextView followUsUserName, @NonNull TextView fullName,
      @NonNull TextView hobbiesDesc, @NonNull TextView hobbiesHeading,
      @NonNull RelativeLayout hobbiesProfileLayout, @NonNull LinearLayout mainLayout,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull NointernetAndNodataLayoutBinding noInternetNoDataLayout,
      @NonNull CircleImageView profileImageView, @NonNull RelativeLayout profileLayout,
      @NonNull LinearLayout progressBar, @NonNull RecyclerView rvUpcommingSessionsList,
      @NonNull RelativeLayout spaceLayout, @NonNull ImageButton starImg, @NonNull Toolbar toolbar,
      @NonNull TextView upcommingSessionHeading,
      @NonNull RelativeLayout upcommingSessionsLayout) {
    this.rootView = rootView;
    this.aboutUsDesc = aboutUsDesc;
    this.aboutUsHeading = aboutUsHeading;
    this.aboutUsProfileLayout = aboutUsProfileLayout;
    this.followUsId = followUsId;
    this.followUsImage = followUsImage;
    this.followUsProfileLayout = followUsProfileLayout;
    this.followUsUserName = followUsUserName;
    this.fullName = fullName;
    this.hobbiesDesc = hobbiesDesc;
    this.hobbiesHeading = hobbiesHeading;
    this.hobbiesProfileLayout = hobbiesProfileLayout;
    this.mainLayout = mainLayout;
    this.nestedScrollView = nestedScrollView;
    this.noInternetNoDataLayout = noInternetNoDataLayout;
    this.profileImageView = profileImageView;
    this.profileLayout = profileLayout;
    this.progressBar = progressBar;
    this.rvUpcommingSessionsList = rvUpcommingSessionsList;
    this.spaceLayout = spaceLayout;
    this.starImg = starImg;
    this.toolbar = toolbar;
    this.upcommingSessionHeading = upcommingSessionHeading;
    this.upcommingSessionsLayout = upcommingSessionsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view object that was handed to bind, not a new one.
    return rootView;
  }

  @NonNull
  public static ActivityInstructorProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout_ attributes have no parent to generate
    // LayoutParams from, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstructorProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here because, when asked to attach, LayoutInflater.inflate returns
    // the parent instead of the new view, and bind would then search and cast the wrong view.
    // Passing parent still lets the root get LayoutParams that match that parent type.
    View root = inflater.inflate(R.layout.activity_instructor_profile, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    // bind receives the freshly inflated root, never the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInstructorProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id` for the error below.
    int id;
    missingId: {
      id = R.id.aboutUsDesc;
      // findChildViewById searches the views below rootView and returns null when none has the id;
      // the result is cast to the type of the variable it is assigned to.
      TextView aboutUsDesc = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsDesc == null) {
        // The checks run top to bottom, so only the first absent view is reported: if both
        // fullName and starImg are missing, the message names fullName.
        break missingId;
      }

      id = R.id.aboutUsHeading;
      TextView aboutUsHeading = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsHeading == null) {
        break missingId;
      }

      id = R.id.aboutUsProfileLayout;
      RelativeLayout aboutUsProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsProfileLayout == null) {
        break missingId;
      }

      id = R.id.followUsId;
      TextView followUsId = ViewBindings.findChildViewById(rootView, id);
      if (followUsId == null) {
        break missingId;
      }

      id = R.id.followUsImage;
      ImageButton followUsImage = ViewBindings.findChildViewById(rootView, id);
      if (followUsImage == null) {
        break missingId;
      }

      id = R.id.followUsProfileLayout;
      RelativeLayout followUsProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (followUsProfileLayout == null) {
        break missingId;
      }

      id = R.id.followUsUserName;
      TextView followUsUserName = ViewBindings.findChildViewById(rootView, id);
      if (followUsUserName == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.hobbiesDesc;
      TextView hobbiesDesc = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesDesc == null) {
        break missingId;
      }

      id = R.id.hobbiesHeading;
      TextView hobbiesHeading = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesHeading == null) {
        break missingId;
      }

      id = R.id.hobbiesProfileLayout;
      RelativeLayout hobbiesProfileLayout = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesProfileLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.noInternet_noData_layout;
      // Looked up as a plain View because the included layout decides the root's type, and it is
      // only wrapped after the null check, so the nested bind never receives null.
      View noInternetNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetNoDataLayout == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and throws its own exception
      // instead of breaking out of this block, so its message names an id inside the include.
      NointernetAndNodataLayoutBinding binding_noInternetNoDataLayout = NointernetAndNodataLayoutBinding.bind(noInternetNoDataLayout);

      id = R.id.profileImageView;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      RelativeLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      // The id constant comes from another package's R class; only its integer value is matched,
      // so the view in this layout must carry that same id.
      id = com.instabug.all.R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvUpcommingSessionsList;
      RecyclerView rvUpcommingSessionsList = ViewBindings.findChildViewById(rootView, id);
      if (rvUpcommingSessionsList == null) {
        break missingId;
      }

      id = R.id.spaceLayout;
      RelativeLayout spaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout == null) {
        break missingId;
      }

      id = R.id.starImg;
      ImageButton starImg = ViewBindings.findChildViewById(rootView, id);
      if (starImg == null) {
        break missingId;
      }

      // Same as progressBar: the constant is taken from another package's R class and is matched
      // by its integer value.
      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upcommingSessionHeading;
      TextView upcommingSessionHeading = ViewBindings.findChildViewById(rootView, id);
      if (upcommingSessionHeading == null) {
        break missingId;
      }

      id = R.id.upcommingSessionsLayout;
      RelativeLayout upcommingSessionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (upcommingSessionsLayout == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast then requires the tree passed to bind to
      // have a RelativeLayout at its top, otherwise it fails with ClassCastException.
      return new ActivityInstructorProfileBinding((RelativeLayout) rootView, aboutUsDesc,
          aboutUsHeading, aboutUsProfileLayout, followUsId, followUsImage, followUsProfileLayout,
          followUsUserName, fullName, hobbiesDesc, hobbiesHeading, hobbiesProfileLayout, mainLayout,
          nestedScrollView, binding_noInternetNoDataLayout, profileImageView, profileLayout,
          progressBar, rvUpcommingSessionsList, spaceLayout, starImg, toolbar,
          upcommingSessionHeading, upcommingSessionsLayout);
    }
    // getResourceName turns the numeric id back into its package:id/entry form, so a missing
    // starImg gives a message ending in id/starImg.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, with the full resource name in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
