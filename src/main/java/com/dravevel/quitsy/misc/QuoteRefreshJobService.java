package com.dravevel.quitsy.misc;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;

import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.model.Quote;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Scheduled job that fetches a quote and stores it as a serialized string under "QUITSY_QUOTE".
 */
public class QuoteRefreshJobService extends JobService {

    final CompositeDisposable disposables = new CompositeDisposable();
    final ActDisplayHelper quoteRepository = Quitsy.getAppComponent().getActDisplayHelper();

    final SharedPreferences preferences = Quitsy.getAppComponent().getPreferences();

    @Override
    public boolean onStartJob(JobParameters parameters) {

        // The result is delivered on the scheduler given here before saveQuote touches
        // preferences. An error is logged and the job finishes, asking to be retried.
        disposables.add(quoteRepository.getQuote()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribe(
                                quote -> saveQuote(parameters, quote),
                                t -> {
                                    Timber.e(t);
                                    jobFinished(parameters, true);
                                }
                        )
        );

        // The job stays active until the quote is saved or the fetch fails
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        // Returning false tells JobScheduler not to reschedule a stopped job.
        disposables.dispose();
        disposables.clear();
        return false;
    }

    private void saveQuote(JobParameters parameters, Quote quote) {

        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so jobFinished need not wait.
        preferences.edit().putString("QUITSY_QUOTE", new Gson().toJson(quote)).apply();

        // false means no reschedule after a successful save.
        jobFinished(parameters, false);
    }
}
