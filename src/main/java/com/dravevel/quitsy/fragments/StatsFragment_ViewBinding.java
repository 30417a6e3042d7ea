package com.dravevel.quitsy.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.dravevel.quitsy.R;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Binds the chart, the two spinners and the five stat views of a StatsFragment.
 */
public class StatsFragment_ViewBinding implements Unbinder {
  private StatsFragment target;

  public StatsFragment_ViewBinding(StatsFragment target, View source) {
    this.target = target;

    target.costForPeriodChart = c_2.a(source, R.id.chart_cost_period, "field 'costForPeriodChart'", LineChart.class);
    target.periodSpinner = c_2.a(source, R.id.period_spinner, "field 'periodSpinner'", Spinner.class);
    target.impactTypeSpinner = c_2.a(source, R.id.impact_type_spinner, "field 'impactTypeSpinner'", Spinner.class);
    // The list keeps this id order, which is the order StatType ordinals index into.
    target.statsValueViews = c_2.b(
        c_2.a(source, R.id.stats_total_relapse, "field 'statsValueViews'", TextView.class), 
        c_2.a(source, R.id.stats_longest_streak, "field 'statsValueViews'", TextView.class), 
        c_2.a(source, R.id.state_shortest_streak, "field 'statsValueViews'", TextView.class), 
        c_2.a(source, R.id.money_spent_stat, "field 'statsValueViews'", TextView.class), 
        c_2.a(source, R.id.time_spent_stat, "field 'statsValueViews'", TextView.class));
  }

  @Override
  public void unbind() {
    StatsFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer refers to any bound view.
    target.costForPeriodChart = null;
    target.periodSpinner = null;
    target.impactTypeSpinner = null;
    target.statsValueViews = null;
  }
}
