/*
 * Connects ActOverviewFragment's four view fields to views found by id in the inflated layout, and
 * clears them on unbind. findRequiredViewAsType fails when a view is missing or of another type,
 * and uses the quoted field name in its message.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;
import com.applandeo.materialcalendarview.CalendarView;

public class ActOverviewFragment_ViewBinding implements Unbinder {
    private ActOverviewFragment target;

    public ActOverviewFragment_ViewBinding(ActOverviewFragment target, View source) {
        this.target = target;

        target.calendarView = Utils.findRequiredViewAsType(source, R.id.act_detail_calendarView, "field 'calendarView'", CalendarView.class);
        target.actNameView = Utils.findRequiredViewAsType(source, R.id.act_detail_act_name, "field 'actNameView'", TextView.class);
        target.actAbstinenceView = Utils.findRequiredViewAsType(source, R.id.act_detail_abstinence_text, "field 'actAbstinenceView'", TextView.class);
        target.nextBadgeListView = Utils.findRequiredViewAsType(source, R.id.act_detail_next_badge_list, "field 'nextBadgeListView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActOverviewFragment target = this.target;
        // The first unbind clears target, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarView = null;
        target.actNameView = null;
        target.actAbstinenceView = null;
        target.nextBadgeListView = null;
    }
}
