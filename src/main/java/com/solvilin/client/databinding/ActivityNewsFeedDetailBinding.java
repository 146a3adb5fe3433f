/*
 * Wraps the activity_news_feed_detail layout: inflate builds the view tree and hands it to bind,
 * which resolves thirty-seven required child views in a fixed order and throws as soon as one is
 * absent. A successful bind returns an instance whose root and every public field are non-null and
 * final, so callers can reach buttons, text and image views, the scroll container, toolbar, web
 * view and YouTube player directly. The ids are drawn from three R classes: twenty-one from this
 * package, fifteen from com.solvilin.hungerinthewild and the toolbar from com.renmeto.sdk, and
 * each must resolve inside the inflated tree.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.com.stackimageview.customviews.StackImageView;

import com.solvilin.client.R;
import com.solvilin.client.contentful.android.MarkyMarkView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * <p>View binding for the activity_news_feed_detail layout.</p>
 * @see ViewBinding
 */
public final class ActivityNewsFeedDetailBinding implements ViewBinding {
  /**
   * Layout root; bind casts the given view to LinearLayout, so a root of any other type throws
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final Button btnDirections;

  public final Button btnIngredients;

  public final TextView caloriesNumber;

  public final TextView durationTime;

  public final ImageView durationTimeImage;

  /**
   * Equipment, focus and intensity each follow one pattern: a RelativeLayout holding a title and a
   * value TextView, where the layout and value ids come from the hungerinthewild R class and the
   * title id from this package's R.
   */
  public final RelativeLayout equipmentLayout;

  public final TextView equipmentTitle;

  public final TextView equipmentValue;

  public final RelativeLayout focusLayout;

  public final TextView focusTitle;

  public final TextView focusValue;

  public final ImageView imageCaloriesNumber;

  public final ImageView imageTimeDuration;

  public final LinearLayout instructorsDetailLayout;

  public final LinearLayout instructorsLayout;

  public final RelativeLayout intensityLayout;

  public final TextView intensityTitle;

  public final TextView intensityValue;

  /**
   * Typed as MarkyMarkView, so the view found under the mMarkDownView id must be that class or
   * bind fails with ClassCastException.
   */
  public final MarkyMarkView mMarkDownView;

  public final LinearLayout mMarkDownViewLayout;

  public final NestedScrollView nestedScrollView;

  public final ImageView newsCoverImage;

  public final TextView newsSubTitle;

  public final TextView newsTitle;

  public final LinearLayout newsTitleLayout;

  public final LinearLayout recepieLayout;

  public final RelativeLayout spaceLayout;

  /**
   * spaceLayout's id comes from this package's R, while spaceLayout1 and spaceLayout2 come from
   * the hungerinthewild R class.
   */
  public final RelativeLayout spaceLayout1;

  public final RelativeLayout spaceLayout2;

  public final StackImageView stackImageView;

  public final TextView timeDuration;

  /**
   * toolBarTitle and toolbar differ only in letter case but are separate views with separate ids.
   */
  public final TextView toolBarTitle;

  public final Toolbar toolbar;

  public final TextView tvInstructorName;

  public final TextView tvInstructorViewMore;

  /**
   * Both a WebView and a YouTubePlayerView are required, so the layout must contain both even if a
   * screen shows only one.
   */
  public final WebView videoWebView;

  public final YouTubePlayerView youTubePlayerView;

  /**
   * Many parameters share a type, TextView above all, so swapping two arguments here or in the
   * call in bind still compiles but binds the wrong views; the order must match the call exactly.
   */
  private ActivityNewsFeedDetailBinding(LinearLayout rootView, Button btnDirections,
      Button btnIngredients, TextView caloriesNumber, TextView durationTime,
      ImageView durationTimeImage, RelativeLayout equipmentLayout, TextView equipmentTitle,
      TextView equipmentValue, RelativeLayout focusLayout, TextView focusTitle, TextView focusValue,
      ImageView imageCaloriesNumber, ImageView imageTimeDuration,
      LinearLayout instructorsDetailLayout, LinearLayout instructorsLayout,
      RelativeLayout intensityLayout, TextView intensityTitle, TextView intensityValue,
      MarkyMarkView mMarkDownView, LinearLayout mMarkDownViewLayout, NestedScrollView nestedScrollView,
      ImageView newsCoverImage, TextView newsSubTitle, TextView newsTitle,
      LinearLayout newsTitleLayout, LinearLayout recepieLayout, RelativeLayout spaceLayout,
      RelativeLayout spaceLayout1, RelativeLayout spaceLayout2, StackImageView stackImageView,
      TextView timeDuration, TextView toolBarTitle, Toolbar toolbar, TextView tvInstructorName,
      TextView tvInstructorViewMore, WebView videoWebView, YouTubePlayerView youTubePlayerView) {
    this.rootView = rootView;
    this.btnDirections = btnDirections;
    this.btnIngredients = btnIngredients;
    this.caloriesNumber = caloriesNumber;
    this.durationTime = durationTime;
    this.durationTimeImage = durationTimeImage;
    this.equipmentLayout = equipmentLayout;
    this.equipmentTitle = equipmentTitle;
    this.equipmentValue = equipmentValue;
    this.focusLayout = focusLayout;
    this.focusTitle = focusTitle;
    this.focusValue = focusValue;
    this.imageCaloriesNumber = imageCaloriesNumber;
    this.imageTimeDuration = imageTimeDuration;
    this.instructorsDetailLayout = instructorsDetailLayout;
    this.instructorsLayout = instructorsLayout;
    this.intensityLayout = intensityLayout;
    this.intensityTitle = intensityTitle;
    this.intensityValue = intensityValue;
    this.mMarkDownView = mMarkDownView;
    this.mMarkDownViewLayout = mMarkDownViewLayout;
    this.nestedScrollView = nestedScrollView;
    this.newsCoverImage = newsCoverImage;
    this.newsSubTitle = newsSubTitle;
    this.newsTitle = newsTitle;
    this.newsTitleLayout = newsTitleLayout;
    this.recepieLayout = recepieLayout;
    this.spaceLayout = spaceLayout;
    this.spaceLayout1 = spaceLayout1;
    this.spaceLayout2 = spaceLayout2;
    this.stackImageView = stackImageView;
    this.timeDuration = timeDuration;
    this.toolBarTitle = toolBarTitle;
    this.toolbar = toolbar;
    this.tvInstructorName = tvInstructorName;
    this.tvInstructorViewMore = tvInstructorViewMore;
    this.videoWebView = videoWebView;
    this.youTubePlayerView = youTubePlayerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsFeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params; the caller must add getRoot to a
    // container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root; parent is passed only for
    // layout params.
    View root = inflater.inflate(R.layout.activity_news_feed_detail, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent when attachToParent is true, otherwise addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsFeedDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each of the thirty-seven steps stores its id before the lookup, so a break leaves id naming
    // the first missing view; views later in the order are never checked.
    missingId: {
      id = R.id.btnDirections;
      // findChildViewById is generic, so the cast to Button happens at this assignment and a view
      // of another type under this id throws ClassCastException rather than returning null.
      Button btnDirections = ViewBindings.findChildViewById(rootView, id);
      if (btnDirections == null) {
        break missingId;
      }

      id = R.id.btnIngredients;
      Button btnIngredients = ViewBindings.findChildViewById(rootView, id);
      if (btnIngredients == null) {
        break missingId;
      }

      id = R.id.caloriesNumber;
      TextView caloriesNumber = ViewBindings.findChildViewById(rootView, id);
      if (caloriesNumber == null) {
        break missingId;
      }

      // From here on some ids come from the hungerinthewild R class; the lookup still searches
      // this root, so that id has to appear in this inflated layout.
      id = com.solvilin.hungerinthewild.R.id.durationTime;
      TextView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.durationTimeImage;
      ImageView durationTimeImage = ViewBindings.findChildViewById(rootView, id);
      if (durationTimeImage == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.equipmentLayout;
      RelativeLayout equipmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (equipmentLayout == null) {
        break missingId;
      }

      id = R.id.equipmentTitle;
      TextView equipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (equipmentTitle == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.equipmentValue;
      TextView equipmentValue = ViewBindings.findChildViewById(rootView, id);
      if (equipmentValue == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.focusLayout;
      RelativeLayout focusLayout = ViewBindings.findChildViewById(rootView, id);
      if (focusLayout == null) {
        break missingId;
      }

      id = R.id.focusTitle;
      TextView focusTitle = ViewBindings.findChildViewById(rootView, id);
      if (focusTitle == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.focusValue;
      TextView focusValue = ViewBindings.findChildViewById(rootView, id);
      if (focusValue == null) {
        break missingId;
      }

      id = R.id.imageCaloriesNumber;
      ImageView imageCaloriesNumber = ViewBindings.findChildViewById(rootView, id);
      if (imageCaloriesNumber == null) {
        break missingId;
      }

      id = R.id.imageTimeDuration;
      ImageView imageTimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (imageTimeDuration == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.instructorsDetailLayout;
      LinearLayout instructorsDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructorsDetailLayout == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.instructorsLayout;
      LinearLayout instructorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructorsLayout == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.intensityLayout;
      RelativeLayout intensityLayout = ViewBindings.findChildViewById(rootView, id);
      if (intensityLayout == null) {
        break missingId;
      }

      id = R.id.intensityTitle;
      TextView intensityTitle = ViewBindings.findChildViewById(rootView, id);
      if (intensityTitle == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.intensityValue;
      TextView intensityValue = ViewBindings.findChildViewById(rootView, id);
      if (intensityValue == null) {
        break missingId;
      }

      // The markdown view and its LinearLayout container are both required, each with its own id
      // from a different R class.
      id = com.solvilin.hungerinthewild.R.id.mMarkDownView;
      MarkyMarkView mMarkDownView = ViewBindings.findChildViewById(rootView, id);
      if (mMarkDownView == null) {
        break missingId;
      }

      id = R.id.mMarkDownViewLayout;
      LinearLayout mMarkDownViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (mMarkDownViewLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newsCoverImage;
      ImageView newsCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (newsCoverImage == null) {
        break missingId;
      }

      id = R.id.newsSubTitle;
      TextView newsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsSubTitle == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.newsTitle;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.newsTitleLayout;
      LinearLayout newsTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleLayout == null) {
        break missingId;
      }

      id = R.id.recepieLayout;
      LinearLayout recepieLayout = ViewBindings.findChildViewById(rootView, id);
      if (recepieLayout == null) {
        break missingId;
      }

      id = R.id.spaceLayout;
      RelativeLayout spaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.spaceLayout1;
      RelativeLayout spaceLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout1 == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.spaceLayout2;
      RelativeLayout spaceLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceLayout2 == null) {
        break missingId;
      }

      // StackImageView is a library view type; the found view must be of that class or the
      // assignment throws.
      id = com.solvilin.hungerinthewild.R.id.stackImageView;
      StackImageView stackImageView = ViewBindings.findChildViewById(rootView, id);
      if (stackImageView == null) {
        break missingId;
      }

      id = R.id.timeDuration;
      TextView timeDuration = ViewBindings.findChildViewById(rootView, id);
      if (timeDuration == null) {
        break missingId;
      }

      id = R.id.toolBarTitle;
      TextView toolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitle == null) {
        break missingId;
      }

      // The only id taken from the com.renmeto.sdk R class.
      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.tvInstructorName;
      TextView tvInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorName == null) {
        break missingId;
      }

      id = R.id.tvInstructorViewMore;
      TextView tvInstructorViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorViewMore == null) {
        break missingId;
      }

      id = R.id.videoWebView;
      WebView videoWebView = ViewBindings.findChildViewById(rootView, id);
      if (videoWebView == null) {
        break missingId;
      }

      // Last check; if the youTubePlayerView id is missing, every earlier view was found and the
      // message names only this one.
      id = R.id.youTubePlayerView;
      YouTubePlayerView youTubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youTubePlayerView == null) {
        break missingId;
      }

      // Reached only when all thirty-seven lookups returned non-null, so the new instance never
      // holds a null field.
      return new ActivityNewsFeedDetailBinding((LinearLayout) rootView, btnDirections, btnIngredients,
          caloriesNumber, durationTime, durationTimeImage, equipmentLayout, equipmentTitle,
          equipmentValue, focusLayout, focusTitle, focusValue, imageCaloriesNumber, imageTimeDuration,
          instructorsDetailLayout, instructorsLayout, intensityLayout, intensityTitle, intensityValue,
          mMarkDownView, mMarkDownViewLayout, nestedScrollView, newsCoverImage, newsSubTitle,
          newsTitle, newsTitleLayout, recepieLayout, spaceLayout, spaceLayout1, spaceLayout2,
          stackImageView, timeDuration, toolBarTitle, toolbar, tvInstructorName, tvInstructorViewMore,
          videoWebView, youTubePlayerView);
    }
    // getResourceName turns the saved id into package:type/entry form; for example a missing
    // durationTime reports a name with id/durationTime, then a NullPointerException carries it to
    // the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
