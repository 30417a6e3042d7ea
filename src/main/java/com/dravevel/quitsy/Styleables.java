package com.dravevel.quitsy;

/**
 * Attribute arrays read by the app's own views (HMPicker is the only reader). Each array is the one
 * aapt builds for the declare-styleable of the same name, so its indices follow R.styleable.
 */
public final class Styleables {

    public static final class PickerStyleables {
        public static final int[] HMPicker = R.styleable.HMPicker;
    }
}
