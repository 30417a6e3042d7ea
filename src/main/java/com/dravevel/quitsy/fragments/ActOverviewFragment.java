/*
 * Shows one act: its name, how long it has been since its latest event, a calendar marking each
 * event day, and the next badges with their progress. The act id comes from the arguments in
 * onCreate and is replaced by saved state in onActivityCreated. Each start sets up the calendar
 * and badge list, then runs three database loads that work on the io scheduler, deliver on the
 * main thread, and are held in the shared disposables. Bus events for created or deleted events
 * reload the calendar. Tapping a day counts that day's events and posts a bus event to list them
 * or to add one.
 */
package com.dravevel.quitsy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Constants;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.listadapters.BadgeListAdapter;
import com.dravevel.quitsy.model.StreakCounter;
import com.dravevel.quitsy.persistence.dao.ActDao;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

import timber.log.Timber;

public class ActOverviewFragment extends BaseFragment implements BusEvent.EventMarker {
    /**
     * One key serves both the arguments bundle and the saved instance state.
     */
    private static String actIdKey = "ACT_ID";

    private Long actId = Constants.NO_ID;

    @BindView(R.id.act_detail_calendarView)
    CalendarView calendarView;
    @BindView(R.id.act_detail_act_name)
    TextView actNameView;
    @BindView(R.id.act_detail_abstinence_text)
    TextView actAbstinenceView;
    @BindView(R.id.act_detail_next_badge_list)
    RecyclerView nextBadgeListView;

    /**
     * The adapter gets wrapContent so it can size its item layouts to their content.
     */
    private BadgeListAdapter badgeAdapter = new BadgeListAdapter(badgeManager,
            ActOverviewFragment::wrapContent);

    /**
     * Mutates the given params in place and returns the same object.
     */
    private static ViewGroup.LayoutParams wrapContent(ViewGroup.LayoutParams layout) {
        layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return layout;
    }

    public static ActOverviewFragment newInstance(Long actId) {
        ActOverviewFragment fragment = new ActOverviewFragment();
        Bundle args = new Bundle();
        args.putLong(actIdKey, actId);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadCalendarEvents() {
        // The query and the mapping to calendar days run on the io thread, and only setEvents runs
        // on the main thread.
        disposables.add(database.getActEventDao().getEventsForAct(actId)
                .map(this::toCalendarDays)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(calendarView::setEvents)
        );
    }

    private List toCalendarDays(List<ActEvent> events) {
        // Every event day gets the same cancel icon.
        return displayHelper.createCalendarDays(events, R.drawable.ic_cancel);
    }

    private void loadNextBadges() {
        // computeBadgeProgress blocks inside map, which runs on the io scheduler here.
        disposables.add(database.getBadgeDao().getRecordSummaries(actId)
                .map(this::computeBadgeProgress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(badgeAdapter::setBadges, Timber::e)
        );
    }

    private void loadActDetails() {
        disposables.add(database.getActDao().getActWithEvent(actId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showActDetails, Timber::e)
        );
    }

    private void restoreState(Bundle state) {
        // A null bundle keeps the current id, and a bundle without the key yields 0 from getLong.
        if (state != null) {
            actId = state.getLong(actIdKey);
        }
    }

    private void showActDetails(ActDao.ActWithEvent actWithEvent) {
        actNameView.setText(actWithEvent.getAct().getName());
        actAbstinenceView.setText(displayHelper.formatActEventTime(actWithEvent.getEvent()));
    }

    private void onDayClick(EventDay eventDay) {
        DateTime day = AppUtils.toDateTime(eventDay.getCalendar());
        openEventsOnDate(day);
    }

    private void openEventsOnDate(DateTime time) {
        // Counts this act's events on the tapped day before deciding which bus event to post.
        disposables.add(database.getActEventDao().countEventsOn(actId, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventCount -> {
                    postDateEvent(time, eventCount);
                }, Timber::e)
        );
    }

    /**
     * eventCount is the count returned by countEventsOn. A positive count lists that day's
     * events. Zero opens event creation for that day instead.
     */
    private static void postDateEvent(DateTime time, Long eventCount) {
        if (eventCount > 0) {
            EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.LIST_ACT_EVENTS_ON_DATE, time)
                    .build());
        } else {
            EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.ADD_ACT_EVENT, time).build());
        }
    }

    private List computeBadgeProgress(List<StreakCounter> badges) {
        // Blocks until every tracker has its progress set; the same list, now updated, goes to the
        // adapter.
        return badgeManager.getProgressForList(badges, actId).blockingGet();
    }

    private void setupCalendar() {
        try {
            // A range error from setDate is logged, and setup carries on.
            calendarView.setDate(Calendar.getInstance());
        } catch (com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException e) {
            Timber.e(e);
        }
        // Caps the calendar at today, so later days are not offered.
        calendarView.setMaximumDate(Calendar.getInstance());
        calendarView.setOnDayClickListener(eventDay -> onDayClick(eventDay));
    }

    private void setupBadgeList() {
        nextBadgeListView.setHasFixedSize(true);
        nextBadgeListView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        nextBadgeListView.setAdapter(badgeAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments first; onActivityCreated may then overwrite actId from saved state
        // after recreation.
        restoreState(getArguments());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so all three loads repeat each time the fragment starts again.
        setupCalendar();
        setupBadgeList();
        loadCalendarEvents();
        loadActDetails();
        loadNextBadges();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // Only the calendar reloads here; the abstinence text and badge list refresh on the next
        // start.
        switch (event.getType()) {
            case NEW_ACT_EVENT_CREATED:
            case ACT_EVENT_DELETED:
                loadCalendarEvents();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that restoreState in onActivityCreated recovers the same act after recreation.
        outState.putLong(actIdKey, actId);
    }
}
