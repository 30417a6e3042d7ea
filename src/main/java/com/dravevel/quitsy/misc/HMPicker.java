/*
 * Provides a compound view with an hour and a minute NumberPicker whose combined value is kept as
 * a Joda Duration. Construction inflates the two pickers into this FrameLayout and reads their
 * bounds from XML attributes; onFinishInflate then binds the pickers, attaches one shared change
 * listener and applies the bounds. Each change recomputes currentDuration from both pickers and
 * forwards it to an optional DurationChangeListener, while getCurrentDuration returns the last
 * computed value.
 */
package com.dravevel.quitsy.misc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevel.quitsy.R;

import org.joda.time.Duration;

public class HMPicker extends FrameLayout {

    @BindView(R.id.hm_picker_hour)
    NumberPicker hourPicker;

    @BindView(R.id.hm_picker_minute)
    NumberPicker minutePicker;

    private int minuteMinValue, minuteMaxValue;
    private int hourMinValue, hourMaxValue;

    /**
     * Only onValueChanged updates this, so getCurrentDuration returns zero until a picker reports
     * a change, whatever the pickers display.
     */
    Duration currentDuration = Duration.ZERO;

    private DurationChangeListener durationChangeListener = null;

    /**
     * One listener instance serves both pickers, since onValueChanged reads both pickers' values
     * rather than its arguments.
     */
    private NumberPicker.OnValueChangeListener valueChangeListener =
            (numberPicker, oldVal, newVal) -> onValueChanged(numberPicker, oldVal, newVal);

    public HMPicker(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public HMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public HMPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public HMPicker(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        LayoutInflater inflator =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflator.inflate(R.layout.hm_picker, this);
        // Bounds are read only when XML attributes are present; unset attributes default to 0–100
        // for hours and 0–59 for minutes.
        if (attrs != null) {
            final TypedArray attributes = context.obtainStyledAttributes(attrs,
                    R.styleable.HMPicker, defStyleAttr, defStyleRes);
            hourMinValue = attributes.getInt(R.styleable.HMPicker_hourMin, 0);
            hourMaxValue = attributes.getInt(R.styleable.HMPicker_hourMax, 100);

            minuteMinValue = attributes.getInt(R.styleable.HMPicker_minuteMin, 0);
            minuteMaxValue = attributes.getInt(R.styleable.HMPicker_minuteMax, 59);
            attributes.recycle();
        }
    }

    private void onValueChanged(NumberPicker numberPicker, int oldVal, int newVal) {
        // Example: hour 2 and minute 30 give 2 hours plus 30 minutes, a Duration of 150 minutes.
        this.currentDuration = Duration.standardHours(hourPicker.getValue()).plus(Duration.standardMinutes(minutePicker.getValue()));
        if (durationChangeListener != null) {
            durationChangeListener.onDurationChanged(currentDuration);
        }
    }

    public Duration getCurrentDuration() {
        return currentDuration;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs after the constructor, so the bounds read in init are already set
        // when they are applied below.
        ButterKnife.bind(this, getRootView());

        hourPicker.setOnValueChangedListener(valueChangeListener);
        minutePicker.setOnValueChangedListener(valueChangeListener);

        hourPicker.setMinValue(hourMinValue);
        minutePicker.setMinValue(minuteMinValue);

        hourPicker.setMaxValue(hourMaxValue);
        minutePicker.setMaxValue(minuteMaxValue);
    }

    public void setDurationChangeListener(DurationChangeListener durationChangeListener) {
        this.durationChangeListener = durationChangeListener;
    }

    interface DurationChangeListener {
        void onDurationChanged(Duration duration);
    }
}
