/*
 * Looks up the act name text, abstinence time text and options view by id in an inflated row and
 * stores them in an ActViewHolder; unbind nulls the three fields. ButterKnife.bind locates this
 * class by the holder's binary name with _ViewBinding appended.
 */
package com.dravevel.quitsy.listadapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class ActListAdapter$ActViewHolder_ViewBinding implements Unbinder {

    private ActListAdapter.ActViewHolder target;

    public ActListAdapter$ActViewHolder_ViewBinding(ActListAdapter.ActViewHolder target, View source) {
        this.target = target;
        target.actNameView = Utils.findRequiredViewAsType(source, R.id.actName, "field 'actNameView'", AppCompatTextView
                .class);
        target.actAbstinenceView =
                Utils.findRequiredViewAsType(source, R.id.actAbstinenceTime, "field 'actAbstinenceView'",
                        AppCompatTextView.class);
        target.optionsView = Utils.findRequiredView(source, R.id.actOptions, "field 'optionsView'");
    }

    @Override
    public void unbind() {
        ActListAdapter.ActViewHolder target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.actNameView = null;
        target.actAbstinenceView = null;
        target.optionsView = null;
    }
}
