package com.dravevel.quitsy.listadapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.dravevel.quitsy.R;

/**
 * Looks up the three row views by id and stores them in the holder.
 */
public class ActListAdapter$ActViewHolder_ViewBinding implements Unbinder {

    private ActListAdapter.ActViewHolder target;

    public ActListAdapter$ActViewHolder_ViewBinding(ActListAdapter.ActViewHolder target, View source) {
        this.target = target;
        target.actNameView = c_2.a(source, R.id.actName, "field 'actNameView'", AppCompatTextView
                .class);
        target.actAbstinenceView =
                c_2.a(source, R.id.actAbstinenceTime, "field 'actAbstinenceView'",
                        AppCompatTextView.class);
        target.optionsView = c_2.a(source, R.id.actOptions, "field 'optionsView'");
    }

    @Override
    public void unbind() {
        ActListAdapter.ActViewHolder target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.actNameView = null;
        target.actAbstinenceView = null;
        target.optionsView = null;
    }
}
