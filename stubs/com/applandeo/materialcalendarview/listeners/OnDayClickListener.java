// Stand-in for Material Calendar View's OnDayClickListener (com.applandeo.materialcalendarview),
// which is not served. Same single method as the published interface.
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {

    void onDayClick(EventDay eventDay);
}
