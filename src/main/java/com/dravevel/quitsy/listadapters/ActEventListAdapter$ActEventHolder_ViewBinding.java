/*
 * Looks up the row's time text view and delete view by id in the inflated row and stores them in
 * the holder's fields; unbind nulls them again. ButterKnife.bind finds this class by the holder's
 * binary name plus _ViewBinding, so renaming either side breaks binding.
 */
package com.dravevel.quitsy.listadapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class ActEventListAdapter$ActEventHolder_ViewBinding implements Unbinder {

    private ActEventListAdapter.ActEventHolder target;

    public ActEventListAdapter$ActEventHolder_ViewBinding(
            ActEventListAdapter.ActEventHolder target,
            View source) {
        this.target = target;
        target.eventTime = Utils.findRequiredViewAsType(source, R.id.widget_act_event_time, "field 'eventTime'", TextView
                .class);
        target.delete = Utils.findRequiredView(source, R.id.widget_act_event_delete, "field 'delete'");
    }

    @Override
    public void unbind() {
        ActEventListAdapter.ActEventHolder target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.eventTime = null;
        target.delete = null;
    }
}
