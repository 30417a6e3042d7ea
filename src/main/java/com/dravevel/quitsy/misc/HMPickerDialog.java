/*
 * Shows an HMPicker in an AlertDialog with OK and Cancel buttons, both routed to this class's
 * onClick. OK hands the picker's current duration to the optional OnDurationSetListener; Cancel
 * dismisses.
 */
package com.dravevel.quitsy.misc;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dravevel.quitsy.R;

import org.joda.time.Duration;

public class HMPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private HMPicker picker;
    private OnDurationSetListener listener;

    public HMPickerDialog(Context context, OnDurationSetListener listener) {

        super(context);

        this.listener = listener;

        // The cast requires the hm_picker_dialog layout's root to be an HMPicker; otherwise it
        // throws ClassCastException.
        picker = (HMPicker) getLayoutInflater().inflate(R.layout.hm_picker_dialog, null);

        setView(picker);

        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case BUTTON_NEGATIVE:
                this.dismiss();
                break;
            case BUTTON_POSITIVE:
                if (listener != null) {
                    // Reports Duration.ZERO if the user never changed either picker.
                    listener.onDurationSet(picker.getCurrentDuration());
                }
                break;
            default:
                break;
        }
    }

    public interface OnDurationSetListener {
        void onDurationSet(Duration duration);
    }
}
