package com.dravevel.quitsy.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.dravevel.quitsy.R;
import com.applandeo.materialcalendarview.CalendarView;

public class ActOverviewFragment_ViewBinding implements Unbinder {
    private ActOverviewFragment target;

    public ActOverviewFragment_ViewBinding(ActOverviewFragment target, View source) {
        this.target = target;

        target.calendarView = c_2.a(source, R.id.act_detail_calendarView, "field 'calendarView'", CalendarView.class);
        target.actNameView = c_2.a(source, R.id.act_detail_act_name, "field 'actNameView'", TextView.class);
        target.actAbstinenceView = c_2.a(source, R.id.act_detail_abstinence_text, "field 'actAbstinenceView'", TextView.class);
        target.nextBadgeListView = c_2.a(source, R.id.act_detail_next_badge_list, "field 'nextBadgeListView'", RecyclerView.class);
    }
}
