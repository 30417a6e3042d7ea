package com.dravevel.quitsy.persistence.dao;

import android.database.Cursor;

import androidx.room.m;

import b.b.n;

import com.dravevel.quitsy.persistence.converter.ImpactTypeConverter;
import com.dravevel.quitsy.persistence.converter.TimeConverter;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActEventImpact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ActEventDaoImpl extends ActEventDao {
    private final androidx.room.j __db;

    private final androidx.room.d_2<ActEvent> __insertionAdapterOfActEvent;

    private final androidx.room.d_2<ActEventImpact> __insertionAdapterOfActEventImpact;

    private final androidx.room.c_2<ActEvent> __deletionAdapterOfActEvent;

    public ActEventDaoImpl(androidx.room.j __db) {
        this.__db = __db;
        // Binds positions 1 to 4 in the same order as the column list in a(). Reordering either
        // side shifts values into the wrong columns. A null field binds SQL NULL instead of
        // failing.
        this.__insertionAdapterOfActEvent = new androidx.room.d_2<ActEvent>(__db) {
            @Override
            public String a() {
                return "INSERT OR ABORT INTO `act_events`(`act_event_id`,`ae_act_id`,`eventTime`,`comment`) VALUES (?,?,?,?)";
            }

            @Override
            public void a(androidx.j.a.f stmt, ActEvent value) {
                if (value.getActEventId() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getActEventId());
                }
                if (value.getActId() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getActId());
                }
                final Long _tmp;
                // eventTime is stored as the Long from TimeConverter. The read paths turn it back
                // with fromTimestamp, so both must agree on the unit.
                _tmp = TimeConverter.toTimestamp(value.getEventTime());
                if (_tmp == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, _tmp);
                }
                if (value.getComment() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getComment());
                }
            }
        };
        // Binds positions 1 to 5 in the order of the column list above. The four Long fields bind
        // NULL when unset.
        this.__insertionAdapterOfActEventImpact = new androidx.room.d_2<ActEventImpact>(__db) {
            @Override
            public String a() {
                return "INSERT OR ABORT INTO `event_costs`(`event_cost_id`,`ec_event_id`,`ec_act_id`,`unitValue`,`impactType`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(androidx.j.a.f stmt, ActEventImpact value) {
                if (value.getEventCostId() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getEventCostId());
                }
                if (value.getEventId() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getEventId());
                }
                if (value.getActId() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getActId());
                }
                if (value.getUnitValue() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getUnitValue());
                }
                // Position 5 has no null branch, so whatever toCode returns for the type is bound
                // as is.
                stmt.a(5, ImpactTypeConverter.toCode(value.getImpactType()));
            }
        };
        // Matches on act_event_id only, and the other fields of the passed event are ignored. A
        // null id binds NULL, which equals no row, so nothing is deleted.
        this.__deletionAdapterOfActEvent = new androidx.room.c_2<ActEvent>(__db) {
            @Override
            public String a() {
                return "DELETE FROM `act_events` WHERE `act_event_id` = ?";
            }

            @Override
            public void a(androidx.j.a.f stmt, ActEvent value) {
                if (value.getActEventId() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getActEventId());
                }
            }
        };
    }

    @Override
    public n<List<ActEvent>> getEventsForAct(final Long actId) {
        // A null actId binds NULL. In SQL, ae_act_id = NULL is never true, so the list comes back
        // empty rather than listing events with no act.
        final m _statement = m.a("SELECT * FROM act_events WHERE ae_act_id = ?", 1);
        if (actId == null) {
            _statement.a(1);
        } else {
            _statement.a(1, actId);
        }
        // The statement is bound once, before the callable is built. Each call of the callable
        // reads with these same values.
        return n.a(new Callable<List<ActEvent>>() {
            @Override
            public List<ActEvent> call() throws Exception {
                final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
                try {
                    // getColumnIndexOrThrow fails fast with IllegalArgumentException if the result
                    // lacks one of these columns, before any row is read.
                    final int _cursorIndexOfActEventId = _cursor.getColumnIndexOrThrow("act_event_id");
                    final int _cursorIndexOfAeActId = _cursor.getColumnIndexOrThrow("ae_act_id");
                    final int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
                    final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
                    // getCount sizes the list up front. An empty result gives an empty list, never
                    // null.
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
                        _item.setActEventId(_tmpActEventId);
                        final Long _tmpAeActId;
                        if (_cursor.isNull(_cursorIndexOfAeActId)) {
                            _tmpAeActId = null;
                        } else {
                            _tmpAeActId = _cursor.getLong(_cursorIndexOfAeActId);
                        }
                        _item.setActId(_tmpAeActId);
                        final org.a.a.b_2 _tmpEventTime;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = TimeConverter.fromTimestamp(_tmp);
                        _item.setEventTime(_tmpEventTime);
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

            // The statement is released from finalize rather than after call(), so it stays bound
            // for every call of this callable.
            @Override
            protected void finalize() {
                _statement.a();
            }
        });
    }

    @Override
    n<List<ActEvent>> getEventsBetween(final Long actId, final org.a.a.b_2 start,
            final org.a.a.b_2 end) {
        // BETWEEN includes both ends, so events exactly at start or end are returned. If start is
        // later than end, or either bound is null, no row matches.
        final m _statement = m.a("SELECT * FROM act_events WHERE ae_act_id = ? AND eventTime BETWEEN ? AND ?", 3);
        int _argIndex = 1;
        if (actId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, actId);
        }
        // Positions follow the order of the placeholders: act, then lower bound, then upper bound.
        _argIndex = 2;
        final Long _tmp;
        _tmp = TimeConverter.toTimestamp(start);
        if (_tmp == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, _tmp);
        }
        _argIndex = 3;
        final Long _tmp_1;
        _tmp_1 = TimeConverter.toTimestamp(end);
        if (_tmp_1 == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, _tmp_1);
        }
        return n.a(new Callable<List<ActEvent>>() {
            @Override
            public List<ActEvent> call() throws Exception {
                final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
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
                        _item.setActEventId(_tmpActEventId);
                        final Long _tmpAeActId;
                        if (_cursor.isNull(_cursorIndexOfAeActId)) {
                            _tmpAeActId = null;
                        } else {
                            _tmpAeActId = _cursor.getLong(_cursorIndexOfAeActId);
                        }
                        _item.setActId(_tmpAeActId);
                        final org.a.a.b_2 _tmpEventTime;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = TimeConverter.fromTimestamp(_tmp);
                        _item.setEventTime(_tmpEventTime);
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
                _statement.a();
            }
        });
    }

    /**
     * i() is reached only when the insert returns without throwing. g() runs on every path,
     * including an INSERT OR ABORT conflict.
     */
    @Override
    Long insertEvent(final ActEvent event) {
        __db.f();
        try {
            long _result = __insertionAdapterOfActEvent.a(event);
            __db.i();
            return _result;
        } finally {
            __db.g();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public Long insertEventWithImpacts(ActEvent event, List<ActEventImpact> impacts) {
        // The base method's own inserts all run between f() and g() here. A throw from any of them
        // skips i() for the whole group.
        __db.f();
        try {
            Long out = super.insertEventWithImpacts(event, impacts);
            __db.i();
            return out;
        }finally {
            __db.g();
        }
    }

    @Override
    Long[] insertEventImpacts(final List<ActEventImpact> impacts) {
        __db.f();
        try {
            // The whole list goes through one adapter call between f() and g(). A conflict on any
            // row skips i() for all of them.
            Long[] _result = __insertionAdapterOfActEventImpact.a(impacts);
            __db.i();
            return _result;
        } finally {
            __db.g();
        }
    }

    // Deletes the event row matching the event's id.
    @Override
    public int updateEvent(final ActEvent event) {
        __db.f();
        try {
            int _total = 0;
            _total += __deletionAdapterOfActEvent.a(event);
            __db.i();
            return _total;
        } finally {
            __db.g();
        }
    }

    @Override
    public n<ActEvent> getEvent(final Long actId) {
        // Both placeholders take the same actId, so the outer filter and the MAX subquery look at
        // the same act. If several events share the latest eventTime, moveToFirst takes whichever
        // row comes first.
        final m _statement = m.a("SELECT * FROM act_events ae WHERE ae.ae_act_id = ? AND ae.eventTime = (SELECT MAX(ae.eventTime) from act_events ae WHERE ae.ae_act_id = ?)", 2);
        int _argIndex = 1;
        if (actId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, actId);
        }
        _argIndex = 2;
        if (actId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, actId);
        }
        return n.a(new Callable<ActEvent>() {
            @Override
            public ActEvent call() throws Exception {
                final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
                try {
                    final int _cursorIndexOfActEventId = _cursor.getColumnIndexOrThrow("act_event_id");
                    final int _cursorIndexOfAeActId = _cursor.getColumnIndexOrThrow("ae_act_id");
                    final int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
                    final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
                    final ActEvent _result;
                    if(_cursor.moveToFirst()) {
                        _result = new ActEvent();
                        final Long _tmpActEventId;
                        if (_cursor.isNull(_cursorIndexOfActEventId)) {
                            _tmpActEventId = null;
                        } else {
                            _tmpActEventId = _cursor.getLong(_cursorIndexOfActEventId);
                        }
                        _result.setActEventId(_tmpActEventId);
                        final Long _tmpAeActId;
                        if (_cursor.isNull(_cursorIndexOfAeActId)) {
                            _tmpAeActId = null;
                        } else {
                            _tmpAeActId = _cursor.getLong(_cursorIndexOfAeActId);
                        }
                        _result.setActId(_tmpAeActId);
                        final org.a.a.b_2 _tmpEventTime;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfEventTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfEventTime);
                        }
                        _tmpEventTime = TimeConverter.fromTimestamp(_tmp);
                        _result.setEventTime(_tmpEventTime);
                        final String _tmpComment;
                        _tmpComment = _cursor.getString(_cursorIndexOfComment);
                        _result.setComment(_tmpComment);
                    } else {
                        _result = null;
                    }
                    // An act with no events, or a null actId, throws here instead of emitting
                    // null.
                    if(_result == null) {
                        throw new androidx.room.b_2("Query returned empty result set: " + _statement.b());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.a();
            }
        });
    }

    @Override
    n<Long> getEventTimesBetween(Long actId, org.a.a.b_2 from, org.a.a.b_2 to) {
        // COUNT(*) always yields one non-null row, 0 when nothing matches. An empty range
        // therefore returns 0 and does not reach the throw below.
        final m _statement = m.a("SELECT COUNT(*) FROM act_events WHERE ae_act_id = ? AND eventTime BETWEEN ? AND ?", 3);
        int _argIndex = 1;
        if (actId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, actId);
        }
        _argIndex = 2;
        final Long _tmp;
        _tmp = TimeConverter.toTimestamp(from);
        if (_tmp == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, _tmp);
        }
        _argIndex = 3;
        final Long _tmp_1;
        _tmp_1 = TimeConverter.toTimestamp(to);
        if (_tmp_1 == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, _tmp_1);
        }
        return n.a(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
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
                        throw new androidx.room.b_2("Query returned empty result set: " + _statement.b());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.a();
            }
        });
    }

    @Override
    public n<Long> countEvents(final Long actId) {
        // COUNT(*) gives 0 for an act with no events, so this emits 0 rather than throwing.
        final m _statement = m.a("SELECT COUNT(*) FROM act_events ae WHERE ae.ae_act_id = ?", 1);
        int _argIndex = 1;
        if (actId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, actId);
        }
        return n.a(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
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
                        throw new androidx.room.b_2("Query returned empty result set: " + _statement.b());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.a();
            }
        });
    }

    /**
     * Unlike the other reads, this runs on the calling thread when invoked and returns a plain
     * list rather than an n.
     */
    @Override
    public List<org.a.a.b_2> getEventTimes(final Long actId) {
        // DESC puts the newest eventTime first in the returned list.
        final m _statement = m.a("SELECT ae.eventTime FROM act_events ae WHERE ae.ae_act_id = ? ORDER BY ae.eventTime DESC", 1);
        int _argIndex = 1;
        if (actId == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, actId);
        }
        final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
        try {
            final List<org.a.a.b_2> _result = new ArrayList(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final org.a.a.b_2 _item;
                final Long _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _item = TimeConverter.fromTimestamp(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is released right after the cursor closes, because nothing reuses it
            // once this method returns.
            _statement.a();
        }
    }
}
