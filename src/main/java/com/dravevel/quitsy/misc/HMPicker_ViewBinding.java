/*
 * Finds the hour and minute NumberPickers by id under the given view and assigns them to the
 * HMPicker's fields; unbind nulls both and throws if called again. ButterKnife.bind finds this
 * class by the name HMPicker_ViewBinding.
 */
package com.dravevel.quitsy.misc;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class HMPicker_ViewBinding implements Unbinder {

    private HMPicker target;

    public HMPicker_ViewBinding(HMPicker target, View source) {
        this.target = target;
        target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hm_picker_hour, "field 'hourPicker'",
                NumberPicker.class);
        target.minutePicker = Utils.findRequiredViewAsType(source, R.id.hm_picker_minute, "field 'minutePicker'",
                NumberPicker.class);
    }

    @Override
    public void unbind() {
        HMPicker target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.hourPicker = null;
        target.minutePicker = null;
    }
}
