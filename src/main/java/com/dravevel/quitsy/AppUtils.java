/*
 * Static helpers that build a banner ad view, convert between Joda DateTime, Calendar and epoch
 * milliseconds, cut a time range into day, week or month intervals, and send a signed-out user to
 * the account screen. The sign-in check reads the AuthStateMonitor held by the app component, so
 * Quitsy must have built that component first.
 */
package com.dravevel.quitsy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.dravevel.quitsy.activities.AccountActivity;
import com.dravevel.quitsy.types.PeriodType;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Instant;
import org.joda.time.Interval;

public class AppUtils {

    public static AdView createBannerAd(Context context) {
        AdView banner = new AdView(context);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return banner;
    }

    public static Calendar toCalendar(DateTime dateTime) {
        return toCalendarFromMillis(dateTime.getMillis());
    }

    /**
     * Intervals begin at start and advance one period at a time until they reach end, and the last
     * one always spans a whole period even if it passes end. Example: Jan 1 to Jan 10 with WEEK
     * gives Jan 1–8 and Jan 8–15. Equal start and end give an empty list.
     */
    public static List<Interval> splitIntoIntervals(DateTime start, DateTime end, PeriodType filter) {
        List<Interval> intervals = new ArrayList<>();
        if (start.isAfter(end)) {
            throw new IllegalArgumentException("end is earlier than start.");
        }
        DateTime intervalEnd = (filter == PeriodType.DAY)
                ? start.plusDays(1) : (
                filter == PeriodType.WEEK ? start.plusWeeks(1) : start.plusMonths(1));

        while (start.isBefore(end)) {

            switch (filter) {

                case DAY:
                    intervalEnd = start.plusDays(1);
                    break;
                case WEEK:
                    intervalEnd = start.plusWeeks(1);
                    break;
                case MONTH:
                    intervalEnd = start.plusMonths(1);
                    break;
                default:
                    break;
            }
            intervals.add(new Interval(start, intervalEnd));
            start = intervalEnd;
        }
        return intervals;
    }

    public static DateTime toDateTime(Long millis) {
        return Instant.ofEpochMilli(millis).toDateTime();
    }

    public static DateTime toDateTime(Calendar calendar) {
        return toDateTime(calendar.getTimeInMillis());
    }

    /**
     * On false it has already opened AccountActivity and finished the given activity, so callers
     * should stop their own setup when it returns false.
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

    public static Calendar toCalendarFromMillis(Long millis) {
        // The Calendar uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
