/*
 * Looks up the stats screen's chart, its two spinners and its five stat text views in a source
 * view and assigns them to a StatsFragment, then nulls them on unbind. Every lookup throws if its
 * id is missing or its view has the wrong type, and the message names the field.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;
import com.github.mikephil.charting.charts.LineChart;

public class StatsFragment_ViewBinding implements Unbinder {
  private StatsFragment target;

  public StatsFragment_ViewBinding(StatsFragment target, View source) {
    this.target = target;

    target.costForPeriodChart = Utils.findRequiredViewAsType(source, R.id.chart_cost_period, "field 'costForPeriodChart'", LineChart.class);
    target.periodSpinner = Utils.findRequiredViewAsType(source, R.id.period_spinner, "field 'periodSpinner'", Spinner.class);
    target.impactTypeSpinner = Utils.findRequiredViewAsType(source, R.id.impact_type_spinner, "field 'impactTypeSpinner'", Spinner.class);
    // The five views enter the list in the same order as the fragment's @BindViews ids, which
    // StatType's ordinals rely on. listFilteringNull drops null entries, but required lookups
    // throw rather than return null, so the list always holds five views.
    target.statsValueViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.stats_total_relapse, "field 'statsValueViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.stats_longest_streak, "field 'statsValueViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.state_shortest_streak, "field 'statsValueViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.money_spent_stat, "field 'statsValueViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.time_spent_stat, "field 'statsValueViews'", TextView.class));
  }

  @Override
  public void unbind() {
    StatsFragment target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.costForPeriodChart = null;
    target.periodSpinner = null;
    target.impactTypeSpinner = null;
    target.statsValueViews = null;
  }
}
