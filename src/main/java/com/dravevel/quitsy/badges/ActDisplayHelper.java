package com.dravevel.quitsy.badges;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import b.b.n;
import b.b.o;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.model.Quote;
import com.dravevel.quitsy.persistence.entities.ActEvent;
import com.applandeo.materialcalendarview.j;
import com.google.a.g;
import com.google.android.gms.common.util.k;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.a.a.d.p;
import org.a.a.h;
import org.a.a.s;

/**
 * Helper for formatting act events, building calendar days, converting drawables and fetching quotes.
 */
public class ActDisplayHelper {
    private Context context;
    private p formatter;

    public ActDisplayHelper(Context context, p formatter) {
        this.context = context;
        this.formatter = formatter;
    }

    /**
     * Draws at the drawable's intrinsic size. Drawables with no intrinsic size make createBitmap
     * throw, which is logged and returns null, so callers must check for null.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            d.a.a_2.a(e, "Error while converting drawable to bitmap.");
        }
        return null;
    }

    /**
     * Fetches a quote from the quote service.
     *
     * @return : A {@link n} that emits the {@link Quote} object.
     */
    public n<Quote> getQuote() {
        return n.a(ActDisplayHelper::fetchQuoteFromNetwork);
    }

    /**
     * Any IOException from connecting or reading propagates to the caller. The connection is
     * disconnected in finally, even when reading or parsing fails.
     */
    private static void fetchQuoteFromNetwork(o<Quote> emitter) throws IOException {
        URL url = new URL("https://quote-service.example/quoteGen");
        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) url.openConnection();
            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            String responseString = new String(k.a(in));
            Quote quote = new g().a().b().a(responseString, Quote.class);
            emitter.a(quote);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * A null event shows the no_events text instead of a time.
     */
    public String formatActEventTime(ActEvent event) {
        String result = context.getString(R.string.no_events);
        if (event != null) {
            h time = new h(event.getTime(), org.a.a.b_2.D_());
            result = formatDateTime(time);
        }
        return result;
    }

    public String formatDateTime(h timespan) {
        return formatter.a(timespan.e().a(s.b()));
    }

    /**
     * Creates one calendar entry per event, all with the same drawable. Events on the same date
     * are not merged, and an empty list gives an empty result.
     */
    public List<j> createCalendarDays(List<ActEvent> events, int drawableRes) {
        List<j> days = new ArrayList<>();
        for (ActEvent event : events) {
            days.add(new j(AppUtils.toCalendar(event.getTime()), drawableRes));
        }
        return days;
    }
}
