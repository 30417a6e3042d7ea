/*
 * Statistics screen for one act. Five text views show total relapses, longest and shortest streak,
 * money spent and time spent, and a line chart shows costs over time for the period and impact
 * type picked in two spinners. The act id comes from the arguments in onCreate, can be replaced
 * from saved state in onActivityCreated, and is saved again on state save. onCreateView binds the
 * views and wires the spinners, whose selections call reloadChart, and onStart subscribes the five
 * stat queries. Every query runs on the io scheduler, delivers on the main thread, and is held in
 * the inherited disposables so it ends in onDestroy.
 */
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.Constants;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.types.PeriodType;
import com.dravevel.quitsy.persistence.dao.ActStatsDao;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.room.EmptyResultSetException;

import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;

import timber.log.Timber;

public class StatsFragment extends BaseFragment {

    /**
     * The id order must match StatType's ordinals, because each show method picks its view from
     * this list by ordinal.
     */
    @BindViews({
            R.id.stats_total_relapse,
            R.id.stats_longest_streak,
            R.id.state_shortest_streak,
            R.id.money_spent_stat,
            R.id.time_spent_stat})
    List<TextView> statsValueViews;

    /**
     * Filled only through showChart, with data produced by reloadChart.
     */
    @BindView(R.id.chart_cost_period) LineChart costForPeriodChart;
    @BindView(R.id.period_spinner) Spinner periodSpinner;
    @BindView(R.id.impact_type_spinner) Spinner impactTypeSpinner;

    /**
     * Stays Constants.NO_ID until the arguments or the saved state supply an id.
     */
    private Long actId = Constants.NO_ID;
    private PeriodFormatter durationFormatter;
    // The query of the current selection; reloadChart drops the previous one, so no late result
    // of an earlier selection can replace the chart.
    private Disposable chartQuery = Disposables.empty();

    public StatsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param actId id of the act whose stats are shown.
     * @return A new instance of fragment StatsFragment.
     */
    public static StatsFragment newInstance(final Long actId) {
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        // actId is unboxed here, so it must not be null. The same key is read by restoreState
        // and written by onSaveInstanceState.
        args.putLong("ACT_ID", actId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one blue dataset whose label joins the impact type's text and its unit with " in ".
     */
    private static LineData buildSeries(final ImpactType impactType,
                                                final List entries) {

        LineDataSet dataSet = new LineDataSet(
                entries,
                impactType.toString().concat(" in ").concat(impactType.getUnit()));

        dataSet.setColor(Color.BLUE);

        return new LineData(dataSet);
    }

    /**
     * Every error except EmptyResultSetException is passed to Timber.e.
     */
    private static void logTimeError(final Throwable ex) {
        if (!(ex instanceof EmptyResultSetException)) {
            Timber.e(ex);
        }
    }

    /**
     * Same rule as logTimeError: an empty result set is expected and is not logged.
     */
    private static void logCostError(final Throwable ex) {
        if (!(ex instanceof EmptyResultSetException)) {
            Timber.e(ex);
        }
    }

    /**
     * Error handler of the chart query, with the same filtering as the two cost handlers.
     */
    private static void logQueryError(final Throwable ex) {
        if (!(ex instanceof EmptyResultSetException)) {
            Timber.e(ex);
        }
    }

    /**
     * Used as a filter, so an empty list emits nothing and the chart keeps its previous content
     * instead of being cleared.
     */
    private static boolean hasEntries(final List entries) {
        return !entries.isEmpty();
    }

    // Skips intervals without cost.
    private static List mapToEntries(final List costPoints) {

        // Each kept point gives one entry, with x from the interval's start millis and y the cost. For
        // example, costs 0, 2.5 and 0 give a single entry with y = 2.5.
        final List entries = new ArrayList();
        // The raw list is cast to CostPoint elements; any other element type fails here with a
        // ClassCastException.
        for (ActStatsDao.CostPoint point : (List<ActStatsDao.CostPoint>) costPoints) {
            if (point.getCost().floatValue() != 0.0F) {
                entries.add(new Entry(point.getInterval().getStartMillis(), point.getCost().floatValue()));
            }
        }

        return entries;
    }

    private void setupSpinners() {

        // X values are epoch millis taken from interval starts, so the formatter turns them back
        // into dates.
        costForPeriodChart.getXAxis().setValueFormatter(
                new DateAxisFormatter(Quitsy.getAppComponent().getDateFormatter()));

        periodSpinner.setAdapter(ArrayAdapter.createFromResource(context,
                R.array.period_type, android.R.layout.simple_spinner_item));

        // Android reports an initial selection after an adapter is set, so this listener also
        // draws the first chart.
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

    /**
     * Shared by onCreate for the arguments and by onActivityCreated for the saved state.
     */
    private void restoreState(final Bundle savedInstanceState) {

        // When the bundle is null, actId keeps its current value. Bundle.getLong returns 0 if
        // the key is missing.
        if (savedInstanceState != null) {
            actId = savedInstanceState.getLong("ACT_ID");
        }
    }

    private void showChart(final LineData series) {

        // Clearing first drops the old data, and invalidate then redraws the chart with the new
        // series.
        costForPeriodChart.clear();
        costForPeriodChart.setData(series);
        costForPeriodChart.invalidate();
    }

    private void showTimeSpent(final Float timeSpentInMinutes) {

        // The value is minutes (the TIME unit), and any fraction is dropped by longValue.
        final Duration time = Duration.standardMinutes(timeSpentInMinutes.longValue());

        // A dayTime period splits the minutes into days, hours and minutes without months or
        // years; for example, 1500 minutes becomes 1 day and 1 hour in the formatter's style.
        final String formatted = durationFormatter.print(time.toPeriod(org.joda.time.PeriodType.dayTime()));

        statsValueViews.get(StatType.TIME_SPENT.ordinal()).setText(formatted);
    }

    private void showShortestStreak(final Duration shortestStreak) {

        statsValueViews.get(StatType.SHORTEST_STREAK.ordinal()).setText(
                displayHelper.formatDuration(shortestStreak));
    }

    private void showMoneySpent(final Float moneySpent) {

        // Two decimals in the device locale, then the money unit; 12.5 prints as 12.50 (with the
        // locale's decimal mark) followed by the unit.
        statsValueViews.get(StatType.MONEY_SPENT.ordinal()).setText(
                String.format(Locale.getDefault(), "%.2f %s",
                        moneySpent,
                        ImpactType.MONEY.getUnit()));
    }

    private void showLongestStreak(final Duration longestStreak) {
        statsValueViews.get(StatType.LONGEST_STREAK.ordinal()).setText(
                displayHelper.formatDuration(longestStreak));
    }

    private void showTotalRelapse(final Long totalRelapse) {
        // The count is printed as a plain integer in the device locale.
        statsValueViews.get(StatType.TOTAL_RELAPSE.ordinal()).setText(
                String.format(Locale.getDefault(), "%d", totalRelapse));
    }

    private void reloadChart() {

        // getSelectedItem is null when a spinner has no adapter or no items; the chart is queried
        // only when both spinners have a selection.
        final Object[] values = new Object[]{
                periodSpinner.getSelectedItem(),
                impactTypeSpinner.getSelectedItem()};

        if (values[0] != null && values[1] != null) {

            // Spinner entries are strings from the period_type and impact_type arrays, mapped back
            // to enum values by name.
            final PeriodType periodType = PeriodType.fromName((String) values[0]);
            final ImpactType impactType = ImpactType.fromName((String) values[1]);

            // remove also disposes the old chart query, and the new one is assigned and added in a
            // single step, so only the latest selection feeds the chart.
            disposables.remove(chartQuery);
            disposables.add(chartQuery =
                    database.getActStatsDao().observeCostPoints(actId, impactType, periodType)
                            .map(StatsFragment::mapToEntries)
                            .filter(StatsFragment::hasEntries)
                            .map(entries -> StatsFragment.buildSeries(impactType, entries))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::showChart, StatsFragment::logQueryError));
        }
    }

    /**
     * Five separate queries, each filling one stat view. Errors from the three relapse and streak
     * queries are passed straight to Timber.e, while the two cost sums filter one error type.
     */
    private void subscribeToStats() {

        // Each query writes only its own view, so the order in which they complete does not
        // matter.
        disposables.add(database.getActEventDao().countEvents(actId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTotalRelapse,
                        Timber::e)
        );

        // Longest and shortest streaks arrive as Durations and are formatted by the display
        // helper.
        disposables.add(database.getActEventDao().getLongestInterval(actId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLongestStreak,
                        Timber::e)
        );

        disposables.add(database.getActEventDao().getShortestInterval(actId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showShortestStreak,
                        Timber::e)
        );

        // The money and time sums differ only in impact type, target view and error handler.
        disposables.add(database.getActStatsDao().sumCosts(actId, ImpactType.MONEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showMoneySpent,
                        StatsFragment::logCostError)
        );

        disposables.add(database.getActStatsDao().sumCosts(actId, ImpactType.TIME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTimeSpent,
                        StatsFragment::logTimeError)
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, so a saved id replaces the one from the arguments; with no saved
        // state the argument value stays.
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onStart subscribes the time query that uses it in showTimeSpent.
        durationFormatter = Quitsy.getAppComponent().getDurationFormatter();
        // Arguments come from newInstance; without them actId stays NO_ID.
        restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        final View result = inflater.inflate(R.layout.fragment_stats, container, false);
        // Views must be bound before setupSpinners touches the chart and spinners.
        ButterKnife.bind(this, result);
        setupSpinners();
        return result;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as newInstance writes and restoreState reads.
        outState.putLong("ACT_ID", actId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stat subscriptions are made on each start and join disposables, which are released
        // in onDestroy.
        subscribeToStats();
    }

    private enum StatType {
        TOTAL_RELAPSE, LONGEST_STREAK, SHORTEST_STREAK, MONEY_SPENT, TIME_SPENT
    }

    /**
     * Inner class holding the date formatter that labels the chart's x axis.
     */
    private class DateAxisFormatter implements IAxisValueFormatter {

        private DateTimeFormatter formatter;

        DateAxisFormatter(final DateTimeFormatter formatter) {
            this.formatter = formatter;
        }

        @Override
        public String getFormattedValue(final float value,
                        final AxisBase axis) {

            // The float x value is cut to whole millis and printed as a date-time through
            // AppUtils.toDateTime.
            return formatter.print(
                    AppUtils.toDateTime(Float.valueOf(value).longValue()));
        }
    }


}
