package com.dravevel.quitsy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.dravevel.quitsy.activities.AccountActivity;
import com.dravevel.quitsy.types.PeriodType;
import com.google.android.gms.ads.e;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.a.a.m;
import org.a.a.n;

public class AppUtils {

    /**
     * Banner fills the parent's width and wraps its content's height.
     */
    public static e createBannerAd(Context context) {
        e banner = new e(context);
        banner.setAdSize(com.google.android.gms.ads.d_2.a);
        banner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return banner;
    }

    public static Calendar toCalendar(org.a.a.b_2 dateTime) {
        return toCalendarFromMillis(dateTime.a());
    }

    /**
     * Splits start..end into consecutive one-day, one-week or one-month intervals, chosen by
     * filter.
     */
    public static List<n> splitIntoIntervals(org.a.a.b_2 start, org.a.a.b_2 end, PeriodType filter) {
        List<n> intervals = new ArrayList<>();
        // Rejects a range whose end is earlier than its start.
        if (start.b(end)) {
            throw new IllegalArgumentException("end is earlier than start.");
        }
        org.a.a.b_2 intervalEnd;
        intervalEnd = (filter == PeriodType.DAY)
                ? start.c(1) : (
                filter == PeriodType.WEEK ? start.b(1) : start.a(1));

        while (start.c(end)) {

            switch (filter) {

                case DAY:
                    intervalEnd = start.c(1);
                    break;
                case WEEK:
                    intervalEnd = start.b(1);
                    break;
                case MONTH:
                    intervalEnd = start.a(1);
                    break;
                default:
                    break;
            }
            intervals.add(new n(start, intervalEnd));
            // The next interval begins where this one ended, so intervals neither overlap nor
            // leave gaps.
            start = intervalEnd;
        }
        return intervals;
    }

    public static org.a.a.b_2 toDateTime(Long millis) {
        return m.a(millis).b();
    }

    public static org.a.a.b_2 toDateTime(Calendar calendar) {
        return toDateTime(calendar.getTimeInMillis());
    }

    /**
     * Returns false after opening AccountActivity and finishing the caller, and the caller should
     * stop its setup. This needs the app component, which exists only after Quitsy.onCreate.
     */
    public static boolean requireSignedIn(Activity activity) {

        if (!Quitsy.getAppComponent()
                .getAuthStateMonitor()
                .isSignedIn()) {
            activity.startActivity(new Intent(activity,
                    AccountActivity.class));
            activity.finish();
            return false;
        }
        return true;
    }

    /**
     * Uses the default time zone and locale. A null millis throws NullPointerException when
     * unboxed.
     */
    public static Calendar toCalendarFromMillis(Long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
