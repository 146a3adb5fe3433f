/*
 * Wraps the stats block, a LinearLayout root containing an inner layout and paired label and value
 * text views for the last 30 days, lifetime and weekly streak, plus a see-more text. inflate
 * creates the block and passes the root to bind. bind looks up all eight children in order and
 * only then builds the binding. Any absent ID stops binding with a NullPointerException carrying
 * that ID's resource name.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class StatsBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llStatsLayout;

  /**
   * Each stats row has a label field and a separate value field, such as statsLast30Days and
   * statsLast30DaysValue, so text written to one never replaces the other.
   */
  @NonNull
  public final TextView statsLast30Days;

  @NonNull
  public final TextView statsLast30DaysValue;

  @NonNull
  public final TextView statsLifeTime;

  @NonNull
  public final TextView statsLifeTimeValue;

  @NonNull
  public final TextView statsSeeMore;

  @NonNull
  public final TextView statsWeeklyStreak;

  @NonNull
  public final TextView statsWeeklyStreakValue;

  private StatsBlockBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llStatsLayout, @NonNull TextView statsLast30Days,
      @NonNull TextView statsLast30DaysValue, @NonNull TextView statsLifeTime,
      @NonNull TextView statsLifeTimeValue, @NonNull TextView statsSeeMore,
      @NonNull TextView statsWeeklyStreak, @NonNull TextView statsWeeklyStreakValue) {
    this.rootView = rootView;
    this.llStatsLayout = llStatsLayout;
    this.statsLast30Days = statsLast30Days;
    this.statsLast30DaysValue = statsLast30DaysValue;
    this.statsLifeTime = statsLifeTime;
    this.statsLifeTimeValue = statsLifeTimeValue;
    this.statsSeeMore = statsSeeMore;
    this.statsWeeklyStreak = statsWeeklyStreak;
    this.statsWeeklyStreakValue = statsWeeklyStreakValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the block itself. The explicit addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.stats_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsBlockBinding bind(@NonNull View rootView) {
    int id;
    // The ID is recorded before every search, so the break leaves id naming the first absent
    // child. For example, if statsLifeTime resolves but statsLifeTimeValue does not, the message
    // names statsLifeTimeValue.
    missingId: {
      id = R.id.ll_statsLayout;
      LinearLayout llStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llStatsLayout == null) {
        break missingId;
      }

      id = R.id.statsLast30Days;
      TextView statsLast30Days = ViewBindings.findChildViewById(rootView, id);
      if (statsLast30Days == null) {
        break missingId;
      }

      id = R.id.statsLast30DaysValue;
      TextView statsLast30DaysValue = ViewBindings.findChildViewById(rootView, id);
      if (statsLast30DaysValue == null) {
        break missingId;
      }

      id = R.id.statsLifeTime;
      TextView statsLifeTime = ViewBindings.findChildViewById(rootView, id);
      if (statsLifeTime == null) {
        break missingId;
      }

      id = R.id.statsLifeTimeValue;
      TextView statsLifeTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (statsLifeTimeValue == null) {
        break missingId;
      }

      id = R.id.statsSeeMore;
      // statsSeeMore is looked up as a TextView. If the layout places a Button under that ID the
      // lookup still succeeds, because Button extends TextView.
      TextView statsSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (statsSeeMore == null) {
        break missingId;
      }

      id = R.id.statsWeeklyStreak;
      TextView statsWeeklyStreak = ViewBindings.findChildViewById(rootView, id);
      if (statsWeeklyStreak == null) {
        break missingId;
      }

      id = R.id.statsWeeklyStreakValue;
      TextView statsWeeklyStreakValue = ViewBindings.findChildViewById(rootView, id);
      if (statsWeeklyStreakValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other root class throws
      // ClassCastException after all lookups have already succeeded.
      return new StatsBlockBinding((LinearLayout) rootView, llStatsLayout, statsLast30Days,
          statsLast30DaysValue, statsLifeTime, statsLifeTimeValue, statsSeeMore,
          statsWeeklyStreak, statsWeeklyStreakValue);
    }
    // getResourceName resolves the numeric ID to its package:type/name text, giving a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
