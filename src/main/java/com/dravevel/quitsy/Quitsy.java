/*
 * Application subclass that sets up process-wide services at launch: Crashlytics logging through
 * Timber, a global RxJava error handler, the dependency component, two hourly background jobs, a
 * notification channel, and mobile ads. The component sits in a static field so that code without
 * an injector, such as AppUtils, reaches it through getAppComponent. onCreate fixes the order:
 * logging first, then the error handler, then the component, and only then the jobs.
 */
package com.dravevel.quitsy;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Build;
import android.text.format.DateUtils;

import com.crashlytics.android.Crashlytics;
import com.dravevel.quitsy.di.AppModule;
import com.dravevel.quitsy.misc.BadgeRewardService;
import com.dravevel.quitsy.misc.QuoteRefreshJobService;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;

import org.joda.time.DateTimeZone;

import timber.log.Timber;

public class Quitsy extends Application {

    /**
     * Package-private and static, it is set in initAppComponent and stays null until onCreate has
     * run.
     */
    static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Handles every error that RxJava could not deliver to a subscriber. I/O and interruption
     * errors are dropped. NullPointerException, IllegalArgumentException and IllegalStateException
     * go to the thread's uncaught exception handler. Everything else is logged by Timber at error
     * level, which CrashlyticsTree passes on to Crashlytics.
     */
    private static void handleUndeliverable(Throwable e) {

        // An error wrapped in UndeliverableException is judged by its cause. A null cause matches none of the checks
        // below and reaches the log call.
        if (e instanceof UndeliverableException) {
            e = e.getCause();
        }

        if ((e instanceof IOException) || (e instanceof SocketException)) {
            return;
        }

        if (e instanceof InterruptedException) {
            return;
        }

        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            // Passing these to the uncaught exception handler treats them like a crash on the
            // current thread.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } else if (e instanceof IllegalStateException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } else {
            Timber.e(e, "Undeliverable exception received, not sure what to do");
        }
    }

    private void initAppComponent() {
        // An existing component is kept, so repeated calls reuse the same graph.
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder().setAppModule(new AppModule(getApplicationContext())).build();
        }
        // Both getters are called only to force creation, so the monitor starts posting sign-in
        // events and the chat manager is built at startup instead of on first use.
        appComponent.getAuthStateMonitor();
        appComponent.getChatManager();
    }

    private void initAds() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

    private void scheduleJobs() {
        JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            throw new RuntimeException("Failed to resolve JobScheduler service.");
        }
        // The ids 13579 and 97531 must stay distinct, because scheduling a job under an id already
        // in use replaces that job.
        JobInfo.Builder badgeRewardJob = new JobInfo.Builder(13579, new ComponentName(this, BadgeRewardService.class));
        // The job repeats at most once per hour, and the system picks the exact run time within
        // each period.
        badgeRewardJob.setPeriodic(DateUtils.HOUR_IN_MILLIS);

        if (jobScheduler.schedule(badgeRewardJob.build()) == JobScheduler.RESULT_FAILURE) {
            Timber.e("Failed to schedule reward job!");
        }

        JobInfo.Builder quoteJob = new JobInfo.Builder(97531, new ComponentName(this, QuoteRefreshJobService.class));
        quoteJob.setPeriodic(DateUtils.HOUR_IN_MILLIS);
        if (jobScheduler.schedule(quoteJob.build()) == JobScheduler.RESULT_FAILURE) {
            Timber.e("Failed to schedule reward job!");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = getString(R.string.general_notif_channel_name);
            String description = getString(R.string.general_notif_channel_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notifications must name the channel id GEN_NOTIF to post on this channel.
            NotificationChannel channel = new NotificationChannel("GEN_NOTIF", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            } else {
                Timber.e("Failed to get Notification Manager to register notification channel.");
            }
        }
    }

    private void registerRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(error -> {
            handleUndeliverable(error);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DateTimeZone.setDefault(DateTimeZone.getDefault());

        // Crashlytics is set up before the tree is planted because CrashlyticsTree calls
        // Crashlytics on every error log.
        Fabric.with(this, new Crashlytics());
        Timber.plant(new CrashlyticsTree());

        // The handler is registered before the component is built, so undeliverable errors raised
        // while creating the monitor or chat manager reach handleUndeliverable.
        registerRxErrorHandler();
        initAppComponent();
        scheduleJobs();
        initAds();
    }
}
