/*
 * Reads statistics for one act from the act_events and event_costs tables: the act's earliest
 * event, and the summed unitValue of its costs of one impact type, either over all time or inside
 * a time window. The first two queries build and bind their statement at call time but run it only
 * when the returned Single is subscribed, and report "nothing found" by failing the Single with
 * EmptyResultSetException. The windowed sum runs at once on the calling thread and returns null
 * instead. Dates cross into SQL as epoch milliseconds through DateConverter.
 */
package com.dravevel.quitsy.persistence.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import io.reactivex.Single;

import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.persistence.converter.DateConverter;
import com.dravevel.quitsy.persistence.converter.ImpactTypeConverter;
import com.dravevel.quitsy.persistence.entity.ActEvent;

import java.util.concurrent.Callable;

/**
 * Room implementation of {@link ActStatsDao}.
 */
public final class ActStatsDaoImpl extends ActStatsDao {
    /**
     * Connection that all three queries run on; it is supplied by the caller and never replaced.
     */
    private final RoomDatabase database;

    public ActStatsDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    Single<ActEvent> loadFirstEvent(Long actId) {
        // The query groups to the one act bound below. In SQLite, the bare columns of a group
        // using MIN() come from the row holding that minimum, so the HAVING clause keeps the act's
        // earliest event. A null actId binds NULL, which '=' never matches, so the Single then
        // fails with EmptyResultSetException.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM act_events ae GROUP BY ae.ae_act_id HAVING ae.ae_act_id = ? AND ae.eventTime = MIN(ae.eventTime)",
                1);
        if (actId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, actId.longValue());
        }
        // The query runs on each subscription, on whatever thread subscribes, and reuses the bound
        // statement. The statement is released only in finalize, when the callable is garbage
        // collected.
        return Single.fromCallable(new Callable<ActEvent>() {
            @Override
            public ActEvent call() {
                Cursor cursor = DBUtil.query(database, statement, false);
                ActEvent event;
                try {
                    // Columns are looked up by name, so the order of SELECT * does not matter; a
                    // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
                    int eventIdIndex = cursor.getColumnIndexOrThrow("act_event_id");
                    int actIdIndex = cursor.getColumnIndexOrThrow("ae_act_id");
                    int eventTimeIndex = cursor.getColumnIndexOrThrow("eventTime");
                    int commentIndex = cursor.getColumnIndexOrThrow("comment");
                    // Only the first row is read, since grouping on the single bound act id yields
                    // at most one row.
                    if (cursor.moveToFirst()) {
                        event = new ActEvent();
                        event.setId(cursor.isNull(eventIdIndex) ? null : Long.valueOf(cursor.getLong(eventIdIndex)));
                        event.setActId(cursor.isNull(actIdIndex) ? null
                                : Long.valueOf(cursor.getLong(actIdIndex)));
                        event.setTime(DateConverter.fromTimestamp(!cursor.isNull(eventTimeIndex)
                                ? Long.valueOf(cursor.getLong(eventTimeIndex)) : null));
                        event.setComment(cursor.getString(commentIndex));
                    } else {
                        event = null;
                    }
                    // Turning the empty case into an error lets the Single signal it, because a
                    // Single cannot emit null.
                    if (event == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return event;
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Single<Float> sumCosts(Long actId, ImpactType impactType) {
        // SUM over no matching rows still yields one row holding NULL. That is why the isNull
        // check below, not moveToFirst, is what detects an act without costs of this type.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT SUM(ec.unitValue) FROM event_costs ec WHERE ec.ec_act_id = ? AND ec.impactType =?", 2);
        if (actId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, actId.longValue());
        }
        statement.bindLong(2, ImpactTypeConverter.toCode(impactType));
        return Single.fromCallable(new Callable<Float>() {
            @Override
            public Float call() {
                Cursor cursor = DBUtil.query(database, statement, false);
                Float sum;
                try {
                    sum = null;
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        sum = cursor.getFloat(0);
                    }
                    if (sum == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return sum;
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    Float sumCostBetween(Long actId, ImpactType impactType, org.joda.time.DateTime startDate, org.joda.time.DateTime endDate) {
        // The act and impact filters sit in the join condition, which for an INNER JOIN filters
        // the same as a WHERE would. BETWEEN includes both ends, so a cost whose event time equals
        // endDate's millis is counted.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT SUM(ec.unitValue) FROM act_events ae INNER JOIN event_costs ec ON ae.act_event_id = ec.ec_event_id AND ae.ae_act_id = ? AND ec.impactType = ? AND ae.eventTime BETWEEN ? AND ?",
                4);
        if (actId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, actId.longValue());
        }
        statement.bindLong(2, ImpactTypeConverter.toCode(impactType));
        // A null date binds NULL, for which BETWEEN is never true, so the sum then comes back
        // null.
        Long start = DateConverter.toTimestamp(startDate);
        if (start == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, start.longValue());
        }
        Long end = DateConverter.toTimestamp(endDate);
        if (end == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, end.longValue());
        }
        // Unlike the two Single queries, this runs at once on the calling thread and releases the
        // statement in finally, since it is used only once.
        Cursor cursor = DBUtil.query(database, statement, false);
        try {
            // Returns null, not an exception, when no cost matches.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Float.valueOf(cursor.getFloat(0)) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
