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
import com.dravevel.quitsy.persistence.entities.ActEvent;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.j;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.m;

/**
 * Shows one act's name, its calendar of events and its upcoming badges. actId stays NO_ID until
 * restoreState finds a stored value.
 */
public class ActOverviewFragment extends BaseFragment implements BusEvent.EventMarker {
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

    private BadgeListAdapter badgeAdapter = new BadgeListAdapter(preferenceStore,
            ActOverviewFragment::wrapContent);

    /**
     * Changes the given params in place and returns the same object.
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
        disposables.a(database.getEventCostDao().getEvents(actId)
                .a(this::toCalendarDays)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(calendarView::setEvents)
        );
    }

    private List toCalendarDays(List<ActEvent> events) {
        return dataManager.createCalendarDays(events, R.drawable.ic_cancel);
    }

    private void loadNextBadges() {
        disposables.a(database.getBadgeDao().getNextBadges(actId)
                .a(this::computeBadgeProgress)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(badgeAdapter::setBadges, d.a.a_2::a)
        );
    }

    private void loadActDetails() {
        disposables.a(database.getActDao().getActWithLastEvent(actId)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::showActDetails, d.a.a_2::a)
        );
    }

    /**
     * Called with the arguments in onCreate and with the saved state in onActivityCreated. Both
     * use actIdKey, so a saved value overrides the argument.
     */
    private void restoreState(Bundle state) {
        if (state != null) {
            actId = state.getLong(actIdKey);
        }
    }

    private void showActDetails(ActDao.ActWithEvent actWithEvent) {
        actNameView.setText(actWithEvent.getAct().getName());
        actAbstinenceView.setText(dataManager.formatActEventTime(actWithEvent.getEvent()));
    }

    private void onDayClick(j eventDay) {
        org.a.a.b_2 day = AppUtils.calendarToDateTime(eventDay.b());
        openEventsOnDate(day);
    }

    private void openEventsOnDate(org.a.a.b_2 time) {
        disposables.a(database.getEventCostDao().countEventsOnDate(actId, time)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(eventId -> {
                    postDateEvent(time, eventId);
                }, d.a.a_2::a)
        );
    }

    /**
     * eventId holds the count returned by countEventsOnDate. A positive count lists that day's
     * events. Zero opens event creation for that day instead.
     */
    private static void postDateEvent(org.a.a.b_2 time, Long eventId) {
        if (eventId > 0) {
            org.greenrobot.eventbus.c_2.a().c(new BusEvent.Builder(BusEvent.EventType.LIST_ACT_EVENTS_ON_DATE, time)
                    .build());
        } else {
            org.greenrobot.eventbus.c_2.a().c(new BusEvent.Builder(BusEvent.EventType.ADD_ACT_EVENT, time).build());
        }
    }

    private List computeBadgeProgress(List<StreakCounter> pairs) {
        return preferenceStore.getProgressForList(pairs, actId).a();
    }

    /**
     * A setDate failure is only logged, so the maximum date and click listener are still set. The
     * maximum date keeps future days from being picked, which the add dialog would reject anyway.
     */
    private void setupCalendar() {
        try {
            calendarView.setDate(Calendar.getInstance());
        } catch (com.applandeo.materialcalendarview.b.a_2 e) {
            d.a.a_2.a(e);
        }
        calendarView.setMaximumDate(Calendar.getInstance());
        calendarView.setOnDayClickListener(eventDay -> onDayClick(eventDay));
    }

    private void setupBadgeList() {
        nextBadgeListView.setHasFixedSize(true);
        nextBadgeListView.setItemAnimator(new androidx.recyclerview.widget.c_2());
        nextBadgeListView.setAdapter(badgeAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        ButterKnife.a(this, view);
        return view;
    }

    /**
     * Views are set up before loading so the results always have an adapter and listener to go to.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupCalendar();
        setupBadgeList();
        loadCalendarEvents();
        loadActDetails();
        loadNextBadges();
    }

    /**
     * Only event creation and deletion refresh the view, and only the calendar is reloaded. Act
     * details and badge progress keep their earlier values.
     */
    @m(a = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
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
        outState.putLong(actIdKey, actId);
    }
}
