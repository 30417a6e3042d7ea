// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting), which is not served.
// Keeps the data sets it is given (the published constructor takes ILineDataSet...; here the
// LineDataSet stand-in is the only kind).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }
}
