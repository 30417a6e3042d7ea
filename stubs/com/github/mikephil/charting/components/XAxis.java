// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting), which is not served.
// Only what AxisBase keeps (the value formatter); no positions or labels are computed.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
