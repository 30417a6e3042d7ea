// Stand-in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting), which is not
// served. Same single method as the published interface.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
