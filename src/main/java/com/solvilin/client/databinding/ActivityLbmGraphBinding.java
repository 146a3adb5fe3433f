/*
 * Exposes typed references to the seven views of the activity_lbm_graph layout, among them a
 * RoundedBarChart from the charting library, a period RecyclerView and a no-data layout. inflate
 * builds the layout and forwards its root to bind. bind resolves each view by id in order, throws
 * for the first gap, and otherwise returns a binding fixed to those views.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.RoundedBarChart;
import com.solvilin.client.R;

public final class ActivityLbmGraphBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView leanBodyMassTitle;

  @NonNull
  public final RecyclerView recyclerViewPeriod;

  @NonNull
  public final TextView periodTextView;

  /**
   * Found below the root, so it is a different RelativeLayout from the one getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Typed as RoundedBarChart, so the layout's chart view must be that class. A different chart
   * class under this id fails in bind with ClassCastException.
   */
  @NonNull
  public final RoundedBarChart chart;

  @NonNull
  public final LinearLayout noDataLayout;

  private ActivityLbmGraphBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView leanBodyMassTitle, @NonNull RecyclerView recyclerViewPeriod, @NonNull TextView periodTextView, @NonNull RelativeLayout mainLayout, @NonNull RoundedBarChart chart, @NonNull LinearLayout noDataLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.leanBodyMassTitle = leanBodyMassTitle;
    this.recyclerViewPeriod = recyclerViewPeriod;
    this.periodTextView = periodTextView;
    this.mainLayout = mainLayout;
    this.chart = chart;
    this.noDataLayout = noDataLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLbmGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLbmGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root, which bind needs. If attachToParent is true,
    // parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.activity_lbm_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLbmGraphBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.leanBodyMassTitle;
      TextView leanBodyMassTitle = ViewBindings.findChildViewById(rootView, id);
      if (leanBodyMassTitle == null) {
        break missingId;
      }

      // If recyclerViewPeriod and noDataLayout were both missing, the block would be left here,
      // and the message would name recyclerViewPeriod.
      id = R.id.recyclerViewPeriod;
      RecyclerView recyclerViewPeriod = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPeriod == null) {
        break missingId;
      }

      id = R.id.periodTextView;
      TextView periodTextView = ViewBindings.findChildViewById(rootView, id);
      if (periodTextView == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.chart;
      RoundedBarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.noDataLayout;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout. Otherwise this cast throws even though every
      // child view was found.
      return new ActivityLbmGraphBinding((RelativeLayout) rootView, toolbar, leanBodyMassTitle, recyclerViewPeriod, periodTextView, mainLayout, chart, noDataLayout);
    }
    // getResourceName resolves the id of the failed lookup into a readable full name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
