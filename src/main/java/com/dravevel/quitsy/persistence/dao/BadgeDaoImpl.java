/*
 * Reads and writes badges and their links to acts in the badges and act_badge_relation tables. The
 * read methods bind the act id when called but run their query only when the returned Single is
 * subscribed. Each cursor row becomes a StreakCounter, or an ActDetail pairing a badge with the
 * act that holds it. insert links a badge to an act inside its own transaction. Two of the queries
 * pick the badges an act has not yet earned, one of them narrowed to the lowest such level per
 * badge group.
 */
package com.dravevel.quitsy.persistence.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import com.dravevel.quitsy.model.StreakCounter;
import com.dravevel.quitsy.persistence.converter.ImpactTypeConverter;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActBadgeRelation;
import com.dravevel.quitsy.persistence.entity.Badge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of {@link BadgeDao}.
 */
public final class BadgeDaoImpl extends BadgeDao {
    /**
     * Shared by the insertion adapters and every query; only insert opens a transaction on it.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Badge> badgeInsertionAdapter;
    /**
     * Built in the constructor and used by insert; it prepares the INSERT from createQuery and
     * fills it through bind.
     */
    private final EntityInsertionAdapter<ActBadgeRelation> actBadgeRelationInsertionAdapter;

    public BadgeDaoImpl(RoomDatabase database) {
        this.database = database;
        badgeInsertionAdapter = new EntityInsertionAdapter<Badge>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `badges`(`badge_id`,`level`,`badge_group`,`value`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Badge badge) {
                if (badge.getBadgeId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, badge.getBadgeId().longValue());
                }
                if (badge.getLevel() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, badge.getLevel().longValue());
                }
                statement.bindLong(3, ImpactTypeConverter.fromBadgeGroup(badge.getBadgeGroup()));
                if (badge.getValue() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, badge.getValue().longValue());
                }
            }
        };
        actBadgeRelationInsertionAdapter = new EntityInsertionAdapter<ActBadgeRelation>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict abort this statement and throw, which
                // insert then turns into a rollback.
                return "INSERT OR ABORT INTO `act_badge_relation`(`abr_id`,`abr_act_id`,`abr_badge_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ActBadgeRelation relation) {
                // A null field binds SQL NULL, not zero. Parameters 1 to 3 follow the column order
                // in createQuery.
                if (relation.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, relation.getId().longValue());
                }
                if (relation.getActId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, relation.getActId().longValue());
                }
                if (relation.getBadgeId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, relation.getBadgeId().longValue());
                }
            }
        };
    }

    @Override
    public Single<List<ActDetail>> getDetailsByActId(Long actId) {
        // The LEFT JOIN keeps every badge row. The act columns are filled only when
        // act_badge_relation links that badge to the bound act, otherwise they are NULL. A badge
        // linked to the act twice yields two rows. A null actId matches nothing, so every badge
        // comes back without an act.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT b.*,abr.* FROM badges b LEFT JOIN (SELECT a.*,br.abr_act_id,br.abr_badge_id FROM acts a INNER JOIN act_badge_relation br ON a.act_id = br.abr_act_id) abr ON b.badge_id = abr.abr_badge_id AND abr.abr_act_id = ?",
                1);
        if (actId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, actId.longValue());
        }
        return Single.fromCallable(new Callable<List<ActDetail>>() {
            @Override
            public List<ActDetail> call() {
                Cursor cursor = DBUtil.query(database, statement, false);
                List<ActDetail> list;
                try {
                    // act_id and name come from the acts table, through a.* in the subquery.
                    int badgeIdIndex = cursor.getColumnIndexOrThrow("badge_id");
                    int levelIndex = cursor.getColumnIndexOrThrow("level");
                    int badgeGroupIndex = cursor.getColumnIndexOrThrow("badge_group");
                    int valueIndex = cursor.getColumnIndexOrThrow("value");
                    int actIdIndex = cursor.getColumnIndexOrThrow("act_id");
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    // The list is sized by row count, giving one ActDetail per row.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Act act = null;
                        StreakCounter badge;
                        // All badge columns null means the row carries no badge
                        if (cursor.isNull(badgeIdIndex) && cursor.isNull(levelIndex) && cursor.isNull(badgeGroupIndex)
                                && cursor.isNull(valueIndex)) {
                            badge = null;
                        } else {
                            badge = new StreakCounter();
                            badge.setBadgeId(cursor.isNull(badgeIdIndex) ? null
                                    : Long.valueOf(cursor.getLong(badgeIdIndex)));
                            badge.setLevel(cursor.isNull(levelIndex) ? null
                                    : Long.valueOf(cursor.getLong(levelIndex)));
                            // badge_group is stored as an int code and mapped back through
                            // ImpactTypeConverter.
                            badge.setBadgeGroup(ImpactTypeConverter.toBadgeGroup(cursor.getInt(badgeGroupIndex)));
                            badge.setValue(cursor.isNull(valueIndex) ? null
                                    : Long.valueOf(cursor.getLong(valueIndex)));
                        }
                        // For badges not linked to the act, both act columns are NULL, so act
                        // stays null and the detail carries only the badge.
                        if (!cursor.isNull(actIdIndex) || !cursor.isNull(nameIndex)) {
                            act = new Act();
                            act.setId(cursor.isNull(actIdIndex) ? null
                                    : Long.valueOf(cursor.getLong(actIdIndex)));
                            act.setName(cursor.getString(nameIndex));
                        }
                        ActDetail detail = new ActDetail();
                        detail.setBadge(badge);
                        detail.setAct(act);
                        list.add(detail);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // Returns the statement to Room's pool once the callable is garbage collected; until
            // then every subscription of the Single reuses it.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Long insert(ActBadgeRelation actBadgeRelation) {
        // The insert runs in its own transaction. Calling setTransactionSuccessful before
        // endTransaction commits it. If the adapter throws, that call is skipped, so
        // endTransaction rolls back and the exception propagates.
        database.beginTransaction();
        try {
            // The new row id is returned, boxed into the Long result.
            long id = actBadgeRelationInsertionAdapter.insertAndReturnId(actBadgeRelation);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Single<List<StreakCounter>> getRecordsByActId(Long actId) {
        // Selects the badges the act has not earned: all badges minus those linked to it in
        // act_badge_relation. With a null actId the subquery is empty, so every badge is returned.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from badges b WHERE b.badge_id NOT IN (SELECT b.badge_id FROM badges b INNER JOIN act_badge_relation abr ON b.badge_id = abr.abr_badge_id AND abr.abr_act_id = ?)",
                1);
        if (actId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, actId.longValue());
        }
        // Nothing runs until subscription; each subscriber reads a fresh cursor from the same
        // bound statement.
        return Single.fromCallable(new Callable<List<StreakCounter>>() {
            @Override
            public List<StreakCounter> call() {
                Cursor cursor = DBUtil.query(database, statement, false);
                List<StreakCounter> list;
                try {
                    int badgeIdIndex = cursor.getColumnIndexOrThrow("badge_id");
                    int levelIndex = cursor.getColumnIndexOrThrow("level");
                    int badgeGroupIndex = cursor.getColumnIndexOrThrow("badge_group");
                    int valueIndex = cursor.getColumnIndexOrThrow("value");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each row becomes one StreakCounter with the four badges columns; a null
                        // id, level or value stays null rather than zero.
                        StreakCounter badge = new StreakCounter();
                        badge.setBadgeId(cursor.isNull(badgeIdIndex) ? null
                                : Long.valueOf(cursor.getLong(badgeIdIndex)));
                        badge.setLevel(cursor.isNull(levelIndex) ? null
                                : Long.valueOf(cursor.getLong(levelIndex)));
                        badge.setBadgeGroup(ImpactTypeConverter.toBadgeGroup(cursor.getInt(badgeGroupIndex)));
                        badge.setValue(cursor.isNull(valueIndex) ? null
                                : Long.valueOf(cursor.getLong(valueIndex)));
                        list.add(badge);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Single<List<StreakCounter>> getRecordSummaries(Long actId) {
        // Uses the same unearned set, grouped by badge_group. As a bare column beside min(), level
        // comes from the row holding the minimum, so HAVING keeps one row per group: its lowest
        // unearned level. For example, with levels 1, 2 and 3 in a group and level 1 earned, level
        // 1 is excluded first, the minimum is 2, and the level-2 badge is returned.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from badges b WHERE b.badge_id NOT IN (SELECT b.badge_id FROM badges b INNER JOIN act_badge_relation abr ON b.badge_id = abr.abr_badge_id AND abr.abr_act_id = ?) GROUP by b.badge_group having b.level = min(b.level)",
                1);
        if (actId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, actId.longValue());
        }
        return Single.fromCallable(new Callable<List<StreakCounter>>() {
            @Override
            public List<StreakCounter> call() {
                Cursor cursor = DBUtil.query(database, statement, false);
                List<StreakCounter> list;
                try {
                    int badgeIdIndex = cursor.getColumnIndexOrThrow("badge_id");
                    int levelIndex = cursor.getColumnIndexOrThrow("level");
                    int badgeGroupIndex = cursor.getColumnIndexOrThrow("badge_group");
                    int valueIndex = cursor.getColumnIndexOrThrow("value");
                    list = new ArrayList<>(cursor.getCount());
                    // Yields at most one StreakCounter per badge group; a group whose badges are
                    // all earned is absent.
                    while (cursor.moveToNext()) {
                        StreakCounter badge = new StreakCounter();
                        badge.setBadgeId(cursor.isNull(badgeIdIndex) ? null
                                : Long.valueOf(cursor.getLong(badgeIdIndex)));
                        badge.setLevel(cursor.isNull(levelIndex) ? null
                                : Long.valueOf(cursor.getLong(levelIndex)));
                        badge.setBadgeGroup(ImpactTypeConverter.toBadgeGroup(cursor.getInt(badgeGroupIndex)));
                        badge.setValue(cursor.isNull(valueIndex) ? null
                                : Long.valueOf(cursor.getLong(valueIndex)));
                        list.add(badge);
                    }
                } finally {
                    // The cursor is closed even when a column lookup or conversion throws; the
                    // statement itself stays until finalize.
                    cursor.close();
                }
                return list;
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }
}
