package com.dravevel.quitsy.persistence.dao;

import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActEventImpact;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.List;
import java.util.ListIterator;

import org.a.a.b_2;
import org.a.a.h;

/**
 * The abstract queries are implemented elsewhere. The concrete methods combine them.
 */
public abstract class ActEventDao {
    // Compares the gaps between consecutive event times (newest first) and emits the selected one.
    private void emitLongestInterval(Long actId, SingleEmitter<h> emitter) {
        List<b_2> times = getEventTimes(actId);
        h longestInterval;

        // Zero and one event are handled separately because the loop below needs at least two
        // times to seed from.
        if (times.size() == 0) {
            longestInterval = h.c(0L);
        } else if (times.size() == 1) {
            longestInterval = new h(times.get(0), b_2.D_());
        } else {
            // The seed passes index 1 before index 0. Each pair in the loop follows the same
            // order, with the later index first.
            longestInterval = new h(times.get(1), times.get(0));
            ListIterator<b_2> timeListIterator = times.listIterator();

            while(timeListIterator.hasNext()) {
                b_2 time = timeListIterator.next();
                h interval;

                if (timeListIterator.hasNext()) {
                    // The next element is read by index without advancing the iterator, so each
                    // element is paired with its successor exactly once. For example, times t0,
                    // t1, t2 give the pairs (t1, t0) and (t2, t1).
                    b_2 nextTime = times.get(timeListIterator.nextIndex());
                    interval = new h(nextTime, time);
                } else {
                    // The last element has no successor. Reusing the current value leaves
                    // longestInterval unchanged on this step.
                    interval = longestInterval;
                }

                if (longestInterval.c(interval)) {
                    longestInterval = interval;
                }
            }
        }

        // getEventTimes runs synchronously inside Single.create, so the query executes on the
        // subscribing thread.
        emitter.onSuccess(longestInterval);
    }

    private void emitShortestInterval(Long actId, SingleEmitter<h> emitter) {
        List<b_2> times = getEventTimes(actId);
        h shortestInterval;

        if (times.size() == 0) {
            shortestInterval = h.c(0L);
        } else if (times.size() == 1) {
            shortestInterval = new h(times.get(0), b_2.D_());
        } else {
            shortestInterval = new h(times.get(1), times.get(0));
            ListIterator<b_2> timeListIterator = times.listIterator();

            while(timeListIterator.hasNext()) {
                b_2 time = timeListIterator.next();
                h interval;

                if (timeListIterator.hasNext()) {
                    b_2 nextTime = times.get(timeListIterator.nextIndex());
                    interval = new h(nextTime, time);
                } else {
                    interval = h.c(0L);
                }

                if (!shortestInterval.c(interval)) {
                    shortestInterval = interval;
                }
            }
        }

        emitter.onSuccess(shortestInterval);
    }

    public abstract Single<List<ActEvent>> getEventsForAct(Long actId);

    public Single<List<ActEvent>> getEventsSince(Long actId, b_2 since) {
        // getEventTimeSince builds the same from/to pair, so any change here must be mirrored
        // there.
        b_2 today = since.E_();
        b_2 tomorrow = today.c(1);
        return getEventsBetween(actId, today, tomorrow);
    }

    abstract Single<List<ActEvent>> getEventsBetween(Long actId, b_2 from, b_2 to);

    abstract Long insertEvent(ActEvent event);

    abstract Long[] insertEventImpacts(List<ActEventImpact> impacts);

    public Long insertEventWithImpacts(ActEvent event, List<ActEventImpact> impacts) {
        Long eventId = insertEvent(event);

        // The caller's list is modified in place. Every impact gets the new event ID and the
        // event's act ID before insertion. An empty list inserts only the event.
        for (ActEventImpact impact : impacts) {
            impact.setEventId(eventId);
            impact.setActId(event.getActId());
        }

        insertEventImpacts(impacts);

        return eventId;
    }

    public abstract int updateEvent(ActEvent event);

    public abstract Single<ActEvent> getEvent(Long eventId);

    public Single<Long> getEventTimeSince(Long actId, b_2 since) {
        b_2 today = since.E_();
        b_2 tomorrow = today.c(1);
        return getEventTimesBetween(actId, today, tomorrow);
    }

    abstract Single<Long> getEventTimesBetween(Long actId, b_2 from, b_2 to);

    public abstract Single<Long> countEvents(Long actId);

    public abstract List<b_2> getEventTimes(Long actId);

    public Single<h> getShortestInterval(Long actId) {
        // Nothing is queried until subscription, and each subscription reads the event times
        // again.
        return Single.create(emitter -> emitShortestInterval(actId, emitter));
    }

    public Single<h> getLongestInterval(Long actId) {
        return Single.create(emitter -> emitLongestInterval(actId, emitter));
    }
}
