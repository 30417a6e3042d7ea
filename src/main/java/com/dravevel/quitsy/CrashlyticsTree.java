package com.dravevel.quitsy;

import android.util.Log;

import com.crashlytics.android.a_2;

/**
 * Logging tree that forwards qualifying log lines to crash reporting.
 */
public class CrashlyticsTree extends d.a.a_2.a_3 {


    @Override
    protected void a(int priority, String tag, String message, Throwable t) {
        a_2.a(priority, tag, message);

        // The throwable is reported separately, and only when one is present.
        if (t != null) {
            a_2.a(t);
        }
    }

    /**
     * Log.WARN is 5, so only ERROR (6) and ASSERT (7) pass.
     */
    @Override
    protected boolean a(String tag, int priority) {
        //Send only error messages and crashes to Crashlytics
        return (priority > Log.WARN);
    }
}
