// Stand-in for Crashlytics (com.crashlytics.android), which is not served. It is a Fabric kit
// whose log calls accept the line or exception and send, store or print nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    public Crashlytics() {
    }

    public static void log(int priority, String tag, String msg) {
    }

    public static void logException(Throwable throwable) {
    }
}
