package com.dravevel.quitsy.misc;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;

import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.model.Quote;
import com.google.a.f;

/**
 * Scheduled job that fetches a quote and stores it as a serialized string under "QUITSY_QUOTE".
 */
public class QuoteRefreshJobService extends JobService {

    final b.b.b.a_2 disposables = new b.b.b.a_2();
    final ActDisplayHelper quoteRepository = Quitsy.getAppComponent().actDisplayHelper();

    final SharedPreferences preferences = Quitsy.getAppComponent().sharedPreferences();

    @Override
    public boolean onStartJob(JobParameters parameters) {

        // The result is delivered on the scheduler given here before saveQuote touches
        // preferences. An error is only logged.
        disposables.a(quoteRepository.getQuote()
                        .b(b.b.g.a_2.b())
                        .a(b.b.g.a_2.a())
                        .a(
                                quote -> saveQuote(parameters, quote),
                                t -> {
                                    d.a.a_2.a(t);
                                }
                        )
        );

        // The job stays active until the quote is saved
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters) {
        // Returning false tells JobScheduler not to reschedule a stopped job.
        disposables.a();
        disposables.c();
        return false;
    }

    private void saveQuote(JobParameters parameters, Quote quote) {

        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so jobFinished need not wait.
        preferences.edit().putString("QUITSY_QUOTE", new f().a(quote)).apply();

        // false means no reschedule after a successful save.
        jobFinished(parameters, false);
    }
}
