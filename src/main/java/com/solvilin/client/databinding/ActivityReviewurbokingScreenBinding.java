/*
 * Binds the activity_reviewurboking_screen layout to sixteen typed, final fields so screen code
 * can reach its views directly. The inflate methods build the tree and pass it to bind, and bind
 * may also be called on a tree that already exists. bind checks each required view in a fixed
 * order and either returns an instance in which no field is null or throws on the first view it
 * cannot find. getRoot returns the top RelativeLayout.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.com.stackimageview.customviews.StackImageView;

import com.solvilin.client.R;

public final class ActivityReviewurbokingScreenBinding implements ViewBinding {
  /**
   * The view bind was given, which must be a RelativeLayout; only getRoot exposes it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirmAndBook;

  @NonNull
  public final LinearLayout circleLayout;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final TextView instructorName;

  @NonNull
  public final ImageButton locationImage;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final RelativeLayout multipleUsersLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewReviewBooking;

  @NonNull
  public final TextView sessionName;

  /**
   * Typed as StackImageView, so the view under this id in the layout must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final StackImageView stackImageView;

  @NonNull
  public final TextView timeRange;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this private constructor, after confirming each argument is non-null; the
   * values are stored once and never reassigned.
   */
  private ActivityReviewurbokingScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirmAndBook, @NonNull LinearLayout circleLayout, @NonNull TextView date,
      @NonNull LinearLayout dateLayout, @NonNull TextView instructorName,
      @NonNull ImageButton locationImage, @NonNull TextView locationName,
      @NonNull RelativeLayout multipleUsersLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewReviewBooking,
      @NonNull TextView sessionName, @NonNull StackImageView stackImageView,
      @NonNull TextView timeRange, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnConfirmAndBook = btnConfirmAndBook;
    this.circleLayout = circleLayout;
    this.date = date;
    this.dateLayout = dateLayout;
    this.instructorName = instructorName;
    this.locationImage = locationImage;
    this.locationName = locationName;
    this.multipleUsersLayout = multipleUsersLayout;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.recyclerViewReviewBooking = recyclerViewReviewBooking;
    this.sessionName = sessionName;
    this.stackImageView = stackImageView;
    this.timeRange = timeRange;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewurbokingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewurbokingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the layout root even when attaching is
    // wanted, since an attaching inflate returns the parent; the parent is still used for layout
    // params.
    View root = inflater.inflate(R.layout.activity_reviewurboking_screen, parent, false);
    // Requesting attachment with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewurbokingScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed check jump straight to the error path below with id set to
    // the failing lookup; a successful run returns from inside the block and never reaches it.
    missingId: {
      id = R.id.btnConfirmAndBook;
      // A null result means no descendant of rootView has this id; a view found with a different
      // type fails the implicit cast at this assignment with ClassCastException.
      Button btnConfirmAndBook = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAndBook == null) {
        break missingId;
      }

      id = R.id.circleLayout;
      LinearLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.instructorName;
      TextView instructorName = ViewBindings.findChildViewById(rootView, id);
      if (instructorName == null) {
        break missingId;
      }

      id = R.id.locationImage;
      ImageButton locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.multipleUsersLayout;
      RelativeLayout multipleUsersLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleUsersLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Three ids here, progressBar, stackImageView and toolbar, are read from R classes of other
      // packages; the lookup treats the int the same as this package's ids.
      id = com.instabug.all.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewReviewBooking;
      RecyclerView recyclerViewReviewBooking = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewReviewBooking == null) {
        break missingId;
      }

      id = R.id.sessionName;
      TextView sessionName = ViewBindings.findChildViewById(rootView, id);
      if (sessionName == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.stackImageView;
      StackImageView stackImageView = ViewBindings.findChildViewById(rootView, id);
      if (stackImageView == null) {
        break missingId;
      }

      id = R.id.timeRange;
      TextView timeRange = ViewBindings.findChildViewById(rootView, id);
      if (timeRange == null) {
        break missingId;
      }

      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Last of the sixteen checks; only if toolbarTitle is also present does control reach the
      // constructor call.
      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast assumes the top view of the layout is a RelativeLayout; any other root type
      // throws ClassCastException here, after all lookups passed.
      return new ActivityReviewurbokingScreenBinding((RelativeLayout) rootView, btnConfirmAndBook,
          circleLayout, date, dateLayout, instructorName, locationImage, locationName,
          multipleUsersLayout, nestedScrollView, progressBar, recyclerViewReviewBooking,
          sessionName, stackImageView, timeRange, toolbar, toolbarTitle);
    }
    // Converts the failing id into its "package:type/entry" resource name. For example, if date is
    // missing but btnConfirmAndBook and circleLayout exist, the third check breaks out and the
    // message ends in id/date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
