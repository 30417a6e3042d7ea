/*
 * Implements the abstract database with a six-table schema at version 1. It builds the SQLite open
 * helper, whose delegate creates, drops, opens and validates those tables, and it hands out one
 * lazily built DAO per type. When a connection opens, onOpen turns on foreign keys so the cascade
 * rules apply, and starts the invalidation tracker so observers learn of changes to the six listed
 * tables. validateMigration compares each live table against the expected columns, foreign keys
 * and indices and fails on the first difference. clearAllTables empties every table child-first
 * inside one transaction, then checkpoints and vacuums the file.
 */
package com.dravevel.quitsy.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dravevel.quitsy.persistence.dao.ActDao;
import com.dravevel.quitsy.persistence.dao.BadgeDao;
import com.dravevel.quitsy.persistence.dao.ActDaoImpl;
import com.dravevel.quitsy.persistence.dao.ActEventDao;
import com.dravevel.quitsy.persistence.dao.ActEventDaoImpl;
import com.dravevel.quitsy.persistence.dao.ActImpactDao;
import com.dravevel.quitsy.persistence.dao.ActImpactDaoImpl;
import com.dravevel.quitsy.persistence.dao.ActStatsDaoImpl;
import com.dravevel.quitsy.persistence.dao.ActStatsDao;
import com.dravevel.quitsy.persistence.dao.BadgeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set at most once by its getter; volatile makes a DAO built
   * under the lock visible to threads that read the field without locking.
   */
  private volatile ActDao actDao;

  private volatile ActImpactDao actImpactDao;

  private volatile ActEventDao actEventDao;

  private volatile BadgeDao badgeDao;

  private volatile ActStatsDao actStatsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper drives the database lifecycle through this delegate. The 1 passed to Delegate
    // is the schema version, and the first hash string equals the identity hash that
    // createAllTables writes into room_master_table, so a file created by this schema matches it.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS means a table that is already absent does not make the drop fail.
        _db.execSQL("DROP TABLE IF EXISTS `acts`");
        _db.execSQL("DROP TABLE IF EXISTS `act_impacts`");
        _db.execSQL("DROP TABLE IF EXISTS `act_events`");
        _db.execSQL("DROP TABLE IF EXISTS `event_costs`");
        _db.execSQL("DROP TABLE IF EXISTS `badges`");
        _db.execSQL("DROP TABLE IF EXISTS `act_badge_relation`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Parent tables are created before the tables whose foreign keys reference them: acts
        // first, act_events before event_costs, and badges before act_badge_relation. Every column
        // is nullable, and each id is an AUTOINCREMENT primary key, so SQLite never reuses the id
        // of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `acts` (`act_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)");
        // ON DELETE CASCADE here and in the later tables means deleting one act also deletes its
        // impacts, events, event costs and badge relations, and deleting an event deletes its
        // event costs. These rules act only while foreign keys are enabled, which onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `act_impacts` (`act_impact_id` INTEGER PRIMARY KEY AUTOINCREMENT, `ai_act_id` INTEGER, `impactType` INTEGER, FOREIGN KEY(`ai_act_id`) REFERENCES `acts`(`act_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The index on ai_act_id lets lookups and cascades by act avoid scanning all of
        // act_impacts; the other single-column indices on foreign key columns serve the same
        // purpose.
        _db.execSQL("CREATE  INDEX `index_act_impacts_ai_act_id` ON `act_impacts` (`ai_act_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `act_events` (`act_event_id` INTEGER PRIMARY KEY AUTOINCREMENT, `ae_act_id` INTEGER, `eventTime` INTEGER, `comment` TEXT, FOREIGN KEY(`ae_act_id`) REFERENCES `acts`(`act_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_act_events_ae_act_id` ON `act_events` (`ae_act_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_costs` (`event_cost_id` INTEGER PRIMARY KEY AUTOINCREMENT, `ec_event_id` INTEGER, `ec_act_id` INTEGER, `unitValue` REAL, `impactType` INTEGER, FOREIGN KEY(`ec_event_id`) REFERENCES `act_events`(`act_event_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`ec_act_id`) REFERENCES `acts`(`act_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_event_costs_ec_event_id` ON `event_costs` (`ec_event_id`)");
        _db.execSQL("CREATE  INDEX `index_event_costs_ec_act_id` ON `event_costs` (`ec_act_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `badges` (`badge_id` INTEGER PRIMARY KEY AUTOINCREMENT, `level` INTEGER, `badge_group` INTEGER, `value` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `act_badge_relation` (`abr_id` INTEGER PRIMARY KEY AUTOINCREMENT, `abr_act_id` INTEGER, `abr_badge_id` INTEGER, FOREIGN KEY(`abr_act_id`) REFERENCES `acts`(`act_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`abr_badge_id`) REFERENCES `badges`(`badge_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The unique index rejects a second relation row with the same act and badge pair, for
        // example act 3 with badge 7 twice. SQLite treats NULLs as distinct, so rows with a null
        // in either column are not blocked by it.
        _db.execSQL("CREATE UNIQUE INDEX `index_act_badge_relation_abr_act_id_abr_badge_id` ON `act_badge_relation` (`abr_act_id`, `abr_badge_id`)");
        // room_master_table holds the identity row that the helper checks against its expected
        // hash; INSERT OR REPLACE keeps a single row for that id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3ba20b4f6f30e9021a696a2ad6481bb0\")");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class's mDatabase before anything else uses it.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking on this connection for the tables named in
        // createInvalidationTracker.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // Registered callbacks are optional; when present, they run in list order after the setup
        // above.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // No schema work happens here; the freshly created database is only forwarded to each
        // registered callback, which may seed rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the expected TableInfo for one table and compares it with what
        // TableInfo.read finds in the file. Column arguments are name, type affinity, not-null
        // flag (false for every column here) and primary key position, which is 1 for the single
        // id column and 0 otherwise. For acts, that gives act_id at position 1 and name at 0.
        final HashMap<String, TableInfo.Column> _columnsActs = new HashMap<String, TableInfo.Column>(2);
        _columnsActs.put("act_id", new TableInfo.Column("act_id", "INTEGER", false, 1));
        _columnsActs.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActs = new TableInfo("acts", _columnsActs, _foreignKeysActs, _indicesActs);
        // A table that is missing, or that differs in any column, foreign key or index, makes the
        // equals check fail.
        final TableInfo _existingActs = TableInfo.read(_db, "acts");
        // The first mismatching table throws, so later tables are not checked; the message shows
        // the expected and found layouts side by side.
        if (! _infoActs.equals(_existingActs)) {
          throw new IllegalStateException("Migration didn't properly handle acts(com.dravevel.quitsy.persistence.models.Act).\n"
                  + " Expected:\n" + _infoActs + "\n"
                  + " Found:\n" + _existingActs);
        }
        final HashMap<String, TableInfo.Column> _columnsActImpacts = new HashMap<String, TableInfo.Column>(3);
        _columnsActImpacts.put("act_impact_id", new TableInfo.Column("act_impact_id", "INTEGER", false, 1));
        _columnsActImpacts.put("ai_act_id", new TableInfo.Column("ai_act_id", "INTEGER", false, 0));
        _columnsActImpacts.put("impactType", new TableInfo.Column("impactType", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActImpacts = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the referenced table, the on-delete and on-update actions, the
        // local columns and the referenced columns, matching the CASCADE clauses in
        // createAllTables.
        _foreignKeysActImpacts.add(new TableInfo.ForeignKey("acts", "CASCADE", "CASCADE", Arrays.asList("ai_act_id"), Arrays.asList("act_id")));
        final HashSet<TableInfo.Index> _indicesActImpacts = new HashSet<TableInfo.Index>(1);
        // Index arguments are the index name, whether it is unique, and its columns in order; the
        // name must equal the one created in createAllTables.
        _indicesActImpacts.add(new TableInfo.Index("index_act_impacts_ai_act_id", false, Arrays.asList("ai_act_id")));
        final TableInfo _infoActImpacts = new TableInfo("act_impacts", _columnsActImpacts, _foreignKeysActImpacts, _indicesActImpacts);
        final TableInfo _existingActImpacts = TableInfo.read(_db, "act_impacts");
        if (! _infoActImpacts.equals(_existingActImpacts)) {
          throw new IllegalStateException("Migration didn't properly handle act_impacts(com.dravevel.quitsy.persistence.models.ActImpact).\n"
                  + " Expected:\n" + _infoActImpacts + "\n"
                  + " Found:\n" + _existingActImpacts);
        }
        final HashMap<String, TableInfo.Column> _columnsActEvents = new HashMap<String, TableInfo.Column>(4);
        _columnsActEvents.put("act_event_id", new TableInfo.Column("act_event_id", "INTEGER", false, 1));
        _columnsActEvents.put("ae_act_id", new TableInfo.Column("ae_act_id", "INTEGER", false, 0));
        _columnsActEvents.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", false, 0));
        _columnsActEvents.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActEvents = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysActEvents.add(new TableInfo.ForeignKey("acts", "CASCADE", "CASCADE", Arrays.asList("ae_act_id"), Arrays.asList("act_id")));
        final HashSet<TableInfo.Index> _indicesActEvents = new HashSet<TableInfo.Index>(1);
        _indicesActEvents.add(new TableInfo.Index("index_act_events_ae_act_id", false, Arrays.asList("ae_act_id")));
        final TableInfo _infoActEvents = new TableInfo("act_events", _columnsActEvents, _foreignKeysActEvents, _indicesActEvents);
        final TableInfo _existingActEvents = TableInfo.read(_db, "act_events");
        if (! _infoActEvents.equals(_existingActEvents)) {
          throw new IllegalStateException("Migration didn't properly handle act_events(com.dravevel.quitsy.persistence.models.ActEvent).\n"
                  + " Expected:\n" + _infoActEvents + "\n"
                  + " Found:\n" + _existingActEvents);
        }
        final HashMap<String, TableInfo.Column> _columnsEventCosts = new HashMap<String, TableInfo.Column>(5);
        _columnsEventCosts.put("event_cost_id", new TableInfo.Column("event_cost_id", "INTEGER", false, 1));
        _columnsEventCosts.put("ec_event_id", new TableInfo.Column("ec_event_id", "INTEGER", false, 0));
        _columnsEventCosts.put("ec_act_id", new TableInfo.Column("ec_act_id", "INTEGER", false, 0));
        _columnsEventCosts.put("unitValue", new TableInfo.Column("unitValue", "REAL", false, 0));
        _columnsEventCosts.put("impactType", new TableInfo.Column("impactType", "INTEGER", false, 0));
        // event_costs is the only table with two single-column foreign keys, one to its event and
        // one to its act, and each has its own index.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventCosts = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysEventCosts.add(new TableInfo.ForeignKey("act_events", "CASCADE", "CASCADE", Arrays.asList("ec_event_id"), Arrays.asList("act_event_id")));
        _foreignKeysEventCosts.add(new TableInfo.ForeignKey("acts", "CASCADE", "CASCADE", Arrays.asList("ec_act_id"), Arrays.asList("act_id")));
        final HashSet<TableInfo.Index> _indicesEventCosts = new HashSet<TableInfo.Index>(2);
        _indicesEventCosts.add(new TableInfo.Index("index_event_costs_ec_event_id", false, Arrays.asList("ec_event_id")));
        _indicesEventCosts.add(new TableInfo.Index("index_event_costs_ec_act_id", false, Arrays.asList("ec_act_id")));
        final TableInfo _infoEventCosts = new TableInfo("event_costs", _columnsEventCosts, _foreignKeysEventCosts, _indicesEventCosts);
        final TableInfo _existingEventCosts = TableInfo.read(_db, "event_costs");
        if (! _infoEventCosts.equals(_existingEventCosts)) {
          throw new IllegalStateException("Migration didn't properly handle event_costs(com.dravevel.quitsy.persistence.models.EventCost).\n"
                  + " Expected:\n" + _infoEventCosts + "\n"
                  + " Found:\n" + _existingEventCosts);
        }
        final HashMap<String, TableInfo.Column> _columnsBadges = new HashMap<String, TableInfo.Column>(4);
        _columnsBadges.put("badge_id", new TableInfo.Column("badge_id", "INTEGER", false, 1));
        _columnsBadges.put("level", new TableInfo.Column("level", "INTEGER", false, 0));
        _columnsBadges.put("badge_group", new TableInfo.Column("badge_group", "INTEGER", false, 0));
        _columnsBadges.put("value", new TableInfo.Column("value", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBadges = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBadges = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBadges = new TableInfo("badges", _columnsBadges, _foreignKeysBadges, _indicesBadges);
        final TableInfo _existingBadges = TableInfo.read(_db, "badges");
        if (! _infoBadges.equals(_existingBadges)) {
          throw new IllegalStateException("Migration didn't properly handle badges(com.dravevel.quitsy.persistence.models.Badge).\n"
                  + " Expected:\n" + _infoBadges + "\n"
                  + " Found:\n" + _existingBadges);
        }
        final HashMap<String, TableInfo.Column> _columnsActBadgeRelation = new HashMap<String, TableInfo.Column>(3);
        _columnsActBadgeRelation.put("abr_id", new TableInfo.Column("abr_id", "INTEGER", false, 1));
        _columnsActBadgeRelation.put("abr_act_id", new TableInfo.Column("abr_act_id", "INTEGER", false, 0));
        _columnsActBadgeRelation.put("abr_badge_id", new TableInfo.Column("abr_badge_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActBadgeRelation = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysActBadgeRelation.add(new TableInfo.ForeignKey("acts", "CASCADE", "CASCADE", Arrays.asList("abr_act_id"), Arrays.asList("act_id")));
        _foreignKeysActBadgeRelation.add(new TableInfo.ForeignKey("badges", "CASCADE", "CASCADE", Arrays.asList("abr_badge_id"), Arrays.asList("badge_id")));
        final HashSet<TableInfo.Index> _indicesActBadgeRelation = new HashSet<TableInfo.Index>(1);
        // This is the only index expected to be unique. Column order counts because the columns
        // are compared as a list, so an index on the same two columns in reverse order would not
        // match.
        _indicesActBadgeRelation.add(new TableInfo.Index("index_act_badge_relation_abr_act_id_abr_badge_id", true, Arrays.asList("abr_act_id", "abr_badge_id")));
        final TableInfo _infoActBadgeRelation = new TableInfo("act_badge_relation", _columnsActBadgeRelation, _foreignKeysActBadgeRelation, _indicesActBadgeRelation);
        final TableInfo _existingActBadgeRelation = TableInfo.read(_db, "act_badge_relation");
        if (! _infoActBadgeRelation.equals(_existingActBadgeRelation)) {
          throw new IllegalStateException("Migration didn't properly handle act_badge_relation(com.dravevel.quitsy.persistence.models.ActBadgeRelation).\n"
                  + " Expected:\n" + _infoActBadgeRelation + "\n"
                  + " Found:\n" + _existingActBadgeRelation);
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Any FTS synchronisation triggers are dropped before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3ba20b4f6f30e9021a696a2ad6481bb0", "7dafb4b7fad1e31c4f4caff272e11059");
    // Wraps the delegate in a helper configuration with the caller's context and database name;
    // the factory from the configuration decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The helper returned here is the one the base class hands back from getOpenHelper(), as
    // clearAllTables uses it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are declared, so both maps stay empty and the tracker watches only
    // the six named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "acts","act_impacts","act_events","event_costs","badges","act_badge_relation");
  }

  /**
   * Deletes every row of the six tables in one transaction, with foreign key checks deferred to
   * the commit (Room 2.1 requires this of every database).
   */
  @Override
  public void clearAllTables() {
    // Clearing is disk work, so the base class check rejects calls on the main thread unless
    // main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Rows are deleted children first (relations, costs, impacts and events), then badges and
      // acts. By the time acts are deleted, no cascade has dependent rows left to remove.
      _db.execSQL("DELETE FROM `act_badge_relation`");
      _db.execSQL("DELETE FROM `event_costs`");
      _db.execSQL("DELETE FROM `act_impacts`");
      _db.execSQL("DELETE FROM `act_events`");
      _db.execSQL("DELETE FROM `badges`");
      _db.execSQL("DELETE FROM `acts`");
      // If this line is not reached, for example because a DELETE throws, endTransaction rolls
      // back every deletion.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log pages into the main file; the returned cursor is
      // closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer transaction; otherwise it shrinks the file after the deletions.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ActDao getActDao() {
    // The unlocked read serves the common case. The second null check under the lock stops two
    // threads that both saw null from building two DAOs.
    if (actDao != null) {
      return actDao;
    } else {
      synchronized(this) {
        if(actDao == null) {
          actDao = new ActDaoImpl(this);
        }
        return actDao;
      }
    }
  }

  @Override
  public ActImpactDao getActImpactDao() {
    // Uses the same lazy single-instance pattern as getActDao, locking on this database object.
    if (actImpactDao != null) {
      return actImpactDao;
    } else {
      synchronized(this) {
        if(actImpactDao == null) {
          actImpactDao = new ActImpactDaoImpl(this);
        }
        return actImpactDao;
      }
    }
  }

  @Override
  public ActEventDao getActEventDao() {
    // Uses the same lazy single-instance pattern, so every caller shares one ActEventDaoImpl.
    if (actEventDao != null) {
      return actEventDao;
    } else {
      synchronized(this) {
        if(actEventDao == null) {
          actEventDao = new ActEventDaoImpl(this);
        }
        return actEventDao;
      }
    }
  }

  @Override
  public BadgeDao getBadgeDao() {
    // Uses the same lazy single-instance pattern, so every caller shares one BadgeDaoImpl.
    if (badgeDao != null) {
      return badgeDao;
    } else {
      synchronized(this) {
        if(badgeDao == null) {
          badgeDao = new BadgeDaoImpl(this);
        }
        return badgeDao;
      }
    }
  }

  @Override
  public ActStatsDao getActStatsDao() {
    // Uses the same lazy single-instance pattern, so every caller shares one ActStatsDaoImpl.
    if (actStatsDao != null) {
      return actStatsDao;
    } else {
      synchronized(this) {
        if(actStatsDao == null) {
          actStatsDao = new ActStatsDaoImpl(this);
        }
        return actStatsDao;
      }
    }
  }
}
