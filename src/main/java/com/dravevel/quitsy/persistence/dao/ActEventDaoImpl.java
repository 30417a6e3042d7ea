/*
 * Reads and writes act events and their impact rows through Room's SQLite layer. The constructor
 * builds three statement adapters on the given database: one inserts into act_events, one inserts
 * into event_costs, and one deletes from act_events by id. The write methods wrap each adapter
 * call in a transaction on that same database. Most read methods bind their arguments when called
 * but run the query only when the returned Single is subscribed, turning each cursor row into an
 * ActEvent; getEventTimes queries at once instead. Times are stored as Longs through
 * DateConverter, and impact types as integer codes through ImpactTypeConverter.
 */
package com.dravevel.quitsy.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import io.reactivex.Single;

import com.dravevel.quitsy.persistence.converter.ImpactTypeConverter;
import com.dravevel.quitsy.persistence.converter.DateConverter;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActEventImpact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ActEventDaoImpl extends ActEventDao {
    /**
     * Every adapter and query here uses this database, so a transaction begun on it covers the
     * adapter statements built from the same instance.
     */
    private final androidx.room.RoomDatabase __db;

    /**
     * Insert adapter for act_events rows; within this class only insertEvent uses it.
     */
    private final androidx.room.EntityInsertionAdapter<ActEvent> __insertionAdapterOfActEvent;

    /**
     * Insert adapter for event_costs rows, used by insertEventImpacts.
     */
    private final androidx.room.EntityInsertionAdapter<ActEventImpact> __insertionAdapterOfActEventImpact;

    /**
     * Delete adapter keyed on act_event_id alone, used by deleteEvent.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<ActEvent> __deletionAdapterOfActEvent;

    public ActEventDaoImpl(androidx.room.RoomDatabase __db) {
        this.__db = __db;
        // Binds positions 1 to 4 in the same order as the column list in createQuery(). Reordering either
        // side shifts values into the wrong columns. A null field binds SQL NULL instead of
        // failing.
        this.__insertionAdapterOfActEvent = new androidx.room.EntityInsertionAdapter<ActEvent>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict abort the statement and throw,
                // rather than replace the existing row.
                return "INSERT OR ABORT INTO `act_events`(`act_event_id`,`ae_act_id`,`eventTime`,`comment`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ActEvent value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getActId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getActId());
                }
                final Long _tmp;
                // eventTime is stored as the Long from DateConverter. The read paths turn it back
                // with fromTimestamp, so both must agree on the unit.
                _tmp = DateConverter.toTimestamp(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
                if (value.getComment() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getComment());
                }
            }
        };
        this.__insertionAdapterOfActEventImpact = new androidx.room.EntityInsertionAdapter<ActEventImpact>(__db) {
            @Override
            public String createQuery() {
                // Writes to event_costs, not act_impacts; each row carries both the event id and
                // the act id, bound separately.
                return "INSERT OR ABORT INTO `event_costs`(`event_cost_id`,`ec_event_id`,`ec_act_id`,`unitValue`,`impactType`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ActEventImpact value) {
                // Positions 1 to 5 follow the column list above; a null id, event id, act id or
                // unit value binds SQL NULL.
                if (value.getEventCostId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getEventCostId());
                }
                if (value.getEventId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getEventId());
                }
                if (value.getActId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getActId());
                }
                if (value.getUnitValue() == null) {
                    stmt.bindNull(4);
                } else {
                    // unitValue is bound as a double, so a fractional amount such as 2.5 is stored
                    // as given.
                    stmt.bindDouble(4, value.getUnitValue());
                }
                // Unlike the columns above, impactType has no null branch; whatever integer
                // ImpactTypeConverter.toCode returns is stored.
                stmt.bindLong(5, ImpactTypeConverter.toCode(value.getImpactType()));
            }
        };
        this.__deletionAdapterOfActEvent = new androidx.room.EntityDeletionOrUpdateAdapter<ActEvent>(__db) {
            @Override
            public String createQuery() {
                // Only the id is matched and the other fields of the passed ActEvent are ignored;
                // a null id binds NULL, which equals no row, so nothing is deleted.
                return "DELETE FROM `act_events` WHERE `act_event_id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ActEvent value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
    }

    @Override
    public Single<List<ActEvent>> getEventsForAct(final Long actId) {
        // The id is bound now, but the query runs only when the returned Single is subscribed, and
        // each subscription runs it again with the same bound statement.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM act_events WHERE ae_act_id = ?", 1);
        // A null actId binds NULL, and ae_act_id = NULL is never true in SQL, so the result is an
        // empty list rather than an error.
        if (actId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, actId);
        }
        return Single.fromCallable(new Callable<List<ActEvent>>() {
            @Override
            public List<ActEvent> call() throws Exception {
                // Runs on the subscribing thread; Room rejects database access on the main thread
                // unless the database allows it, so callers pick a background scheduler.
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
                try {
                    // Indices are looked up by column name once per query, not per row;
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, for example after a schema rename.
                    final int _cursorIndexOfActEventId = _cursor.getColumnIndexOrThrow("act_event_id");
                    final int _cursorIndexOfAeActId = _cursor.getColumnIndexOrThrow("ae_act_id");
                    final int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
                    final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
                    // Sized to the row count; with zero rows the result is an empty list, never
                    // null.
                    final List<ActEvent> _result = new ArrayList(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ActEvent _item;
                        _item = new ActEvent();
                        final Long _tmpActEventId;
                        // Each nullable numeric column is checked with isNull first, so a NULL in
                        // the table reaches the entity as null rather than as a number.
                        if (_cursor.isNull(_cursorIndexOfActEventId)) {
                            _tmpActEventId = null;
                        } else {
                            _tmpActEventId = _cursor.getLong(_cursorIndexOfActEventId);
                        }
                        _item.setId(_tmpActEventId);
                        final Long _tmpAeActId;
                        if (_cursor.isNull(_cursorIndexOfAeActId)) {
                            _tmpAeActId = null;
                        } else {
                            _tmpAeActId = _cursor.getLong(_cursorIndexOfAeActId);
                        }
                        _item.setActId(_tmpAeActId);
                        final org.joda.time.DateTime _tmpEventTime;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        // fromTimestamp reverses the toTimestamp used on insert; a NULL column
                        // passes null into it.
                        _tmpEventTime = DateConverter.fromTimestamp(_tmp);
                        _item.setTime(_tmpEventTime);
                        final String _tmpComment;
                        // comment is read with no isNull check, unlike the numeric columns.
                        _tmpComment = _cursor.getString(_cursorIndexOfComment);
                        _item.setComment(_tmpComment);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on every path, including a failed column lookup or mapping error.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing the pooled statement here rather than at the end of call() keeps it
                // bound for every later subscription of the same Single.
                _statement.release();
            }
        });
    }

    @Override
    Single<List<ActEvent>> getEventsBetween(final Long actId, final org.joda.time.DateTime start,
            final org.joda.time.DateTime end) {
        // BETWEEN includes both ends: if start and end convert to 1000 and 2000, rows at 1000,
        // 1500 and 2000 match but 2001 does not. If start converts to a larger value than end,
        // nothing matches.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM act_events WHERE ae_act_id = ? AND eventTime BETWEEN ? AND ?", 3);
        // _argIndex follows the placeholder order in the SQL: act id, then start, then end.
        int _argIndex = 1;
        if (actId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, actId);
        }
        _argIndex = 2;
        final Long _tmp;
        // Bounds go through the same DateConverter as stored times, so like values are compared; a
        // null bound binds NULL, and the BETWEEN test then matches no row.
        _tmp = DateConverter.toTimestamp(start);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        final Long _tmp_1;
        _tmp_1 = DateConverter.toTimestamp(end);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        // Runs later and maps rows the same way as getEventsForAct, once per subscription.
        return Single.fromCallable(new Callable<List<ActEvent>>() {
            @Override
            public List<ActEvent> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfActEventId = _cursor.getColumnIndexOrThrow("act_event_id");
                    final int _cursorIndexOfAeActId = _cursor.getColumnIndexOrThrow("ae_act_id");
                    final int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
                    final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
                    final List<ActEvent> _result = new ArrayList(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ActEvent _item;
                        _item = new ActEvent();
                        final Long _tmpActEventId;
                        if (_cursor.isNull(_cursorIndexOfActEventId)) {
                            _tmpActEventId = null;
                        } else {
                            _tmpActEventId = _cursor.getLong(_cursorIndexOfActEventId);
                        }
                        _item.setId(_tmpActEventId);
                        final Long _tmpAeActId;
                        if (_cursor.isNull(_cursorIndexOfAeActId)) {
                            _tmpAeActId = null;
                        } else {
                            _tmpAeActId = _cursor.getLong(_cursorIndexOfAeActId);
                        }
                        _item.setActId(_tmpAeActId);
                        final org.joda.time.DateTime _tmpEventTime;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = DateConverter.fromTimestamp(_tmp);
                        _item.setTime(_tmpEventTime);
                        final String _tmpComment;
                        _tmpComment = _cursor.getString(_cursorIndexOfComment);
                        _item.setComment(_tmpComment);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * setTransactionSuccessful() is reached only when the insert returns without throwing.
     * endTransaction() runs on every path, including an INSERT OR ABORT conflict.
     */
    @Override
    Long insertEvent(final ActEvent event) {
        __db.beginTransaction();
        try {
            // insertAndReturnId yields the new row's rowid, boxed into the Long return value; on a
            // conflict it throws before returning any id.
            long _result = __insertionAdapterOfActEvent.insertAndReturnId(event);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public Long insertEventWithImpacts(ActEvent event, List<ActEventImpact> impacts) {
        // The base method's own inserts all run between beginTransaction() and endTransaction()
        // here. A throw from any of them skips setTransactionSuccessful() for the whole group.
        __db.beginTransaction();
        try {
            // The base method's return value is passed back unchanged once the transaction is
            // marked successful.
            Long out = super.insertEventWithImpacts(event, impacts);
            __db.setTransactionSuccessful();
            return out;
        }finally {
            __db.endTransaction();
        }
    }

    @Override
    Long[] insertEventImpacts(final List<ActEventImpact> impacts) {
        __db.beginTransaction();
        try {
            // The whole list goes through one adapter call between beginTransaction() and
            // endTransaction(). A conflict on any row skips setTransactionSuccessful() for all of them.
            Long[] _result = __insertionAdapterOfActEventImpact.insertAndReturnIdsArrayBox(impacts);
            __db.setTransactionSuccessful();
            // Ids come back in the order of the input list, one per impact.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the event row matching the event's id.
    @Override
    public int deleteEvent(final ActEvent event) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows the DELETE removed, which is 0 when no row has
            // that id or the id is null.
            _total += __deletionAdapterOfActEvent.handle(event);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<ActEvent> getLastEvent(final Long actId) {
        // The same actId fills both placeholders, one for the outer filter and one for the
        // subquery that finds that act's largest eventTime. The inner alias ae names the
        // subquery's own table, so MAX is taken over that act's rows only.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM act_events ae WHERE ae.ae_act_id = ? AND ae.eventTime = (SELECT MAX(ae.eventTime) from act_events ae WHERE ae.ae_act_id = ?)", 2);
        int _argIndex = 1;
        if (actId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, actId);
        }
        _argIndex = 2;
        if (actId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, actId);
        }
        return Single.fromCallable(new Callable<ActEvent>() {
            @Override
            public ActEvent call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfActEventId = _cursor.getColumnIndexOrThrow("act_event_id");
                    final int _cursorIndexOfAeActId = _cursor.getColumnIndexOrThrow("ae_act_id");
                    final int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
                    final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
                    final ActEvent _result;
                    // Several events can share the latest time; only the first row returned is
                    // mapped, and with no ORDER BY the query does not fix which one that is.
                    if(_cursor.moveToFirst()) {
                        _result = new ActEvent();
                        final Long _tmpActEventId;
                        if (_cursor.isNull(_cursorIndexOfActEventId)) {
                            _tmpActEventId = null;
                        } else {
                            _tmpActEventId = _cursor.getLong(_cursorIndexOfActEventId);
                        }
                        _result.setId(_tmpActEventId);
                        final Long _tmpAeActId;
                        if (_cursor.isNull(_cursorIndexOfAeActId)) {
                            _tmpAeActId = null;
                        } else {
                            _tmpAeActId = _cursor.getLong(_cursorIndexOfAeActId);
                        }
                        _result.setActId(_tmpAeActId);
                        final org.joda.time.DateTime _tmpEventTime;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = DateConverter.fromTimestamp(_tmp);
                        _result.setTime(_tmpEventTime);
                        final String _tmpComment;
                        _tmpComment = _cursor.getString(_cursorIndexOfComment);
                        _result.setComment(_tmpComment);
                    } else {
                        _result = null;
                    }
                    // When no row matches (an act with no events, a null actId, or only NULL
                    // times), the Single fails with EmptyResultSetException instead of emitting
                    // null, which an RxJava Single cannot carry.
                    if(_result == null) {
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    Single<Long> countEventsBetween(Long actId, org.joda.time.DateTime from, org.joda.time.DateTime to) {
        // Uses the same inclusive BETWEEN filter and argument order as getEventsBetween, but
        // returns only how many rows match.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM act_events WHERE ae_act_id = ? AND eventTime BETWEEN ? AND ?", 3);
        int _argIndex = 1;
        if (actId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, actId);
        }
        _argIndex = 2;
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(from);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 3;
        final Long _tmp_1;
        _tmp_1 = DateConverter.toTimestamp(to);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
                try {
                    final Long _result;
                    // COUNT(*) produces one row, so column 0 holds 0 when nothing matches,
                    // including when a bound argument is NULL.
                    if(_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
                        }
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<Long> countEvents(final Long actId) {
        // Counts every event stored for the act; a null actId matches no row and counts 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM act_events ae WHERE ae.ae_act_id = ?", 1);
        int _argIndex = 1;
        if (actId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, actId);
        }
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
                try {
                    final Long _result;
                    if(_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
                        }
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Unlike the other reads, this runs on the calling thread when invoked and returns a plain
     * list rather than a Single.
     */
    @Override
    public List<org.joda.time.DateTime> getEventTimes(final Long actId) {
        // Only eventTime is selected, so cursor column 0 is read directly; ORDER BY DESC puts the
        // newest time first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT ae.eventTime FROM act_events ae WHERE ae.ae_act_id = ? ORDER BY ae.eventTime DESC", 1);
        int _argIndex = 1;
        if (actId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, actId);
        }
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
            // Sized to the row count; an act with no events yields an empty list.
            final List<org.joda.time.DateTime> _result = new ArrayList(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final org.joda.time.DateTime _item;
                final Long _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _item = DateConverter.fromTimestamp(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // No Single holds this statement, so it is released in the same finally that closes
            // the cursor, right after its single use.
            _statement.release();
        }
    }
}
