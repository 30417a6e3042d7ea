package com.dravevel.quitsy.misc;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.badges.BadgeManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Scheduled job that inserts missing badges away from the main thread.
 */
public class BadgeRewardService extends JobService {

    final CompositeDisposable disposables = new CompositeDisposable();
    final BadgeManager badgeRepository = Quitsy.getAppComponent().getBadgeManager();

    @Override
    public boolean onStartJob(JobParameters parameters) {

        // The boolean result is passed to jobFinished as its reschedule flag. An error is logged
        // and the job finishes, asking to be retried.
        disposables.add(badgeRepository.insertMissingBadges()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.computation())
                        .subscribe(
                                finished -> finishJob(parameters, finished),
                                t -> {
                                    Timber.e(t);
                                    finishJob(parameters, true);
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
        disposables.dispose();
        disposables.clear();
        return false;
    }

    private void finishJob(JobParameters parameters, Boolean retry) {
        jobFinished(parameters, retry);
    }
}
