/*
 * Serves ActImpactDao over Room: it builds an insert adapter for act_impacts rows and answers
 * getImpactsByActId by querying that table when the returned Single is subscribed. impactType is
 * stored as an integer code, written through ImpactTypeConverter.toCode and read back through
 * fromCode, so both must map the same codes to the same types.
 */
package com.dravevel.quitsy.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import io.reactivex.Single;

import com.dravevel.quitsy.persistence.converter.ImpactTypeConverter;
import com.dravevel.quitsy.persistence.entity.ActImpact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ActImpactDaoImpl extends ActImpactDao {
    /**
     * The database that the adapter and the query both run against.
     */
    private final androidx.room.RoomDatabase __db;

    /**
     * Insert adapter for act_impacts; writes the id, the act id and the integer impact code in
     * that column order.
     */
    private final androidx.room.EntityInsertionAdapter<ActImpact> __insertionAdapterOfActImpact;

    public ActImpactDaoImpl(androidx.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfActImpact = new androidx.room.EntityInsertionAdapter<ActImpact>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT throws on a constraint conflict instead of overwriting the
                // existing row.
                return "INSERT OR ABORT INTO `act_impacts`(`act_impact_id`,`ai_act_id`,`impactType`) VALUES (?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ActImpact value) {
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
                // The type has no null branch; the integer from ImpactTypeConverter.toCode is
                // always bound.
                stmt.bindLong(3, ImpactTypeConverter.toCode(value.getType()));
            }
        };
    }

    @Override
    public Single<List<ActImpact>> getImpactsByActId(final Long actId) {
        // A null actId binds NULL, which matches no row, so the Single emits an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM act_impacts WHERE ai_act_id = ?", 1);
        int _argIndex = 1;
        if (actId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, actId);
        }
        // Nothing runs until subscription, and each subscriber runs the query again with the same
        // bound statement.
        return Single.fromCallable(new Callable<List<ActImpact>>() {
            @Override
            public List<ActImpact> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
                try {
                    // Column indices are looked up by name once per query; a missing column throws
                    // IllegalArgumentException.
                    final int _cursorIndexOfActImpactId = _cursor.getColumnIndexOrThrow("act_impact_id");
                    final int _cursorIndexOfAiActId = _cursor.getColumnIndexOrThrow("ai_act_id");
                    final int _cursorIndexOfImpactType = _cursor.getColumnIndexOrThrow("impactType");
                    final List<ActImpact> _result = new ArrayList(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ActImpact _item;
                        _item = new ActImpact();
                        final Long _tmpActImpactId;
                        // A NULL id or act id reaches the entity as null rather than a number,
                        // because of the isNull check before getLong.
                        if (_cursor.isNull(_cursorIndexOfActImpactId)) {
                            _tmpActImpactId = null;
                        } else {
                            _tmpActImpactId = _cursor.getLong(_cursorIndexOfActImpactId);
                        }
                        _item.setActImpactId(_tmpActImpactId);
                        final Long _tmpAiActId;
                        if (_cursor.isNull(_cursorIndexOfAiActId)) {
                            _tmpAiActId = null;
                        } else {
                            _tmpAiActId = _cursor.getLong(_cursorIndexOfAiActId);
                        }
                        _item.setActId(_tmpAiActId);
                        // impactType is read with getInt, with no isNull check, and mapped back
                        // through fromCode, the reverse of toCode on insert.
                        _item.setType(ImpactTypeConverter.fromCode(_cursor.getInt(_cursorIndexOfImpactType)));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on every path, including a failed lookup or conversion.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing the pooled statement only at finalization keeps it bound for every
                // later subscription of the same Single.
                _statement.release();
            }
        });
    }
}
