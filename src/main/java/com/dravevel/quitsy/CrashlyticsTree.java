/*
 * A Timber tree that forwards error-level logs, and any attached throwable, to Crashlytics.
 */
package com.dravevel.quitsy;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {


    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Timber calls log only after isLoggable passes, so only ERROR and ASSERT priorities reach
        // this method.
        Crashlytics.log(priority, tag, message);

        if (t != null) {
            Crashlytics.logException(t);
        }
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        //Send only error messages and crashes to Crashlytics
        return (priority > Log.WARN);
    }
}
