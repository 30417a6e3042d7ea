/*
 * Shows a NumberPicker bounded by the given minimum and maximum in an AlertDialog; OK passes the
 * picked value to the optional listener and Cancel dismisses. Both buttons route to this class's
 * onClick.
 */
package com.dravevel.quitsy.misc;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.dravevel.quitsy.R;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private NumberPicker picker;
    private OnNumberSelectedListener listener;

    public NumberPickerDialog(Context context, int minValue, int maxValue,
                              OnNumberSelectedListener listener) {

        super(context);

        this.listener = listener;

        // The layout's root must be a NumberPicker, or the cast throws.
        picker = (NumberPicker) getLayoutInflater().inflate(R.layout.number_picker_dialog, null);

        setView(picker);
        // NumberPicker raises its value to minValue when it starts below it, so the dialog opens
        // at minValue, for example 1 for a range of 1 to 10.
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);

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
                    listener.onNumberSelected(picker.getValue());
                }
                break;
            default:
                break;
        }
    }

    public interface OnNumberSelectedListener {
        void onNumberSelected(int number);
    }
}
