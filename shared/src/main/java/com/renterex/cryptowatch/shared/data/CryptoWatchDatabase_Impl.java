/*
 * Implements a Room database over seven tables: portfolio entries, ticker widgets, portfolio
 * snapshots and their items, price alarms, ticker complications and ticker-list watchface entries.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops and checks that schema,
 * and on every open enables foreign keys and starts change tracking before user callbacks run.
 * createInvalidationTracker names the same tables so that observers hear of writes to them. Each
 * DAO accessor lazily builds one shared DAO per kind under a lock on this database. clearAllTables
 * empties every table in one transaction and then compacts the file.
 */
package com.renterex.cryptowatch.shared.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import com.renterex.cryptowatch.shared.data.dao.PortfolioDao;
import com.renterex.cryptowatch.shared.data.dao.PortfolioDaoImpl;
import com.renterex.cryptowatch.shared.data.dao.PortfolioSnapShotDaoImpl;
import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDao;
import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDaoImpl;
import com.renterex.cryptowatch.shared.data.dao.SnapShotDao;
import com.renterex.cryptowatch.shared.data.dao.TickerComplicationDao;
import com.renterex.cryptowatch.shared.data.dao.TickerComplicationDaoImpl;
import com.renterex.cryptowatch.shared.data.dao.TickerListWatchfaceDao;
import com.renterex.cryptowatch.shared.data.dao.TickerListWatchfaceDaoImpl;
import com.renterex.cryptowatch.shared.data.dao.TickerWidgetDao;
import com.renterex.cryptowatch.shared.data.dao.TickerWidgetDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The table list appears in createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables, and all five must agree when a table is added or
 * removed.
 */
public class CryptoWatchDatabase_Impl extends CryptoWatchDatabase {

  /**
   * Each DAO field is volatile so that a DAO assigned inside the lock is seen fully built by
   * threads that read it on the unlocked fast path.
   */
  private volatile PortfolioDao _portfolioDao;

  private volatile TickerWidgetDao _tickerWidgetDao;

  private volatile SnapShotDao _portfolioSnapShotDao;

  private volatile PriceAlarmDao _priceAlarmDao;

  private volatile TickerListWatchfaceDao _tickerListWatchfaceDao;

  private volatile TickerComplicationDao _tickerComplicationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given 11 as its schema version. The first hash string equals the identity
    // hash that createAllTables stores, and RoomOpenHelper compares the stored and expected hashes
    // when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // coinmarketcap_id is the only key, so the table holds at most one portfolio row per coin
        // id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `portfolio` (`coinmarketcap_id` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `amount` REAL NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `price` REAL NOT NULL, `last_modified` INTEGER NOT NULL, PRIMARY KEY(`coinmarketcap_id`))");
        // The id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, unlike the snapshot, alarm
        // and list tables; ticker_complication below has the same shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticker_widget` (`id` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_snapshot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `btc_value` REAL NOT NULL, `fiat_value` REAL NOT NULL, `fiat_currency` TEXT NOT NULL)");
        // Items point at their snapshot with ON DELETE CASCADE, so deleting a snapshot removes its
        // items, but only on connections where onOpen has enabled foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_snapshot_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `snapshot_id` INTEGER NOT NULL, `coinmarketcap_id` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `btc_value` REAL NOT NULL, `amount` REAL NOT NULL, FOREIGN KEY(`snapshot_id`) REFERENCES `portfolio_snapshot`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `price_alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `trigger` INTEGER NOT NULL, `targetPrice` REAL NOT NULL, `enabled` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticker_complication` (`id` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // order is an SQL keyword, so the backquotes around every identifier are what let this
        // column be created and queried.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticker_list_watchface_entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL)");
        // INSERT OR REPLACE on the fixed id keeps a single hash row, so running this again
        // overwrites the hash instead of adding a row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"30fa6b76ec01db11cca940317105fd44\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left in place. When the schema is rebuilt, createAllTables
        // overwrites its hash.
        _db.execSQL("DROP TABLE IF EXISTS `portfolio`");
        _db.execSQL("DROP TABLE IF EXISTS `ticker_widget`");
        _db.execSQL("DROP TABLE IF EXISTS `portfolio_snapshot`");
        _db.execSQL("DROP TABLE IF EXISTS `portfolio_snapshot_item`");
        _db.execSQL("DROP TABLE IF EXISTS `price_alarm`");
        _db.execSQL("DROP TABLE IF EXISTS `ticker_complication`");
        _db.execSQL("DROP TABLE IF EXISTS `ticker_list_watchface_entry`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored first, so the tracker and the callbacks below work with the
        // connection that has just opened.
        mDatabase = _db;
        // SQLite turns foreign-key enforcement off for each new connection, so the cascade on
        // portfolio_snapshot_item depends on this running on every open.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Tracking is set up before the user onOpen callbacks are called.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // After a migration, an expected TableInfo is built for each table and compared with
        // TableInfo.read from the live file. A difference in columns, types, not-null flags,
        // primary-key position, foreign keys or indices throws. In each Column, the last argument
        // is the primary-key position: for example 1 for coinmarketcap_id and 0 for the other
        // seven portfolio columns.
        final HashMap<String, TableInfo.Column> _portfolioColumns = new HashMap<String, TableInfo.Column>(8);
        _portfolioColumns.put("coinmarketcap_id", new TableInfo.Column("coinmarketcap_id", "TEXT", true, 1));
        _portfolioColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _portfolioColumns.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0));
        _portfolioColumns.put("amount", new TableInfo.Column("amount", "REAL", true, 0));
        _portfolioColumns.put("exchange", new TableInfo.Column("exchange", "INTEGER", true, 0));
        _portfolioColumns.put("currency", new TableInfo.Column("currency", "TEXT", true, 0));
        _portfolioColumns.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _portfolioColumns.put("last_modified", new TableInfo.Column("last_modified", "INTEGER", true, 0));
        // Empty sets mean the table must have no foreign keys and no indices, so a migration that
        // adds an index here fails this check.
        final HashSet<TableInfo.ForeignKey> _portfolioForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _portfolioIndices = new HashSet<TableInfo.Index>(0);
        final TableInfo _portfolioInfo = new TableInfo("portfolio", _portfolioColumns, _portfolioForeignKeys, _portfolioIndices);
        final TableInfo _existingPortfolio = TableInfo.read(_db, "portfolio");
        // Throwing stops the database from opening; the message holds both the expected and the
        // found descriptions for comparison.
        if (! _portfolioInfo.equals(_existingPortfolio)) {
          throw new IllegalStateException("Migration didn't properly handle portfolio(com.renterex.cryptowatch.shared.model.PortfolioEntry).\n"
                  + " Expected:\n" + _portfolioInfo + "\n"
                  + " Found:\n" + _existingPortfolio);
        }
        final HashMap<String, TableInfo.Column> _tickerWidgetColumns = new HashMap<String, TableInfo.Column>(4);
        _tickerWidgetColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _tickerWidgetColumns.put("coin", new TableInfo.Column("coin", "TEXT", true, 0));
        _tickerWidgetColumns.put("exchange", new TableInfo.Column("exchange", "INTEGER", true, 0));
        _tickerWidgetColumns.put("currency", new TableInfo.Column("currency", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _tickerWidgetForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _tickerWidgetIndices = new HashSet<TableInfo.Index>(0);
        final TableInfo _tickerWidgetInfo = new TableInfo("ticker_widget", _tickerWidgetColumns, _tickerWidgetForeignKeys, _tickerWidgetIndices);
        final TableInfo _existingTickerWidget = TableInfo.read(_db, "ticker_widget");
        if (! _tickerWidgetInfo.equals(_existingTickerWidget)) {
          throw new IllegalStateException("Migration didn't properly handle ticker_widget(com.renterex.cryptowatch.shared.model.TickerWidgetConfig).\n"
                  + " Expected:\n" + _tickerWidgetInfo + "\n"
                  + " Found:\n" + _existingTickerWidget);
        }
        final HashMap<String, TableInfo.Column> _portfolioSnapShotColumns = new HashMap<String, TableInfo.Column>(5);
        _portfolioSnapShotColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _portfolioSnapShotColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _portfolioSnapShotColumns.put("btc_value", new TableInfo.Column("btc_value", "REAL", true, 0));
        _portfolioSnapShotColumns.put("fiat_value", new TableInfo.Column("fiat_value", "REAL", true, 0));
        _portfolioSnapShotColumns.put("fiat_currency", new TableInfo.Column("fiat_currency", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _portfolioSnapShotForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _portfolioSnapShotIndices = new HashSet<TableInfo.Index>(0);
        final TableInfo _portfolioSnapShotInfo = new TableInfo("portfolio_snapshot", _portfolioSnapShotColumns, _portfolioSnapShotForeignKeys, _portfolioSnapShotIndices);
        final TableInfo _existingPortfolioSnapShot = TableInfo.read(_db, "portfolio_snapshot");
        if (! _portfolioSnapShotInfo.equals(_existingPortfolioSnapShot)) {
          throw new IllegalStateException("Migration didn't properly handle portfolio_snapshot(com.renterex.cryptowatch.shared.model.PortfolioSnapShot).\n"
                  + " Expected:\n" + _portfolioSnapShotInfo + "\n"
                  + " Found:\n" + _existingPortfolioSnapShot);
        }
        // Only this table declares a foreign key, so its expected set is the only one that is not
        // empty.
        final HashMap<String, TableInfo.Column> _portfolioSnapShotItemColumns = new HashMap<String, TableInfo.Column>(7);
        _portfolioSnapShotItemColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _portfolioSnapShotItemColumns.put("snapshot_id", new TableInfo.Column("snapshot_id", "INTEGER", true, 0));
        _portfolioSnapShotItemColumns.put("coinmarketcap_id", new TableInfo.Column("coinmarketcap_id", "TEXT", true, 0));
        _portfolioSnapShotItemColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _portfolioSnapShotItemColumns.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0));
        _portfolioSnapShotItemColumns.put("btc_value", new TableInfo.Column("btc_value", "REAL", true, 0));
        _portfolioSnapShotItemColumns.put("amount", new TableInfo.Column("amount", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _portfolioSnapShotItemForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments follow the CREATE statement: the referenced table, CASCADE on delete, NO
        // ACTION on update, and snapshot_id mapped to id.
        _portfolioSnapShotItemForeignKeys.add(new TableInfo.ForeignKey("portfolio_snapshot", "CASCADE", "NO ACTION", Arrays.asList("snapshot_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _portfolioSnapShotItemIndices = new HashSet<TableInfo.Index>(0);
        final TableInfo _portfolioSnapShotItemInfo = new TableInfo("portfolio_snapshot_item", _portfolioSnapShotItemColumns, _portfolioSnapShotItemForeignKeys, _portfolioSnapShotItemIndices);
        final TableInfo _existingPortfolioSnapShotItem = TableInfo.read(_db, "portfolio_snapshot_item");
        if (! _portfolioSnapShotItemInfo.equals(_existingPortfolioSnapShotItem)) {
          throw new IllegalStateException("Migration didn't properly handle portfolio_snapshot_item(com.renterex.cryptowatch.shared.model.PortfolioSnapShotItem).\n"
                  + " Expected:\n" + _portfolioSnapShotItemInfo + "\n"
                  + " Found:\n" + _existingPortfolioSnapShotItem);
        }
        // The price_alarm check expects seven not-null columns, with id as the only key column.
        final HashMap<String, TableInfo.Column> _priceAlarmColumns = new HashMap<String, TableInfo.Column>(7);
        _priceAlarmColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _priceAlarmColumns.put("coin", new TableInfo.Column("coin", "TEXT", true, 0));
        _priceAlarmColumns.put("exchange", new TableInfo.Column("exchange", "INTEGER", true, 0));
        _priceAlarmColumns.put("currency", new TableInfo.Column("currency", "TEXT", true, 0));
        _priceAlarmColumns.put("trigger", new TableInfo.Column("trigger", "INTEGER", true, 0));
        _priceAlarmColumns.put("targetPrice", new TableInfo.Column("targetPrice", "REAL", true, 0));
        _priceAlarmColumns.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _priceAlarmForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _priceAlarmIndices = new HashSet<TableInfo.Index>(0);
        final TableInfo _priceAlarmInfo = new TableInfo("price_alarm", _priceAlarmColumns, _priceAlarmForeignKeys, _priceAlarmIndices);
        final TableInfo _existingPriceAlarm = TableInfo.read(_db, "price_alarm");
        if (! _priceAlarmInfo.equals(_existingPriceAlarm)) {
          throw new IllegalStateException("Migration didn't properly handle price_alarm(com.renterex.cryptowatch.shared.model.PriceAlarm).\n"
                  + " Expected:\n" + _priceAlarmInfo + "\n"
                  + " Found:\n" + _existingPriceAlarm);
        }
        final HashMap<String, TableInfo.Column> _tickerComplicationColumns = new HashMap<String, TableInfo.Column>(4);
        _tickerComplicationColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _tickerComplicationColumns.put("coin", new TableInfo.Column("coin", "TEXT", true, 0));
        _tickerComplicationColumns.put("exchange", new TableInfo.Column("exchange", "INTEGER", true, 0));
        _tickerComplicationColumns.put("currency", new TableInfo.Column("currency", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _tickerComplicationForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _tickerComplicationIndices = new HashSet<TableInfo.Index>(0);
        final TableInfo _tickerComplicationInfo = new TableInfo("ticker_complication", _tickerComplicationColumns, _tickerComplicationForeignKeys, _tickerComplicationIndices);
        final TableInfo _existingTickerComplication = TableInfo.read(_db, "ticker_complication");
        if (! _tickerComplicationInfo.equals(_existingTickerComplication)) {
          throw new IllegalStateException("Migration didn't properly handle ticker_complication(com.renterex.cryptowatch.shared.data.complication.TickerComplication).\n"
                  + " Expected:\n" + _tickerComplicationInfo + "\n"
                  + " Found:\n" + _existingTickerComplication);
        }
        // The `order` column must also be present in the live table for this check to pass.
        final HashMap<String, TableInfo.Column> _tickerListWatchfaceEntryColumns = new HashMap<String, TableInfo.Column>(5);
        _tickerListWatchfaceEntryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _tickerListWatchfaceEntryColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _tickerListWatchfaceEntryColumns.put("coin", new TableInfo.Column("coin", "TEXT", true, 0));
        _tickerListWatchfaceEntryColumns.put("exchange", new TableInfo.Column("exchange", "INTEGER", true, 0));
        _tickerListWatchfaceEntryColumns.put("currency", new TableInfo.Column("currency", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _tickerListWatchfaceEntryForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _tickerListWatchfaceEntryIndices = new HashSet<TableInfo.Index>(0);
        final TableInfo _tickerListWatchfaceEntryInfo = new TableInfo("ticker_list_watchface_entry", _tickerListWatchfaceEntryColumns, _tickerListWatchfaceEntryForeignKeys, _tickerListWatchfaceEntryIndices);
        final TableInfo _existingTickerListWatchfaceEntry = TableInfo.read(_db, "ticker_list_watchface_entry");
        if (! _tickerListWatchfaceEntryInfo.equals(_existingTickerListWatchfaceEntry)) {
          throw new IllegalStateException("Migration didn't properly handle ticker_list_watchface_entry(com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry).\n"
                  + " Expected:\n" + _tickerListWatchfaceEntryInfo + "\n"
                  + " Found:\n" + _existingTickerListWatchfaceEntry);
        }
      }
    }, "30fa6b76ec01db11cca940317105fd44", "e01e01ad1414a66446741984912e8b83");
    // The file name comes from the Room configuration; the same callback handles create, upgrade
    // and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration builds the helper. The file is opened, and the callback
    // runs, only when a database is first requested from the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // A table left out of this list would still be written, but observers would not be told when
    // it changes.
    return new InvalidationTracker(this, "portfolio","ticker_widget","portfolio_snapshot","portfolio_snapshot_item","price_alarm","ticker_complication","ticker_list_watchface_entry");
  }

  @Override
  public void clearAllTables() {
    // Room's assertion fails when this is called on the main thread, because the deletes and the
    // VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // With checks deferred to commit, every table is already empty by then, so the order of
        // the deletes below cannot break a constraint.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `portfolio`");
      _db.execSQL("DELETE FROM `ticker_widget`");
      _db.execSQL("DELETE FROM `portfolio_snapshot`");
      _db.execSQL("DELETE FROM `portfolio_snapshot_item`");
      _db.execSQL("DELETE FROM `price_alarm`");
      _db.execSQL("DELETE FROM `ticker_complication`");
      _db.execSQL("DELETE FROM `ticker_list_watchface_entry`");
      // If any delete throws, this is skipped and endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs even after a failure: enforcement is restored on older versions, the WAL
      // is checkpointed, and VACUUM runs only outside an enclosing transaction, because SQLite
      // refuses VACUUM inside one.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // The checkpoint's result is not read, and its cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The DAO is built with double-checked locking. The unlocked read returns the cached DAO, and
   * the second check inside synchronized(this) stops two racing threads from each building one.
   */
  @Override
  public PortfolioDao portfolioDao() {
    if (_portfolioDao != null) {
      return _portfolioDao;
    } else {
      synchronized(this) {
        if(_portfolioDao == null) {
          _portfolioDao = new PortfolioDaoImpl(this);
        }
        return _portfolioDao;
      }
    }
  }

  /**
   * Uses the same lazy double-checked pattern, giving one TickerWidgetDaoImpl per database.
   */
  @Override
  public TickerWidgetDao tickerWidgetDao() {
    if (_tickerWidgetDao != null) {
      return _tickerWidgetDao;
    } else {
      synchronized(this) {
        if(_tickerWidgetDao == null) {
          _tickerWidgetDao = new TickerWidgetDaoImpl(this);
        }
        return _tickerWidgetDao;
      }
    }
  }

  /**
   * The field is typed as SnapShotDao but holds a PortfolioSnapShotDaoImpl that is built against
   * this database.
   */
  @Override
  public SnapShotDao portfolioSnapShotDao() {
    if (_portfolioSnapShotDao != null) {
      return _portfolioSnapShotDao;
    } else {
      synchronized(this) {
        if(_portfolioSnapShotDao == null) {
          _portfolioSnapShotDao = new PortfolioSnapShotDaoImpl(this);
        }
        return _portfolioSnapShotDao;
      }
    }
  }

  /**
   * Uses the same pattern, giving one shared PriceAlarmDaoImpl.
   */
  @Override
  public PriceAlarmDao priceAlarmDao() {
    if (_priceAlarmDao != null) {
      return _priceAlarmDao;
    } else {
      synchronized(this) {
        if(_priceAlarmDao == null) {
          _priceAlarmDao = new PriceAlarmDaoImpl(this);
        }
        return _priceAlarmDao;
      }
    }
  }

  /**
   * Uses the same pattern, giving one shared TickerListWatchfaceDaoImpl.
   */
  @Override
  public TickerListWatchfaceDao tickerListWatchfaceDao() {
    if (_tickerListWatchfaceDao != null) {
      return _tickerListWatchfaceDao;
    } else {
      synchronized(this) {
        if(_tickerListWatchfaceDao == null) {
          _tickerListWatchfaceDao = new TickerListWatchfaceDaoImpl(this);
        }
        return _tickerListWatchfaceDao;
      }
    }
  }

  /**
   * Uses the same pattern, giving one shared TickerComplicationDaoImpl.
   */
  @Override
  public TickerComplicationDao tickerComplicationDao() {
    if (_tickerComplicationDao != null) {
      return _tickerComplicationDao;
    } else {
      synchronized(this) {
        if(_tickerComplicationDao == null) {
          _tickerComplicationDao = new TickerComplicationDaoImpl(this);
        }
        return _tickerComplicationDao;
      }
    }
  }
}
