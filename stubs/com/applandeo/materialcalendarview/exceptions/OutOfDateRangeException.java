// Stand-in for Material Calendar View's OutOfDateRangeException (com.applandeo.materialcalendarview),
// which is not served. Thrown by the CalendarView stand-in's setDate for a date past the maximum.
package com.applandeo.materialcalendarview.exceptions;

public class OutOfDateRangeException extends Exception {

    public OutOfDateRangeException(String message) {
        super(message);
    }
}
