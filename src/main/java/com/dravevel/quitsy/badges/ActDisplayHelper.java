/*
 * Provides display helpers for act data: it turns a drawable into a bitmap, formats the time
 * elapsed since an act event with the injected period formatter, maps act events to calendar
 * markers, and fetches a quote over HTTPS as a deferred Single. The helpers share only the context
 * and formatter given to the constructor, and the quote fetch uses neither.
 */
package com.dravevel.quitsy.badges;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.model.Quote;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.applandeo.materialcalendarview.EventDay;
import com.google.gson.GsonBuilder;
import com.google.android.gms.common.util.IOUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;

import timber.log.Timber;

/**
 * Helper for formatting act events, building calendar days, converting drawables and fetching quotes.
 */
public class ActDisplayHelper {
    private Context context;
    private PeriodFormatter formatter;

    public ActDisplayHelper(Context context, PeriodFormatter formatter) {
        this.context = context;
        this.formatter = formatter;
    }

    /**
     * Renders the drawable at its intrinsic size. A drawable without one reports -1, createBitmap
     * then throws, and the catch turns that into a null return, so callers must null-check.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds match the bitmap, so the drawable fills it exactly.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            Timber.e(e, "Error while converting drawable to bitmap.");
        }
        return null;
    }

    /**
     * Fetches a quote from the quote service.
     *
     * @return : A {@link Single} that emits the {@link Quote} object.
     */
    public Single<Quote> getQuote() {
        // Nothing is fetched until subscription, and each subscriber triggers its own request on
        // whatever thread it subscribes on.
        return Single.create(ActDisplayHelper::fetchQuoteFromNetwork);
    }

    /**
     * An IOException from connecting or reading is thrown out of the create callback, and
     * Single.create delivers it to the subscriber as an error.
     */
    private static void fetchQuoteFromNetwork(SingleEmitter<Quote> emitter) throws IOException {
        URL url = new URL("https://quote-service.example/quoteGen");
        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) url.openConnection();
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            String responseString = new String(IOUtils.readInputStreamFully(in));
            // The lenient parser accepts a loosely formed JSON body.
            Quote quote = new GsonBuilder().setLenient().create().fromJson(responseString, Quote.class);
            emitter.onSuccess(quote);
        } finally {
            // Runs even when reading or parsing fails, so the connection is released on every
            // path.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    public String formatActEventTime(ActEvent event) {
        String result = context.getString(R.string.no_events);
        // A null event means the act has none yet, so the no_events text is returned instead of a
        // duration.
        if (event != null) {
            Duration time = new Duration(event.getTime(), DateTime.now());
            result = formatDuration(time);
        }
        return result;
    }

    public String formatDuration(Duration timespan) {
        // Duration.toPeriod yields only hours and smaller fields. Normalizing to a day-time period
        // folds full days out before printing, e.g. 25 hours becomes 1 day 1 hour.
        return formatter.print(timespan.toPeriod().normalizedStandard(PeriodType.dayTime()));
    }

    public List<EventDay> createCalendarDays(List<ActEvent> events, int drawableRes) {
        List<EventDay> days = new ArrayList<>();
        // Adds one marker per event, all with the same icon. Two events on one day give two
        // markers, and an empty list gives no markers.
        for (ActEvent event : events) {
            days.add(new EventDay(AppUtils.toCalendar(event.getTime()), drawableRes));
        }
        return days;
    }
}
