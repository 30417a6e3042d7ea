package com.dravevel.quitsy;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Build;

import b.b.c.f;

import com.dravevel.quitsy.di.AppModule;
import com.dravevel.quitsy.misc.BadgeRewardService;
import com.dravevel.quitsy.misc.QuoteRefreshJobService;

import java.io.IOException;
import java.net.SocketException;

/**
 * Application entry point. onCreate sets up crash reporting and the Rx error handler before
 * building the DI graph, scheduling jobs and starting ads.
 */
public class Quitsy extends Application {

    /**
     * Stays null until initAppComponent runs in onCreate. Callers of getAppComponent, such as
     * AppUtils.requireSignedIn, depend on that having happened.
     */
    static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Handles errors that had no subscriber left to receive them. Network and interrupt errors are
     * dropped. NullPointerException, IllegalArgumentException and IllegalStateException go to the
     * thread's uncaught handler. Anything else is only logged.
     */
    private static void handleUndeliverable(Throwable e) {

        // An error wrapped in f is judged by its cause. A null cause matches none of the checks
        // below and reaches the log call.
        if (e instanceof f) {
            e = e.getCause();
        }

        if ((e instanceof IOException) || (e instanceof SocketException)) {
            return;
        }

        if (e instanceof InterruptedException) {
            return;
        }

        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            // These three types are passed to the thread's own uncaught handler rather than
            // swallowed.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } else if (e instanceof IllegalStateException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } else {
            d.a.a_2.a(e, "Undeliverable exception received, not sure what to do");
        }
    }

    private void initAppComponent() {
        // Built only once. An existing component in the static field is reused.
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder().setAppModule(new AppModule(getApplicationContext())).build();
        }
        // Both results are discarded. They are fetched for their side effects: creating the
        // monitor registers the auth listener.
        appComponent.getAuthStateMonitor();
        appComponent.getAccountRepository();
    }

    private void initAds() {
        com.google.android.gms.ads.i.a(this, "ca-app-pub-0000000000000000~0000000000");
    }

    private void scheduleJobs() {
        JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
        // getSystemService may return null. Startup fails here instead of with a later
        // NullPointerException.
        if (jobScheduler == null) {
            throw new RuntimeException("Failed to resolve JobScheduler service.");
        }
        // The ids 13579 and 97531 must stay distinct, because scheduling a job under an id already
        // in use replaces that job. 3600000 ms is one hour.
        JobInfo.Builder badgeRewardJob = new JobInfo.Builder(13579, new ComponentName(this, BadgeRewardService.class));
        badgeRewardJob.setPeriodic(3600000);

        // A scheduling failure is logged, and startup continues without the job.
        if (jobScheduler.schedule(badgeRewardJob.build()) == JobScheduler.RESULT_FAILURE) {
            d.a.a_2.b("Failed to schedule reward job!");
        }

        JobInfo.Builder quoteJob = new JobInfo.Builder(97531, new ComponentName(this, QuoteRefreshJobService.class));
        quoteJob.setPeriodic(3600000);
        if (jobScheduler.schedule(quoteJob.build()) == JobScheduler.RESULT_FAILURE) {
            d.a.a_2.b("Failed to schedule reward job!");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = getString(R.string.general_notif_channel_name);
            String description = getString(R.string.general_notif_channel_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("GEN_NOTIF", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Without a manager the channel is not created and only an error is logged.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            } else {
                d.a.a_2.b("Failed to get Notification Manager to register notification channel.");
            }
        }
    }

    private void registerRxErrorHandler() {
        b.b.f.a_2.a(error -> {
            handleUndeliverable(error);
        });
    }

    /**
     * Crash reporting and the Rx handler are set up first, so failures in DI, scheduling or ads
     * are still reported.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        org.a.a.f.a(org.a.a.f.a());

        b.a.a.a.c_2.a(this, new com.crashlytics.android.a_2());
        d.a.a_2.a(new CrashlyticsTree());

        registerRxErrorHandler();
        initAppComponent();
        scheduleJobs();
        initAds();
    }
}
