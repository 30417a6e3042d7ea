/*
 * Implements the act DAO on a RoomDatabase. The constructor builds one insertion, update or
 * deletion adapter per statement, each pairing its SQL with a bind method that maps entity fields
 * to positional parameters. Writes run synchronously, each in its own transaction that commits
 * only when setTransactionSuccessful is reached. Reads are deferred: each acquires a
 * RoomSQLiteQuery up front and wraps the cursor walk in Single.fromCallable, so the query runs
 * once per subscription. Joined reads map act and event columns into ActWithEvent pairs.
 */
package com.dravevel.quitsy.persistence.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravevel.quitsy.persistence.converter.DateConverter;
import com.dravevel.quitsy.persistence.converter.ImpactTypeConverter;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActImpact;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ActDaoImpl extends ActDao {
  /**
   * Shared by every adapter and query, and the source of the transaction calls in each write.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Act> __insertionAdapterOfAct;

  private final EntityInsertionAdapter<ActImpact> __insertionAdapterOfActImpact;

  private final EntityDeletionOrUpdateAdapter<Act> __deletionAdapterOfAct;

  private final EntityDeletionOrUpdateAdapter<Act> __updateAdapterOfAct;

  public ActDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAct = new EntityInsertionAdapter<Act>(__db) {
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement and throw, so insertAct
        // propagates the failure instead of returning an id.
        return "INSERT OR ABORT INTO `acts`(`act_id`,`name`) VALUES (?,?)";
      }

      public void bind(SupportSQLiteStatement stmt,
          Act value) {
        // Ids are boxed Long, so a null is bound as SQL NULL rather than being unboxed into
        // bindLong, which would throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__insertionAdapterOfActImpact = new EntityInsertionAdapter<ActImpact>(__db) {
      public String createQuery() {
        return "INSERT OR ABORT INTO `act_impacts`(`act_impact_id`,`ai_act_id`,`impactType`) VALUES (?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt,
          ActImpact value) {
        if (value.getActImpactId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getActImpactId());
        }
        if (value.getActId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getActId());
        }
        // The impact type is stored as the number ImpactTypeConverter.toCode gives for it, and
        // unlike the other fields it has no null branch.
        stmt.bindLong(3, ImpactTypeConverter.toCode(value.getType()));
      }
    };
    this.__deletionAdapterOfAct = new EntityDeletionOrUpdateAdapter<Act>(__db) {
      public String createQuery() {
        // Rows are matched by id alone, so the name is not bound.
        return "DELETE FROM `acts` WHERE `act_id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt,
          Act value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAct = new EntityDeletionOrUpdateAdapter<Act>(__db) {
      public String createQuery() {
        // The id is bound twice, to SET and to WHERE, so an act is rewritten in place. An act
        // whose id matches no row updates nothing and the method returns 0.
        return "UPDATE OR ABORT `acts` SET `act_id` = ?,`name` = ? WHERE `act_id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt,
          Act value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
      }
    };
  }

  @Override
  public Long insertAct(Act act) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      Long _result = __insertionAdapterOfAct.insertAndReturnId(act);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insertImpacts(ActImpact... impacts) {
    __db.beginTransaction();
    try {
      // Returns one boxed id per impact, in argument order; ActDao.insertActWithImpacts compares
      // this length with its list size.
      Long[] _result = __insertionAdapterOfActImpact.insertAndReturnIdsArrayBox(impacts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAct(Act act) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the UPDATE changed.
      _total += __updateAdapterOfAct.handle(act);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Act>> getAllActs() {
    final String _sql = "SELECT * FROM acts";
    // The statement is acquired here but only executed when the Single is subscribed. It is
    // released in finalize, not after the query, so each resubscription reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Act>>() {
      @Override
      public List<Act> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are resolved once by name before the loop. A missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfActId = _cursor.getColumnIndexOrThrow("act_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final List<Act> _result = new ArrayList<Act>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Act _item;
            _item = new Act();
            if (_cursor.isNull(_cursorIndexOfActId)) {
              _item.setId(null);
            } else {
              _item.setId(_cursor.getLong(_cursorIndexOfActId));
            }
            // getString yields null for a NULL name, so no null branch is needed here.
            _item.setName(_cursor.getString(_cursorIndexOfName));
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

  @Override
  public int deleteAct(Act act) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows deleted: 0 when no row has this act's id, including a
      // null id, since act_id = NULL matches nothing.
      _total += __deletionAdapterOfAct.handle(act);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> countActs() {
    // COUNT skips NULL ids and counts every remaining row.
    final String _sql = "SELECT COUNT(a.act_id) FROM acts a";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          // A missing row or a NULL count becomes EmptyResultSetException, which the Single
          // delivers as an error rather than a null value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
  public Single<List<ActWithEvent>> getActsWithEvents() {
    // LEFT JOIN keeps acts that have no events, and GROUP BY gives one row per act. Because MAX is
    // the only aggregate, SQLite fills the bare event columns from the row with the latest
    // eventTime. For example, an act with events at 100 and 250 yields the event at 250. The MAX
    // column itself is never read.
    final String _sql = "SELECT *,MAX(ae.eventTime) from acts a LEFT JOIN act_events ae ON a.act_id = ae.ae_act_id GROUP BY a.act_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ActWithEvent>>() {
      @Override
      public List<ActWithEvent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfActId = _cursor.getColumnIndexOrThrow("act_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // Event columns carry their own names, such as ae_act_id versus act_id, so lookup by
          // name in the joined row picks the right side.
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("act_event_id");
          final int _cursorIndexOfActId_1 = _cursor.getColumnIndexOrThrow("ae_act_id");
          final int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
          final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
          final List<ActWithEvent> _result = new ArrayList<ActWithEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Act _tmpAct;
            // An act is built unless both of its columns are NULL.
            if ( ! (_cursor.isNull(_cursorIndexOfActId) && _cursor.isNull(_cursorIndexOfName))) {
              _tmpAct = new Act();
              if (_cursor.isNull(_cursorIndexOfActId)) {
                _tmpAct.setId(null);
              } else {
                _tmpAct.setId(_cursor.getLong(_cursorIndexOfActId));
              }
              _tmpAct.setName(_cursor.getString(_cursorIndexOfName));
            }  else  {
              _tmpAct = null;
            }
            final ActEvent _tmpEvent;
            // For an act with no events every act_events column is NULL, so the pair gets a null
            // event rather than an empty one.
            if ( ! (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfActId_1) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfComment))) {
              _tmpEvent = new ActEvent();
              if (_cursor.isNull(_cursorIndexOfEventId)) {
                _tmpEvent.setId(null);
              } else {
                _tmpEvent.setId(_cursor.getLong(_cursorIndexOfEventId));
              }
              if (_cursor.isNull(_cursorIndexOfActId_1)) {
                _tmpEvent.setActId(null);
              } else {
                _tmpEvent.setActId(_cursor.getLong(_cursorIndexOfActId_1));
              }
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfEventTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfEventTime);
              }
              // eventTime is stored as a long, and a NULL column reaches
              // DateConverter.fromTimestamp as a null Long.
              _tmpEvent.setTime(DateConverter.fromTimestamp(_tmp_1));
              _tmpEvent.setComment(_cursor.getString(_cursorIndexOfComment));
            }  else  {
              _tmpEvent = null;
            }
            final ActWithEvent _item = new ActWithEvent(_tmpAct,_tmpEvent);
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

  @Override
  public Single<ActWithEvent> getActWithEvent(Long actId) {
    // MAX without GROUP BY makes this an aggregate over the filtered rows, and SQLite returns
    // exactly one row for it even when nothing matches. An unknown or null actId therefore yields
    // an ActWithEvent with both sides null instead of the EmptyResultSetException below. With a
    // match, the event columns come from the latest event.
    final String _sql = "SELECT *,MAX(ae.eventTime) from acts a LEFT JOIN act_events ae ON a.act_id = ae.ae_act_id WHERE a.act_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and act_id = NULL matches no row.
    if (actId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, actId);
    }
    return Single.fromCallable(new Callable<ActWithEvent>() {
      @Override
      public ActWithEvent call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfActId = _cursor.getColumnIndexOrThrow("act_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("act_event_id");
          final int _cursorIndexOfActId_1 = _cursor.getColumnIndexOrThrow("ae_act_id");
          final int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
          final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
          final ActWithEvent _result;
          // Only the first row is read, because the aggregate produces a single row.
          if(_cursor.moveToFirst()) {
            final Act _tmpAct;
            if ( ! (_cursor.isNull(_cursorIndexOfActId) && _cursor.isNull(_cursorIndexOfName))) {
              _tmpAct = new Act();
              if (_cursor.isNull(_cursorIndexOfActId)) {
                _tmpAct.setId(null);
              } else {
                _tmpAct.setId(_cursor.getLong(_cursorIndexOfActId));
              }
              _tmpAct.setName(_cursor.getString(_cursorIndexOfName));
            }  else  {
              _tmpAct = null;
            }
            final ActEvent _tmpEvent;
            if ( ! (_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfActId_1) && _cursor.isNull(_cursorIndexOfEventTime) && _cursor.isNull(_cursorIndexOfComment))) {
              _tmpEvent = new ActEvent();
              if (_cursor.isNull(_cursorIndexOfEventId)) {
                _tmpEvent.setId(null);
              } else {
                _tmpEvent.setId(_cursor.getLong(_cursorIndexOfEventId));
              }
              if (_cursor.isNull(_cursorIndexOfActId_1)) {
                _tmpEvent.setActId(null);
              } else {
                _tmpEvent.setActId(_cursor.getLong(_cursorIndexOfActId_1));
              }
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfEventTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfEventTime);
              }
              _tmpEvent.setTime(DateConverter.fromTimestamp(_tmp_1));
              _tmpEvent.setComment(_cursor.getString(_cursorIndexOfComment));
            }  else  {
              _tmpEvent = null;
            }
            _result = new ActWithEvent(_tmpAct,_tmpEvent);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
}
