// Stand-in for Material Calendar View's CalendarView (com.applandeo.materialcalendarview), which is
// not served. A plain view that keeps the shown date, the maximum date, the event days and the
// day-click listener it is given; it draws no month grid. clickDay(Calendar) (not in the published
// API) does what a tap on a day cell does in the real view: the listener gets that day's EventDay,
// or a new EventDay for the day when none is marked.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends LinearLayout {

    private final List<EventDay> events = new ArrayList<>();
    private Calendar date = Calendar.getInstance();
    private Calendar maximumDate;
    private OnDayClickListener onDayClickListener;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEvents(List<EventDay> eventDays) {
        events.clear();
        events.addAll(eventDays);
        invalidate();
    }

    public void setDate(Calendar date) throws OutOfDateRangeException {
        if (maximumDate != null && startOfDay(date).after(startOfDay(maximumDate))) {
            throw new OutOfDateRangeException("SET DATE EXCEEDS THE MAXIMUM DATE");
        }
        this.date = date;
    }

    public void setMaximumDate(Calendar calendar) {
        this.maximumDate = calendar;
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    /** Stand-in only: the event days kept from setEvents. */
    public List<EventDay> getEvents() {
        return new ArrayList<>(events);
    }

    /** Stand-in only: a tap on the cell of the given day. */
    public void clickDay(Calendar day) {
        if (onDayClickListener == null) {
            return;
        }
        Calendar cell = startOfDay(day);
        for (EventDay eventDay : events) {
            if (startOfDay(eventDay.getCalendar()).equals(cell)) {
                onDayClickListener.onDayClick(eventDay);
                return;
            }
        }
        onDayClickListener.onDayClick(new EventDay(cell));
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
