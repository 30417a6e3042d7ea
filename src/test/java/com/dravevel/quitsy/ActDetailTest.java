/*
 * Exercises the act detail screen end to end under Robolectric: its three tabs, the date, time and
 * amount dialogs for adding events, the per-day event list, and the badge reward job. Each test
 * seeds the Room database through the DAOs off the main thread. It then opens the activity with an
 * intent for that act and waits on the main looper for the app's Rx io work to report back. Before
 * each test the Joda clock is fixed and the io scheduler is routed through a counting executor;
 * both are reset afterwards. Days and streaks are then predictable, and a test can await, hold or
 * reorder background tasks.
 */
package com.dravevel.quitsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.dravevel.quitsy.activities.ActDetailActivity;
import com.dravevel.quitsy.fragments.AddActEventsDialogFragment;
import com.dravevel.quitsy.fragments.ListActEventsDialogFragment;
import com.dravevel.quitsy.misc.BadgeRewardService;
import com.dravevel.quitsy.persistence.dao.BadgeDao;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActBadgeRelation;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActEventImpact;
import com.dravevel.quitsy.persistence.entity.ActImpact;
import com.dravevel.quitsy.persistence.entity.ActWithImpacts;
import com.dravevel.quitsy.types.ImpactType;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The act detail screen and its dialogs, tabs and badge job, on an act with events over several days. */
public class ActDetailTest extends AppTest {

    /** The app's clock (Joda) is fixed at noon, away from any DST change, so days and streaks are known. */
    static final DateTime NOW = new DateTime(2024, 2, 1, 12, 0);

    /**
     * Zero until createSmokingAct runs; openSmokingAct treats zero as "no act yet", so tests that
     * seed extra rows first create the act themselves.
     */
    long actId;
    /**
     * Kept so the After hook can drive the activity to destroy; it stays null in tests that never
     * open the screen.
     */
    ActivityController<ActDetailActivity> controller;
    ActDetailActivity activity;
    /**
     * Static, so it is shared by every test; a cached pool starts a thread for each concurrent
     * task, so one long task does not block the others.
     */
    static final ExecutorService POOL = Executors.newCachedThreadPool();
    /** The app's io tasks that are submitted and have not ended; a disposed task still ends, doing nothing. */
    final AtomicInteger unfinished = new AtomicInteger();
    /** Where the app's io tasks go: to the pool, counted, unless a test holds them. */
    volatile Executor io = task -> {
        // Counted before the task reaches the pool, so waitForTasks cannot see zero between
        // submission and start.
        unfinished.incrementAndGet();
        POOL.execute(() -> {
            try {
                task.run();
            } finally {
                // In finally, so a task that throws still counts as ended; otherwise waitForTasks
                // would spin until waitUntil's 15-second timeout.
                unfinished.decrementAndGet();
            }
        });
    };

    @Before
    public void fixClock() {
        // Joda's current time returns this instant everywhere until the After hook restores the
        // system clock.
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        // The handler runs on every Schedulers.io() call and reads the io field at that moment, so
        // replacing io later redirects work subscribed after the change. inBackground also uses
        // Schedulers.io(), so its work is counted too.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
    }

    /** Waits until the app's io tasks and what they post to the main thread have ended: each query reports separately, and a late one would show last. */
    void waitForTasks() {
        // Both conditions are checked together: a finished task may just have posted its result to
        // the main looper, and running that result may start further io work, which the loop then
        // waits for.
        waitUntil(() -> unfinished.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @After
    public void closeDetailAndFreeClock() {
        // Destroys the screen here, before AppTest.closeApp, which runs after this subclass hook
        // and closes the database.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Restores the system clock and the default io scheduler so later test classes are
        // unaffected; the static POOL stays alive.
        DateTimeUtils.setCurrentMillisSystem();
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /**
     * Creates one ActImpact row per given type; the returned id is what insertActWithImpacts
     * yields, and the tests use it as the act's id.
     */
    static long createAct(String name, ImpactType... types) {
        ActWithImpacts act = new ActWithImpacts();
        act.setAct(Act.create(name));
        List<ActImpact> impacts = new ArrayList<>();
        for (ImpactType type : types) {
            impacts.add(ActImpact.create(type));
        }
        act.setImpacts(impacts);
        return inBackground(() -> database().getActDao().insertActWithImpacts(act));
    }

    /**
     * Every event gets both a MONEY and a TIME cost, even for an act that tracks only money; the
     * reward test passes 0 minutes for those.
     */
    static long addEvent(long actId, DateTime time, float money, float minutes) {
        ActEvent event = ActEvent.create(time, "");
        event.setActId(actId);
        List<ActEventImpact> costs = new ArrayList<>(Arrays.asList(
                ActEventImpact.create(money, ImpactType.MONEY), ActEventImpact.create(minutes, ImpactType.TIME)));
        return inBackground(() -> database().getActEventDao().insertEventWithImpacts(event, costs));
    }

    /** "Smoking" (money and time): Jan 12, Jan 26 twice an hour apart, Jan 30; the last event was 2d 1h ago. */
    void createSmokingAct() {
        actId = createAct("Smoking", ImpactType.MONEY, ImpactType.TIME);
        // The gaps between events are 14d, then 1h, then 4d 1h, and NOW is 2d 1h after the last
        // event, which gives the stats tab's longest "14d " and shortest "1h ".
        addEvent(actId, new DateTime(2024, 1, 12, 9, 0), 5f, 30f);
        addEvent(actId, new DateTime(2024, 1, 26, 9, 0), 3f, 15f);
        addEvent(actId, new DateTime(2024, 1, 26, 10, 0), 2f, 45f);
        // Totals used by the stats test: money 5+3+2+4.5 = 14.5 ("14.50 USD") and time 30+15+45+20
        // = 110 minutes ("1h 50m ").
        addEvent(actId, new DateTime(2024, 1, 30, 11, 0), 4.5f, 20f);
    }

    void openSmokingAct() {
        // Lets a test create the act and seed more rows before opening, without creating it twice.
        if (actId == 0) {
            createSmokingAct();
        }
        Context context = Quitsy.getAppComponent().getContext();
        Intent intent = new Intent(context, ActDetailActivity.class)
                .putExtras(ActDetailActivity.createActIntent(actId));
        controller = Robolectric.buildActivity(ActDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    ViewPager pager() {
        return view(R.id.activity_act_detail_container);
    }

    /** A view of the page at the position, once that page is shown. */
    <T extends View> T onPage(int position, int id) {
        // Selecting the page and then idling lets its fragment attach its views before the lookup.
        pager().setCurrentItem(position);
        idle();
        return view(id);
    }

    <T extends Fragment> T dialog(String tag) {
        // Fragment transactions commit asynchronously on the main looper, so the looper is run
        // before the tag lookup.
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static Set<LocalDate> days(CalendarView calendar) {
        Set<LocalDate> days = new HashSet<>();
        for (EventDay day : calendar.getEvents()) {
            // fromCalendarFields drops the time of day, so the two events on Jan 26 add a single
            // day to the set.
            days.add(LocalDate.fromCalendarFields(day.getCalendar()));
        }
        return days;
    }

    @Test
    public void detailFollowsTabsAndItsDatePickerOpensTheAddDialogForPastDaysOnly() {
        openSmokingAct();
        TabLayout tabs = view(R.id.activity_act_detail_tabLayout);
        FloatingActionButton fab = view(R.id.fab);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        // The button is hidden on the stats tab and shown again on the overview tab.
        waitUntil(() -> fab.getVisibility() != View.VISIBLE);
        assertEquals(2, pager().getCurrentItem());
        pager().setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        pager().setCurrentItem(0);
        waitUntil(() -> fab.getVisibility() == View.VISIBLE);

        click(fab);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker datePicker = picker.getDatePicker();
        // The picker's maximum is today, so no future day can be chosen.
        assertEquals(NOW.toLocalDate(), new LocalDate(datePicker.getMaxDate()));
        // DatePicker months are zero-based, so 0 is January, giving Jan 29.
        datePicker.updateDate(2024, 0, 29);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AddActEventsDialogFragment add = dialog("ADD_ACT_EVENT_TAG");
        assertEquals(new LocalDate(2024, 1, 29),
                new LocalDate(add.getArguments().getSerializable(AddActEventsDialogFragment.actEventTimeKey)));

        // Posted straight on the bus with tomorrow's time, bypassing the picker's maximum, to
        // reach the screen's own future check; the message is searched for anywhere under the
        // coordinator layout.
        EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.ADD_ACT_EVENT, NOW.plusDays(1)).build());
        waitUntil(() -> texts(view(R.id.activity_act_detail_co_ord_layout)).contains("Cannot create an event in future!"));
    }

    @Test
    public void overviewShowsTheActItsEventDaysAndNextBadgeAndOpensADaysDialog() {
        createSmokingAct();
        // With badge 1 already recorded for this act, the next-badge list shows one cell, the
        // 3-day badge.
        inBackground(() -> database().getBadgeDao().insert(ActBadgeRelation.of(1L, actId)));
        openSmokingAct();
        CalendarView calendar = onPage(0, R.id.act_detail_calendarView);
        waitForTasks();
        // One calendar entry per event, so there are four entries but only three distinct days.
        assertEquals(4, calendar.getEvents().size());
        assertEquals(new HashSet<>(Arrays.asList(new LocalDate(2024, 1, 12), new LocalDate(2024, 1, 26),
                new LocalDate(2024, 1, 30))), days(calendar));
        assertEquals("Smoking", text(R.id.act_detail_act_name));
        // NOW is Feb 1 12:00 and the last event Jan 30 11:00, so the time since is 2d 1h.
        assertEquals("2d 1h ", text(R.id.act_detail_abstinence_text));
        RecyclerView next = view(R.id.act_detail_next_badge_list);
        waitUntil(() -> next.getChildCount() == 1);
        // The streak has 2 full days out of 3, and 2/3 truncated gives 66.
        assertBadge(next.getChildAt(0), R.drawable.ic_3_day, 66);

        // A day with events opens the list dialog; Jan 27, with none, opens the add dialog
        // instead.
        calendar.clickDay(AppUtils.toCalendar(new DateTime(2024, 1, 26, 0, 0)));
        waitUntil(() -> dialog("LIST_ACT_EVENT_TAG") != null);
        calendar.clickDay(AppUtils.toCalendar(new DateTime(2024, 1, 27, 0, 0)));
        waitUntil(() -> dialog("ADD_ACT_EVENT_TAG") != null);
    }

    static void assertBadge(View cell, int drawable, int progress) {
        ImageView image = cell.findViewById(R.id.widget_badge_image);
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(progress, ((ProgressBar) cell.findViewById(R.id.widget_badge_progress)).getProgress());
    }

    /** A value typed into a NumberPicker's field, taken when the field loses focus, as on a device. */
    static void type(NumberPicker picker, int value) {
        EditText input = first(picker, EditText.class);
        input.setText(String.valueOf(value));
        // NumberPicker commits typed text when its field loses focus; calling the listener
        // directly commits the value without moving focus.
        input.getOnFocusChangeListener().onFocusChange(input, false);
    }

    @Test
    public void addEventTakesAPastTimeAndOneCostPerImpactAndReloadsCalendarAndBadges() {
        openSmokingAct();
        CalendarView calendar = onPage(0, R.id.act_detail_calendarView);
        waitUntil(() -> calendar.getEvents().size() == 4);
        click(view(R.id.fab));
        // Confirms the date picker unchanged, so the event day is today, which makes the default
        // time 12:00 PM.
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AddActEventsDialogFragment add = dialog("ADD_ACT_EVENT_TAG");
        View form = add.getView();
        TextView time = form.findViewById(R.id.act_event_time_display);

        click(form.findViewById(R.id.act_event_time_edit));
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 13:00 is after NOW's 12:00, so it is rejected and the shown time keeps its earlier
        // value.
        timePicker.updateTime(13, 0);
        click(timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("An event cannot be in the future.", ShadowToast.getTextOfLatestToast());
        assertEquals("12:00 PM", time.getText().toString());
        click(form.findViewById(R.id.act_event_time_edit));
        timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        click(timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("09:30 AM", time.getText().toString());

        ViewGroup prompts = form.findViewById(R.id.act_impacts_view_holder);
        waitUntil(() -> prompts.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            View prompt = prompts.getChildAt(i);
            String text = ((TextView) prompt.findViewById(R.id.impact_prompt_text)).getText().toString();
            click(prompt.findViewById(R.id.impact_prompt_edit_value));
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            if (text.equals("How much money did it cost?")) {
                NumberPicker number = first(picker.getWindow().getDecorView(), NumberPicker.class);
                assertEquals(0, number.getMinValue());
                // The money picker spans 0 to 10000.
                assertEquals(10000, number.getMaxValue());
                number.setValue(12);
            } else {
                assertEquals("How much time did it cost?", text);
                View hm = picker.getWindow().getDecorView();
                type(hm.findViewById(R.id.hm_picker_hour), 2);
                type(hm.findViewById(R.id.hm_picker_minute), 5);
            }
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
            // The time amount is shown as total minutes, 2h 5m = 125.
            assertEquals(text.contains("money") ? "12" : "125",
                    ((TextView) prompt.findViewById(R.id.impact_prompt_value)).getText().toString());
        }
        // Back from another screen: one banner, and each prompt once with the amount picked.
        controller.pause().stop().start().resume();
        // Waits for any io work the resume started, so a duplicate banner or prompt would already
        // be attached when counted.
        waitForTasks();
        assertEquals(1, ((ViewGroup) view(R.id.activity_act_detail_bannerSpace)).getChildCount());
        assertEquals(2, prompts.getChildCount());
        assertTrue(texts(prompts).containsAll(Arrays.asList("12", "125")));
        ((EditText) form.findViewById(R.id.act_event_comment)).setText("after lunch");
        click(form.findViewById(R.id.add_act_event_ok));

        waitUntil(() -> calendar.getEvents().size() == 5);
        // The new event at Feb 1 09:30 adds a fifth calendar entry on a new day.
        assertTrue(days(calendar).contains(new LocalDate(2024, 2, 1)));
        assertNull(dialog("ADD_ACT_EVENT_TAG"));
        // Money 14.5 + 12 = 26.5 and time 110 + 125 = 235 minutes: each prompt saved one cost.
        assertEquals(26.5f, inBackground(() -> database().getActStatsDao().sumCosts(actId, ImpactType.MONEY).blockingGet()), 0.001f);
        assertEquals(235f, inBackground(() -> database().getActStatsDao().sumCosts(actId, ImpactType.TIME).blockingGet()), 0.001f);
        RecyclerView badges = onPage(1, R.id.badges_list);
        // Nine badges; the first shows 0 because the new event at 09:30 leaves a 2h 30m streak,
        // which is no full day.
        waitUntil(() -> badges.getChildCount() == 9
                && ((ProgressBar) badges.getChildAt(0).findViewById(R.id.widget_badge_progress)).getProgress() == 0);
    }

    @Test
    public void eventsOfADayAreListedDeletedAndAddedTo() {
        openSmokingAct();
        CalendarView calendar = onPage(0, R.id.act_detail_calendarView);
        waitUntil(() -> calendar.getEvents().size() == 4);
        // Clicking at 15:00 still selects Jan 26, which holds the 09:00 and 10:00 events.
        calendar.clickDay(AppUtils.toCalendar(new DateTime(2024, 1, 26, 15, 0)));
        waitUntil(() -> dialog("LIST_ACT_EVENT_TAG") != null);
        ListActEventsDialogFragment list = dialog("LIST_ACT_EVENT_TAG");
        RecyclerView events = list.getView().findViewById(R.id.list_act_event_dialog_list);
        // Each row contributes its time and its Delete label, with rows in time order.
        waitUntil(() -> texts(events).equals(Arrays.asList("09:00 AM", "Delete", "10:00 AM", "Delete")));

        click(events.getChildAt(0).findViewById(R.id.widget_act_event_delete));
        waitUntil(() -> texts(events).equals(Arrays.asList("10:00 AM", "Delete")));
        // Deleting also reloads the calendar, which drops from 4 entries to 3.
        waitUntil(() -> calendar.getEvents().size() == 3);

        click(list.getView().findViewById(R.id.list_act_event_dialog_add_new));
        AddActEventsDialogFragment add = dialog("ADD_ACT_EVENT_TAG");
        assertEquals(new LocalDate(2024, 1, 26),
                new LocalDate(add.getArguments().getSerializable(AddActEventsDialogFragment.actEventTimeKey)));
        // Opening the add dialog from the list dismisses the list dialog.
        assertNull(dialog("LIST_ACT_EVENT_TAG"));
    }

    @Test
    public void badgesTabShowsEveryBadgeWithItsProgressAndAwardedOnesFull() {
        createSmokingAct();
        // Badge 3 is recorded as awarded, which is why the 7-day cell is full although the streak
        // is 2 days.
        inBackground(() -> database().getBadgeDao().insert(ActBadgeRelation.of(3L, actId)));
        openSmokingAct();
        RecyclerView badges = onPage(1, R.id.badges_list);
        waitUntil(() -> badges.getChildCount() == 9);
        assertEquals(2, ((GridLayoutManager) badges.getLayoutManager()).getSpanCount());
        int[] images = {R.drawable.ic_1_day, R.drawable.ic_3_day, R.drawable.ic_7_day, R.drawable.ic_14_day};
        // The other cells show the 2-day streak against their length: shown as 100 for the 1-day
        // badge, 2/3 truncated to 66, and 2/14 truncated to 14.
        int[] progress = {100, 66, 100, 14};
        for (int i = 0; i < images.length; i++) {
            assertBadge(badges.getChildAt(i), images[i], progress[i]);
        }
    }

    @Test
    public void statsTabShowsTotalsAndChartsCostPerPeriodAndImpact() {
        openSmokingAct();
        LineChart chart = onPage(2, R.id.chart_cost_period);
        TextView money = view(R.id.money_spent_stat);
        waitForTasks();
        assertEquals("4", text(R.id.stats_total_relapse));
        assertEquals("14d ", text(R.id.stats_longest_streak));
        assertEquals("1h ", text(R.id.state_shortest_streak));
        assertEquals("14.50 USD", money.getText().toString());
        assertEquals("1h 50m ", text(R.id.time_spent_stat));
        // Per day: Jan 12 is 5, Jan 26 is 3+2 = 5, and Jan 30 is 4.5.
        assertChart(chart, "MONEY in USD", 5f, 5f, 4.5f);
        ((Spinner) view(R.id.impact_type_spinner)).setSelection(1);
        waitUntil(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getLabel().startsWith("TIME"));
        // Per day in minutes: 30, then 15+45 = 60, then 20.
        assertChart(chart, "TIME in MINUTE(S)", 30f, 60f, 20f);
        // Lets the impact-type query finish so the period change below is checked on its own.
        waitForTasks();
        ((Spinner) view(R.id.period_spinner)).setSelection(1);
        waitUntil(() -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == 2);
        // The second period keeps Jan 12 alone (30) and groups the other three events (15+45+20 =
        // 80).
        assertChart(chart, "TIME in MINUTE(S)", 30f, 80f);

        // The latest selection stays charted when an earlier selection's query ends after it.
        waitForTasks();
        // A concurrent list, since tasks may be added from a thread other than the test's.
        List<Runnable> held = new CopyOnWriteArrayList<>();
        Executor pool = io;
        // Until restored, io only records each task; held tasks are not counted in unfinished, so
        // waitForTasks must not be called while tasks are held.
        io = held::add;
        ((Spinner) view(R.id.impact_type_spinner)).setSelection(0);
        idle();
        ((Spinner) view(R.id.period_spinner)).setSelection(0);
        idle();
        io = pool;
        // Runs the held tasks newest first, each to completion through inBackground before the
        // next, so the query from the earlier selection ends last.
        for (int i = held.size() - 1; i >= 0; i--) {
            // Executors.callable only wraps the Runnable for inBackground; its result i is unused.
            inBackground(Executors.callable(held.get(i), i));
            idle();
        }
        waitForTasks();
        // The money-by-day chart, from the last selection, must survive the older query's late
        // result.
        assertChart(chart, "MONEY in USD", 5f, 5f, 4.5f);
    }

    static void assertChart(LineChart chart, String label, float... costs) {
        // Checks only the first data set: its label and each entry's y value in order, within
        // 0.001.
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(label, set.getLabel());
        assertEquals(costs.length, set.getEntryCount());
        for (int i = 0; i < costs.length; i++) {
            assertEquals(costs[i], set.getEntryForIndex(i).getY(), 0.001f);
        }
    }

    static List<Long> awarded(long act) {
        List<Long> awarded = new ArrayList<>();
        // Badge rows whose act id is null are skipped; the rest give this act's awarded badge ids
        // in the DAO's order.
        for (BadgeDao.ActDetail detail : inBackground(() -> database().getBadgeDao().getDetailsByActId(act).blockingGet())) {
            if (detail.getActId() != null) {
                awarded.add(detail.getBadgeId());
            }
        }
        return awarded;
    }

    static void runRewardJob() {
        // Starts the job directly with null parameters, then waits until the shadow records that
        // the job called jobFinished.
        BadgeRewardService job = Robolectric.buildService(BadgeRewardService.class).create().get();
        job.onStartJob(null);
        waitUntil(() -> shadowOf(job).getIsJobFinished());
    }

    @Test
    public void badgeRewardJobRecordsEachActsCompletedStreakBadgesOnceAndNotifies() {
        long sugar = createAct("Sugar", ImpactType.MONEY);
        addEvent(sugar, new DateTime(2024, 1, 20, 9, 0), 1f, 0f);
        long soda = createAct("Soda", ImpactType.MONEY);
        addEvent(soda, new DateTime(2024, 1, 30, 11, 0), 1f, 0f);
        NotificationManager notifications = (NotificationManager) Quitsy.getAppComponent().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        runRewardJob();
        // The first run awards badges and posts a notification on the GEN_NOTIF channel.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("GEN_NOTIF", shown.getChannelId());
        assertEquals("Congratulations!", shown.extras.getString(Notification.EXTRA_TITLE));
        // Cleared so that the second run's notification count starts from zero.
        notifications.cancelAll();
        runRewardJob();
        // The rerun finds nothing new to award, so it posts nothing.
        assertEquals(0, shadowOf(notifications).size());
        // Sugar's streak runs from Jan 20 9:00, 12d 3h, and Soda's from Jan 30 11:00, 2d 1h, so
        // Sugar holds three badges and Soda one, each listed once despite two runs.
        assertEquals(Arrays.asList(1L, 2L, 3L), awarded(sugar));
        assertEquals(Arrays.asList(1L), awarded(soda));
    }
}
