package com.dravevel.quitsy.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import b.b.d.f;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.Constants;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.types.PeriodType;
import com.dravevel.quitsy.persistence.dao.ActStatsSource;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.j;
import com.github.mikephil.charting.d.k;
import com.github.mikephil.charting.e.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.a.a.d.p;
import org.a.a.h;
import org.a.a.s;

/**
 * Shows totals for one activity and a chart of cost per period, with the period and impact type
 * picked by two spinners.
 */
public class StatsFragment extends BaseFragment {

    /**
     * These views are indexed by StatType ordinal, so this id order must match the StatType order.
     */
    @BindViews({
            R.id.stats_total_relapse,
            R.id.stats_longest_streak,
            R.id.state_shortest_streak,
            R.id.money_spent_stat,
            R.id.time_spent_stat})
    List<TextView> statsValueViews;

    @BindView(R.id.chart_cost_period) LineChart costForPeriodChart;
    @BindView(R.id.period_spinner) Spinner periodSpinner;
    @BindView(R.id.impact_type_spinner) Spinner impactTypeSpinner;

    /**
     * onCreate overwrites this from the arguments, and onActivityCreated overwrites it from saved
     * state.
     */
    private Long activityId = Constants.NO_ID;
    private p dataSource;

    public StatsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param activityId id of the activity whose stats are shown.
     * @return A new instance of fragment StatsFragment.
     */
    public static StatsFragment newInstance(final Long activityId) {
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        // activityId is unboxed here, so it must not be null. The same key is read by restoreState
        // and written by onSaveInstanceState.
        args.putLong("ACT_ID", activityId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The label is the impact type followed by " in " and its unit.
     */
    private static j buildSeries(final ImpactType impactType,
                                                final List entries) {

        k dataSet = new k(
                entries,
                impactType.toString().concat(" in ").concat(impactType.getUnit()));

        dataSet.b(Color.BLUE);

        return new j(dataSet);
    }

    /**
     * Every error except androidx.room.b_2 is passed to d.a.a_2.a.
     */
    private static void logTimeError(final Throwable ex) {
        if (!(ex instanceof androidx.room.b_2)) {
            d.a.a_2.a(ex);
        }
    }

    /**
     * Same filter as logTimeError.
     */
    private static void logCostError(final Throwable ex) {
        if (!(ex instanceof androidx.room.b_2)) {
            d.a.a_2.a(ex);
        }
    }

    /**
     * Same filter as logTimeError.
     */
    private static void logQueryError(final Throwable ex) {
        if (!(ex instanceof androidx.room.b_2)) {
            d.a.a_2.a(ex);
        }
    }

    /**
     * Lets only non-empty lists through in reloadChart, so no series is built from zero points.
     */
    private static boolean hasEntries(final List entries) {
        return !entries.isEmpty();
    }

    // Skips intervals without cost.
    private static List mapToEntries(final List costPoints) {

        // Each kept point gives one entry, with x from the interval's b() and y the cost. For
        // example, costs 0, 2.5 and 0 give a single entry with y = 2.5.
        final List entries = new ArrayList();
        for (ActStatsSource.CostPoint point : (List<ActStatsSource.CostPoint>) costPoints) {
            // This is an exact float comparison, so only a cost of exactly zero is dropped.
            if (point.getCost().floatValue() != 0.0F) {
                entries.add(new com.github.mikephil.charting.d.i(point.getInterval().b(), point.getCost().floatValue()));
            }
        }

        return entries;
    }

    /**
     * Also sets the x-axis formatter. Both spinner listeners call reloadChart, which waits until
     * both spinners have a selection.
     */
    private void setupSpinners() {

        costForPeriodChart.getXAxis().a(
                new DateAxisFormatter(Quitsy.getAppComponent().dateFormatter()));

        periodSpinner.setAdapter(ArrayAdapter.createFromResource(context,
                R.array.period_type, android.R.layout.simple_spinner_item));

        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view,
                                       int i,
                                       long l) {
                reloadChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        impactTypeSpinner.setAdapter(ArrayAdapter.createFromResource(context,
                R.array.impact_type, android.R.layout.simple_spinner_item));

        impactTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView,
                                       View view,
                                       int i,
                                       long l) {
                reloadChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void restoreState(final Bundle savedInstanceState) {

        // When the bundle is null, activityId keeps its current value. Bundle.getLong returns 0 if
        // the key is missing.
        if (savedInstanceState != null) {
            activityId = savedInstanceState.getLong("ACT_ID");
        }
    }

    private void showChart(final j series) {

        costForPeriodChart.w();
        costForPeriodChart.setData(series);
        // Redraws the chart with the new data.
        costForPeriodChart.invalidate();
    }

    private void showTimeSpent(final Float timeSpentInMillis) {

        // The value is milliseconds, and any fraction is dropped by longValue.
        final h time = h.b(timeSpentInMillis.longValue());

        final String formatted = dataSource.a(time.a(s.b()));

        statsValueViews.get(StatType.TIME_SPENT.ordinal()).setText(formatted);
    }

    private void showShortestStreak(final h shortestStreak) {

        statsValueViews.get(StatType.SHORTEST_STREAK.ordinal()).setText(
                dataManager.formatDateTime(shortestStreak));
    }

    private void showMoneySpent(final Float moneySpent) {

        // Two decimals in the default locale, so 12.5 shows as "12.50" followed by the unit, with
        // the locale's decimal separator.
        statsValueViews.get(StatType.MONEY_SPENT.ordinal()).setText(
                String.format(Locale.getDefault(), "%.2f %s",
                        moneySpent,
                        ImpactType.MONEY.getUnit()));
    }

    private void showLongestStreak(final h longestStreak) {
        statsValueViews.get(StatType.LONGEST_STREAK.ordinal()).setText(
                dataManager.formatDateTime(longestStreak));
    }

    private void showTotalRelapse(final Long totalRelapse) {
        statsValueViews.get(StatType.TOTAL_RELAPSE.ordinal()).setText(
                String.format(Locale.getDefault(), "%d", totalRelapse));
    }

    /**
     * Runs on every spinner change and rebuilds the chart for the current period and impact type.
     */
    private void reloadChart() {

        final Object[] values = new Object[]{
                periodSpinner.getSelectedItem(),
                impactTypeSpinner.getSelectedItem()};

        // Either spinner may have no selected item yet.
        if (values[0] != null && values[1] != null) {

            // Spinner items come from the period_type and impact_type arrays, so fromName must
            // accept every entry in them.
            final PeriodType periodType = PeriodType.fromName((String) values[0]);
            final ImpactType impactType = ImpactType.fromName((String) values[1]);

            disposables.a(
                    database.getActBadgeRelationDao().observeCostPoints(activityId, impactType, periodType)
                            .a((f<List<ActStatsSource.CostPoint>, List>) StatsFragment::mapToEntries)
                            .a((b.b.d.h<List>) StatsFragment::hasEntries)
                            .a(entries -> StatsFragment.buildSeries(impactType, entries))
                            .b(b.b.g.a_2.b())
                            .a(b.b.a.b.a_2.a())
                            .a(this::showChart, StatsFragment::logQueryError));
        }
    }

    /**
     * Five separate queries, each filling one stat view. Errors from the three relapse and streak
     * queries are passed straight to d.a.a_2.a, while the two cost sums filter one error type.
     */
    private void subscribeToStats() {

        disposables.a(database.getEventCostDao().observeTotalRelapses(activityId)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::showTotalRelapse,
                        d.a.a_2::a)
        );

        disposables.a(database.getEventCostDao().observeLongestStreak(activityId)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::showLongestStreak,
                        d.a.a_2::a)
        );

        disposables.a(database.getEventCostDao().observeShortestStreak(activityId)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::showShortestStreak,
                        d.a.a_2::a)
        );

        disposables.a(database.getActBadgeRelationDao().sumCosts(activityId, ImpactType.MONEY)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::showMoneySpent,
                        StatsFragment::logCostError)
        );

        disposables.a(database.getActBadgeRelationDao().sumCosts(activityId, ImpactType.TIME)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::showTimeSpent,
                        StatsFragment::logTimeError)
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by showTimeSpent to format the time total.
        dataSource = Quitsy.getAppComponent().timeSpentFormatter();
        // Arguments are applied first, and saved state in onActivityCreated overrides them.
        restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        final View result = inflater.inflate(R.layout.fragment_stats, container, false);
        // Views must be bound before setupSpinners uses them.
        ButterKnife.a(this, result);
        setupSpinners();
        return result;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key restoreState reads.
        outState.putLong("ACT_ID", activityId);
    }

    @Override
    public void onStart() {
        super.onStart();
        subscribeToStats();
    }

    private enum StatType {
        TOTAL_RELAPSE, LONGEST_STREAK, SHORTEST_STREAK, MONEY_SPENT, TIME_SPENT
    }

    /**
     * Axis values are treated as times and passed to AppUtils.toDateTime.
     */
    private class DateAxisFormatter implements d_2 {

        private org.a.a.d.b_2 formatter;

        DateAxisFormatter(final org.a.a.d.b_2 forTimeZone) {
            this.formatter = forTimeZone;
        }

        @Override
        public String a(final float value,
                        final com.github.mikephil.charting.c.a_2 axis) {

            // The fractional part of the axis value is dropped before formatting.
            return formatter.a(
                    AppUtils.toDateTime(Float.valueOf(value).longValue()));
        }
    }


}
