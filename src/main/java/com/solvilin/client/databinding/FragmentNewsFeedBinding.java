/*
 * Binds the views of layout fragment_news_feed to typed final fields, so callers get each view
 * once instead of searching for it. Both inflate overloads inflate that layout and pass the root
 * to bind, which a caller may also call directly on a root it already has. bind looks up eighteen
 * required children in a fixed order and wraps the included noInternet_noData_layout view in a
 * nested binding. It creates the object only when all eighteen are found; otherwise it throws,
 * naming the first absent id. getRoot returns the RelativeLayout root that contains every bound
 * view.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

/**
 * Every public field is final and non-null once constructed, because the private constructor is
 * called only after bind has found each view.
 */
public final class FragmentNewsFeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Bound as a RelativeLayout, so the layout must declare that class for this id, whatever the
   * name suggests.
   */
  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final RelativeLayout categoriesHeaderLayout;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final SwipeRefreshLayout itemsSwipeToRefresh;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView myBookings;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageView newsCover;

  @NonNull
  public final TextView newsFeedSeeMore;

  @NonNull
  public final TextView newsTitle;

  /**
   * A nested binding for the included layout, not a View; the included views are read through its
   * fields.
   */
  @NonNull
  public final NointernetAndNodataLayoutBinding noInternetNoDataLayout;

  @NonNull
  public final RelativeLayout parentLayout;

  /**
   * Despite its name, this is typed as a LinearLayout, and bind assigns the found view to that
   * type, so a ProgressBar under this id would fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout progressBar;

  @NonNull
  public final RelativeLayout recentArticleHeaderLayout;

  @NonNull
  public final RecyclerView revRecentArticleList;

  @NonNull
  public final RecyclerView rvCategoriesList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root plus eighteen views in exactly the order bind passes them; swapping two
   * arguments of the same type would compile but bind the wrong views.
   */
  private FragmentNewsFeedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull RelativeLayout cardView,
      @NonNull RelativeLayout categoriesHeaderLayout, @NonNull ImageView filterButton,
      @NonNull SwipeRefreshLayout itemsSwipeToRefresh, @NonNull LinearLayout mainLayout,
      @NonNull TextView myBookings, @NonNull NestedScrollView nestedScrollView,
      @NonNull ImageView newsCover, @NonNull TextView newsFeedSeeMore, @NonNull TextView newsTitle,
      @NonNull NointernetAndNodataLayoutBinding noInternetNoDataLayout,
      @NonNull RelativeLayout parentLayout, @NonNull LinearLayout progressBar,
      @NonNull RelativeLayout recentArticleHeaderLayout, @NonNull RecyclerView revRecentArticleList,
      @NonNull RecyclerView rvCategoriesList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cardView = cardView;
    this.categoriesHeaderLayout = categoriesHeaderLayout;
    this.filterButton = filterButton;
    this.itemsSwipeToRefresh = itemsSwipeToRefresh;
    this.mainLayout = mainLayout;
    this.myBookings = myBookings;
    this.nestedScrollView = nestedScrollView;
    this.newsCover = newsCover;
    this.newsFeedSeeMore = newsFeedSeeMore;
    this.newsTitle = newsTitle;
    this.noInternetNoDataLayout = noInternetNoDataLayout;
    this.parentLayout = parentLayout;
    this.progressBar = progressBar;
    this.recentArticleHeaderLayout = recentArticleHeaderLayout;
    this.revRecentArticleList = revRecentArticleList;
    this.rvCategoriesList = rvCategoriesList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that bind received, so the caller can hand it to a fragment or add it
    // to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentNewsFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the returned root has no parent until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The final false means inflate returns the layout's own root rather than the parent; parent,
    // if given, only shapes layout parameters.
    View root = inflater.inflate(R.layout.fragment_news_feed, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; with a null parent this throws
      // NullPointerException, so that combination needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsFeedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first absence, so later gaps go unreported; if both filterButton and
    // toolbar are missing, the exception names only filterButton, and a second run after adding it
    // would name toolbar.
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns a generic type, so a view with this id but of a different class
      // throws ClassCastException at this assignment instead of yielding null.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      RelativeLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.categoriesHeaderLayout;
      RelativeLayout categoriesHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesHeaderLayout == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.itemsSwipeToRefresh;
      SwipeRefreshLayout itemsSwipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (itemsSwipeToRefresh == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.myBookings;
      TextView myBookings = ViewBindings.findChildViewById(rootView, id);
      if (myBookings == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.newsCover;
      ImageView newsCover = ViewBindings.findChildViewById(rootView, id);
      if (newsCover == null) {
        break missingId;
      }

      id = R.id.newsFeedSeeMore;
      TextView newsFeedSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (newsFeedSeeMore == null) {
        break missingId;
      }

      id = com.solvilin.hungerinthewild.R.id.newsTitle;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.noInternet_noData_layout;
      // The include is found as a plain View first, then wrapped on the next line by its own
      // binding's bind.
      View noInternetNoDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetNoDataLayout == null) {
        break missingId;
      }
      NointernetAndNodataLayoutBinding binding_noInternetNoDataLayout = NointernetAndNodataLayoutBinding.bind(noInternetNoDataLayout);

      id = R.id.parentLayout;
      RelativeLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = com.instabug.all.R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recentArticleHeaderLayout;
      RelativeLayout recentArticleHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentArticleHeaderLayout == null) {
        break missingId;
      }

      id = R.id.revRecentArticleList;
      RecyclerView revRecentArticleList = ViewBindings.findChildViewById(rootView, id);
      if (revRecentArticleList == null) {
        break missingId;
      }

      id = R.id.rvCategoriesList;
      RecyclerView rvCategoriesList = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoriesList == null) {
        break missingId;
      }

      id = com.renmeto.sdk.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a RelativeLayout; a different root class throws
      // ClassCastException here even after all eighteen lookups succeed.
      return new FragmentNewsFeedBinding((RelativeLayout) rootView, backButton, cardView,
          categoriesHeaderLayout, filterButton, itemsSwipeToRefresh, mainLayout, myBookings,
          nestedScrollView, newsCover, newsFeedSeeMore, newsTitle, binding_noInternetNoDataLayout,
          parentLayout, progressBar, recentArticleHeaderLayout, revRecentArticleList,
          rvCategoriesList, toolbar);
    }
    // Reached only by a break, with id still holding the failed lookup. For example, a missing
    // rvCategoriesList leaves id equal to R.id.rvCategoriesList, and getResourceName yields its
    // "package:id/rvCategoriesList" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
