/*
 * Declares event queries for an act and derives statistics from them. The day queries turn a date
 * into a start-of-day to next-start-of-day pair and delegate to the range methods.
 * insertEventWithImpacts writes an event, then its impacts stamped with the new event id. The
 * interval methods wrap a synchronous getEventTimes call in Single.create.
 */
package com.dravevel.quitsy.persistence.dao;

import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActEventImpact;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.List;
import java.util.ListIterator;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public abstract class ActEventDao {
    // Compares the gaps between consecutive event times (newest first) and emits the selected one.
    private void emitLongestInterval(Long actId, SingleEmitter<Duration> emitter) {
        // Each gap is Duration(next, current), which is positive only under that ordering. For
        // example, times 10:00, 9:30 and 8:00 give gaps of 30 and 90 minutes, so 90 minutes is
        // emitted.
        List<DateTime> times = getEventTimes(actId);
        Duration longestInterval;

        if (times.size() == 0) {
            // No events gives zero, and a single event gives the time elapsed from it until now.
            longestInterval = Duration.millis(0L);
        } else if (times.size() == 1) {
            longestInterval = new Duration(times.get(0), DateTime.now());
        } else {
            // Seeded with the first gap, which the loop recomputes. Because the last element
            // reuses the current value, it never changes the result.
            longestInterval = new Duration(times.get(1), times.get(0));
            ListIterator<DateTime> timeListIterator = times.listIterator();

            while(timeListIterator.hasNext()) {
                DateTime time = timeListIterator.next();
                Duration interval;

                if (timeListIterator.hasNext()) {
                    DateTime nextTime = times.get(timeListIterator.nextIndex());
                    interval = new Duration(nextTime, time);
                } else {
                    interval = longestInterval;
                }

                // Replaces only on a strictly longer gap, so ties keep the earlier value.
                if (longestInterval.isShorterThan(interval)) {
                    longestInterval = interval;
                }
            }
        }

        emitter.onSuccess(longestInterval);
    }

    private void emitShortestInterval(Long actId, SingleEmitter<Duration> emitter) {
        List<DateTime> times = getEventTimes(actId);
        Duration shortestInterval;

        if (times.size() == 0) {
            shortestInterval = Duration.millis(0L);
        } else if (times.size() == 1) {
            shortestInterval = new Duration(times.get(0), DateTime.now());
        } else {
            shortestInterval = new Duration(times.get(1), times.get(0));
            ListIterator<DateTime> timeListIterator = times.listIterator();

            while(timeListIterator.hasNext()) {
                DateTime time = timeListIterator.next();
                Duration interval;

                if (timeListIterator.hasNext()) {
                    DateTime nextTime = times.get(timeListIterator.nextIndex());
                    interval = new Duration(nextTime, time);
                } else {
                    // The last element has no successor; keeping the current value leaves
                    // shortestInterval unchanged (a zero here would always win).
                    interval = shortestInterval;
                }

                // Replaces on ties as well, which leaves the value unchanged. With 10:00, 9:30 and
                // 8:00 the result is 30 minutes.
                if (!shortestInterval.isShorterThan(interval)) {
                    shortestInterval = interval;
                }
            }
        }

        emitter.onSuccess(shortestInterval);
    }

    public abstract Single<List<ActEvent>> getEventsForAct(Long actId);

    public Single<List<ActEvent>> getEventsOn(Long actId, DateTime day) {
        // countEventsOn builds the same from/to pair, so any change here must be mirrored
        // there.
        DateTime today = day.withTimeAtStartOfDay();
        // The bounds are this midnight and the next, in the DateTime's own zone, so 14:25 on a
        // date gives that date's 00:00 and the following 00:00.
        DateTime tomorrow = today.plusDays(1);
        return getEventsBetween(actId, today, tomorrow);
    }

    abstract Single<List<ActEvent>> getEventsBetween(Long actId, DateTime from, DateTime to);

    abstract Long insertEvent(ActEvent event);

    abstract Long[] insertEventImpacts(List<ActEventImpact> impacts);

    public Long insertEventWithImpacts(ActEvent event, List<ActEventImpact> impacts) {
        // The event is inserted first to obtain the id that each impact points to. The impact
        // objects are changed in place, and the ids returned by insertEventImpacts are discarded.
        Long eventId = insertEvent(event);

        for (ActEventImpact impact : impacts) {
            impact.setEventId(eventId);
            // The impact takes its act id from the event, so the event's act id should be set
            // before this call.
            impact.setActId(event.getActId());
        }

        insertEventImpacts(impacts);

        return eventId;
    }

    public abstract int deleteEvent(ActEvent event);

    public abstract Single<ActEvent> getLastEvent(Long actId);

    public Single<Long> countEventsOn(Long actId, DateTime day) {
        // Same day bounds as getEventsOn, counted instead of listed.
        DateTime today = day.withTimeAtStartOfDay();
        DateTime tomorrow = today.plusDays(1);
        return countEventsBetween(actId, today, tomorrow);
    }

    abstract Single<Long> countEventsBetween(Long actId, DateTime from, DateTime to);

    public abstract Single<Long> countEvents(Long actId);

    public abstract List<DateTime> getEventTimes(Long actId);

    public Single<Duration> getShortestInterval(Long actId) {
        // Single.create defers the work, so getEventTimes runs on the subscribing thread each time
        // the Single is subscribed.
        return Single.create(emitter -> emitShortestInterval(actId, emitter));
    }

    public Single<Duration> getLongestInterval(Long actId) {
        return Single.create(emitter -> emitLongestInterval(actId, emitter));
    }
}
