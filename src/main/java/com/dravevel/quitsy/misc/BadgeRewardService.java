package com.dravevel.quitsy.misc;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.badges.BadgeManager;

/**
 * Scheduled job that inserts missing badges away from the main thread.
 */
public class BadgeRewardService extends JobService {

    final b.b.b.a_2 disposables = new b.b.b.a_2();
    final BadgeManager badgeRepository = Quitsy.getAppComponent().badgeManager();

    @Override
    public boolean onStartJob(JobParameters parameters) {

        // The boolean result is passed to jobFinished as its reschedule flag. An error is only
        // logged.
        disposables.a(badgeRepository.insertMissingBadges()
                        .b(b.b.g.a_2.c())
                        .a(b.b.g.a_2.a())
                        .a(
                                finished -> finishJob(parameters, finished),
                                t -> {
                                    d.a.a_2.a(t);
                                }
                        )
        );

        // The job stays active until the subscription calls finishJob
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        // Returning false tells JobScheduler not to reschedule a job that was stopped before it
        // finished.
        disposables.a();
        disposables.c();
        return false;
    }

    private void finishJob(JobParameters parameters, Boolean retry) {
        jobFinished(parameters, retry);
    }
}
