/*
 * Declares the act persistence operations and composes two of them. insertActWithImpacts writes an
 * act, then stamps the generated id onto each impact before writing the impacts, so the act insert
 * has to come first. Queries return RxJava Singles, while writes return ids or row counts
 * directly.
 */
package com.dravevel.quitsy.persistence.dao;

import android.database.sqlite.SQLiteException;

import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActImpact;
import com.dravevel.quitsy.persistence.entity.ActWithImpacts;

import io.reactivex.Single;

import java.util.List;

public abstract class ActDao {
    // An act paired with one of its events; either side may be null.
    public class ActWithEvent {
        Act act;
        ActEvent event;

        ActWithEvent(Act act, ActEvent event) {
            this.act = act;
            this.event = event;
        }

        public Act getAct() {
            return act;
        }

        public ActEvent getEvent() {
            return event;
        }
    }

    public abstract Long insertAct(Act act);

    public abstract Long[] insertImpacts(ActImpact...impacts);

    public Long insertActWithImpacts(ActWithImpacts actWithImpacts) {
        // The id from this insert becomes the foreign key for every impact, and the caller's
        // impact objects are changed in place.
        Long actId = insertAct(actWithImpacts.getAct());

        for (ActImpact impact : actWithImpacts.getImpacts()) {
            impact.setActId(actId);
        }

        int impactsSize = actWithImpacts.getImpacts().size();

        ActImpact [] impacts = new ActImpact[impactsSize];
        // An array sized to the list is filled and returned by toArray itself, so no second
        // allocation occurs.
        impacts = actWithImpacts.getImpacts().toArray(impacts);

        // Fewer returned ids than impacts raises SQLiteException. An empty list inserts nothing
        // and passes with a count of zero.
        if (insertImpacts(impacts).length != impactsSize) {
            throw new SQLiteException(String.format("Failed to insert all ActImpacts for Act with ID %d", actId));
        }

        return actId;
    }

    public abstract int updateAct(Act act);

    public abstract Single<List<Act>> getAllActs();

    public abstract int deleteAct(Act act);

    public abstract Single<Integer> countActs();

    public abstract Single<List<ActWithEvent>> getActsWithEvents();

    public abstract Single<ActWithEvent> getActWithEvent(Long actId);
}
