/*
 * Defines the Room database for seven entity tables at schema version 11, along with a create
 * callback and a chain of step migrations starting at version 1. Each migration is a static object
 * that only runs SQL on the database it is given. The Companion hands out the callback and the
 * migrations so a Room builder can register them, and Room then applies the steps in order from
 * the installed version up to 11. Migrations that change a table's columns or constraints copy its
 * data into a new table, drop the old one and rename the new one into its place. Rows that need
 * converting are read through a cursor source and a mapper that parse the older layout into
 * current model objects, which are then written back with ContentValues.
 */
package com.renterex.cryptowatch.shared.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.arch.persistence.room.migration.Migration;
import android.content.ContentValues;
import android.database.Cursor;

import com.renterex.cryptowatch.shared.data.complication.TickerComplication;
import com.renterex.cryptowatch.shared.data.dao.Converters;
import com.renterex.cryptowatch.shared.data.dao.PortfolioDao;
import com.renterex.cryptowatch.shared.data.dao.PriceAlarmDao;
import com.renterex.cryptowatch.shared.data.dao.SnapShotDao;
import com.renterex.cryptowatch.shared.data.dao.TickerComplicationDao;
import com.renterex.cryptowatch.shared.data.dao.TickerListWatchfaceDao;
import com.renterex.cryptowatch.shared.data.dao.TickerWidgetDao;
import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry;
import com.renterex.cryptowatch.shared.model.PortfolioEntry;
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot;
import com.renterex.cryptowatch.shared.model.PortfolioSnapShotItem;
import com.renterex.cryptowatch.shared.model.PriceAlarm;
import com.renterex.cryptowatch.shared.model.TickerWidgetConfig;

import com.google.gson.Gson;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.SequencesKt;
import timber.log.Timber;

/**
 * Room compares version 11 with the version stored on the device and needs migrations covering
 * every step in between, so adding a migration means raising this number to that migration's end
 * version. The TypeConverters annotation registers Converters so that entity fields of
 * non-primitive types can be stored in columns.
 */
@Database(entities = {PortfolioEntry.class, TickerWidgetConfig.class, PortfolioSnapShot.class, PortfolioSnapShotItem.class, PriceAlarm.class, TickerComplication.class, TickerListWatchfaceEntry.class}, version = 11)
@TypeConverters({Converters.class})
public abstract class CryptoWatchDatabase extends RoomDatabase {

    // Static holder whose getters give other code access to the private callback and migrations.
    // It is built through the marker constructor because its no-argument constructor is private.
    public static final Companion Companion = new Companion(null);
    // Room calls onCreate only when it creates the database file from scratch, not after an
    // upgrade, so this default row is seeded only on fresh installs.
    private static final Callback callback = new Callback() {
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            // Throws if a null database is passed, before any SQL runs.
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(db, "db");
            super.onCreate(db);
            // Values are positional and follow the eight-column portfolio layout that migration 7
            // to 8 creates and later steps leave unchanged: coinmarketcap_id 'bitcoin', name
            // 'Bitcoin', symbol 'BTC', amount 0, exchange 4, currency 'USD', price 0,
            // last_modified 0.
            db.execSQL("INSERT INTO portfolio VALUES ('bitcoin', 'Bitcoin', 'BTC', 0, 4, 'USD', 0, 0);");
        }
    };
    // Room uses a Migration(start, end) only when an upgrade crosses exactly that step. These
    // early steps just delete portfolio rows by their coin value.
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            Timber.d("Running migrations to remove ICO");
            database.execSQL("DELETE FROM portfolio WHERE coin = 'ICO'");
        }
    };
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            Timber.d("Adding ticker_widget table");
            // IF NOT EXISTS keeps this step from failing when the table is already there. The
            // columns have no NOT NULL yet; migration 4 to 5 adds those constraints by rebuilding
            // the table.
            database.execSQL("CREATE TABLE IF NOT EXISTS ticker_widget (id INTEGER, exchange INTEGER, currency TEXT, coin TEXT, PRIMARY KEY(id))");
            Timber.d("Running migrations to remove ROUND");
            database.execSQL("DELETE FROM portfolio WHERE coin = 'ROUND'");
        }
    };
    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            Timber.d("Running migrations to remove Bitquence");
            database.execSQL("DELETE FROM portfolio WHERE coin = 'BQX'");
        }
    };
    private static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            // Rebuilds portfolio with NOT NULL columns, because SQLite's ALTER TABLE cannot add
            // constraints to existing columns.
            database.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_new` (`coin` TEXT NOT NULL, `amount` REAL NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`coin`))");
            // SELECT * copies by position, so this relies on the old portfolio having exactly four
            // columns in the order coin, amount, exchange, currency. A null in any of them makes
            // the insert fail on a NOT NULL constraint.
            database.execSQL("INSERT INTO portfolio_new SELECT * FROM portfolio");
            database.execSQL("DROP TABLE portfolio");
            // Dropping and then renaming puts the rebuilt table under the old name, so queries
            // that use portfolio keep working.
            database.execSQL("ALTER TABLE portfolio_new RENAME TO portfolio");
            database.execSQL("CREATE TABLE IF NOT EXISTS `ticker_widget_new` (`id` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`id`))");
            // Here the columns are named explicitly, so the copy does not depend on the column
            // order of the old ticker_widget.
            database.execSQL("INSERT INTO ticker_widget_new (id, coin, exchange, currency) SELECT id, coin, exchange, currency FROM ticker_widget");
            database.execSQL("DROP TABLE ticker_widget");
            database.execSQL("ALTER TABLE ticker_widget_new RENAME TO ticker_widget");
        }
    };
    // Both snapshot tables are new, so this step creates structure only and moves no data.
    private static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            Timber.d("Migrating from 5 to 6 by creating portfolio_snapshot & portfolio_snapshot_item tables");
            database.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_snapshot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `btc_value` REAL NOT NULL, `fiat_value` REAL NOT NULL, `fiat_currency` TEXT NOT NULL)");
            // ON DELETE CASCADE removes a snapshot's items when their snapshot row is deleted,
            // provided SQLite foreign key enforcement is on.
            database.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_snapshot_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `snapshot_id` INTEGER NOT NULL, `coin` TEXT NOT NULL, `btc_value` REAL NOT NULL, `amount` REAL NOT NULL, FOREIGN KEY(`snapshot_id`) REFERENCES `portfolio_snapshot`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
    };
    private static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            Timber.d("Running migrations to change Civic Ticker symbol (CBC to CVC)");
            // Changes the stored key in place, so an existing holding keeps its amount and other
            // columns under the new value.
            database.execSQL("UPDATE portfolio SET coin = 'CVC' WHERE coin = 'CBC'");
        }
    };
    // Rewrites portfolio and portfolio_snapshot_item in code rather than with SQL copies. Each
    // table is read in full, converted row by row into a _new table, then dropped, and the _new
    // table is renamed into its place.
    private static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            Timber.d("Running migrations to support all CoinMarketCap tickers");
            // The new portfolio is keyed by coinmarketcap_id and adds name, symbol, price and
            // last_modified columns, so each old row is converted through the model rather than
            // copied.
            database.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_new` (`coinmarketcap_id` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `amount` REAL NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `price` REAL NOT NULL, `last_modified` INTEGER NOT NULL, PRIMARY KEY(`coinmarketcap_id`))");

            // Reads the old four-column portfolio rows. The cursor stays open until the loop below
            // has consumed all of them.
            Cursor cursor = database.query("SELECT * FROM `portfolio`");
            // generateSequence calls the cursor source until it returns null after the last row.
            // map parses each row into a PortfolioEntry through fromSchema7Cursor, and
            // filterNotNull drops any row the parser returns null for. The sequence is lazy and
            // yields the same Cursor object every time, so each row is parsed before moveToNext
            // advances past it.
            Iterator portfolioIterator = SequencesKt.filterNotNull(SequencesKt.map(SequencesKt.generateSequence((Function0) new PortfolioCursorSource(cursor)), PortfolioEntryMapper.instance)).iterator();
            while (portfolioIterator.hasNext()) {
                PortfolioEntry portfolioEntry = (PortfolioEntry) portfolioIterator.next();
                Timber.d("Will insert portfolio entry: " + portfolioEntry);
                ContentValues values = new ContentValues();
                values.put("coinmarketcap_id", portfolioEntry.getCoinMarketCapId());
                values.put("name", portfolioEntry.getName());
                values.put("symbol", portfolioEntry.getSymbol());
                values.put("amount", Double.valueOf(portfolioEntry.getAmount()));
                // Exchange is stored by its numeric id and currency by its enum constant name, so
                // renaming a currency constant changes what later reads of this column find.
                values.put("exchange", Integer.valueOf(portfolioEntry.getExchange().getId()));
                values.put("currency", portfolioEntry.getCurrency().name());
                // The new price and last_modified columns start at 0 for every migrated row.
                values.put("price", Double.valueOf(0.0d));
                values.put("last_modified", (Integer) 0);
                // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE. Two parsed entries with
                // the same coinmarketcap_id therefore leave only the later one, instead of
                // aborting the migration.
                database.insert("portfolio_new", 5, values);
            }
            // The cursor is closed after all rows are read and before the table it reads from is
            // dropped.
            cursor.close();
            database.execSQL("DROP TABLE portfolio");
            database.execSQL("ALTER TABLE portfolio_new RENAME TO portfolio");
            // Snapshot items get the same key change: coin is replaced by coinmarketcap_id, name
            // and symbol, while the cascade link to portfolio_snapshot is kept.
            database.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_snapshot_item_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `snapshot_id` INTEGER NOT NULL, `coinmarketcap_id` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `btc_value` REAL NOT NULL, `amount` REAL NOT NULL, FOREIGN KEY(`snapshot_id`) REFERENCES `portfolio_snapshot`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");

            Cursor cursor1 = database.query("SELECT * FROM `portfolio_snapshot_item`");
            Iterator itemIterator = SequencesKt.filterNotNull(SequencesKt.map(SequencesKt.generateSequence((Function0) new PortfolioSnapShotItemCursorSource(cursor1)), PortfolioSnapShotItemMapper.instance)).iterator();
            while (itemIterator.hasNext()) {
                PortfolioSnapShotItem item = (PortfolioSnapShotItem) itemIterator.next();
                Timber.d("Will insert portfolio item: " + item);
                ContentValues values = new ContentValues();
                // Id and snapshot_id are copied unchanged, so each item still points at its
                // existing snapshot row.
                values.put("id", Long.valueOf(item.getId()));
                values.put("snapshot_id", Long.valueOf(item.getSnapshotId()));
                values.put("coinmarketcap_id", item.getCoinMarketCapId());
                values.put("name", item.getName());
                values.put("symbol", item.getSymbol());
                values.put("btc_value", Double.valueOf(item.getBtcValue()));
                values.put("amount", Double.valueOf(item.getAmount()));
                database.insert("portfolio_snapshot_item_new", 5, values);
            }
            // Closed before portfolio_snapshot_item is dropped, as with the portfolio cursor.
            cursor1.close();
            database.execSQL("DROP TABLE portfolio_snapshot_item");
            database.execSQL("ALTER TABLE portfolio_snapshot_item_new RENAME TO portfolio_snapshot_item");
            Timber.d("Successfully migrated from schema 7 to schema 8!");
        }
    };
    // Adds the alarm table only. The trigger column is an integer and enabled is an integer flag,
    // because SQLite has no boolean type.
    private static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            Timber.d("Adding price_alarm table");
            database.execSQL("CREATE TABLE IF NOT EXISTS `price_alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coinmarketcap_id` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `trigger` INTEGER NOT NULL, `targetPrice` REAL NOT NULL, `enabled` INTEGER NOT NULL)");
        }
    };
    private static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            Timber.d("Adding ticker_list_watchface_entry & ticker_complication table");
            // `order` is backquoted because ORDER is an SQL keyword.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ticker_list_watchface_entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL)");
            // Unlike ticker_list_watchface_entry, this table's id has no AUTOINCREMENT.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ticker_complication` (`coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };
    // Rebuilds ticker_widget and then price_alarm. Each table is read in full, converted row by
    // row into a _new table, dropped, and the _new table is renamed into its place.
    private static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(database, "database");
            // One Gson instance serialises the coin objects for both tables below.
            Gson gson = new Gson();
            // The column shape matches the previous ticker_widget, but every row's coin value is
            // rewritten through the model, so the table is rebuilt rather than altered.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ticker_widget_new` (`id` INTEGER NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`id`))");

            Cursor cursor = database.query("SELECT * FROM `ticker_widget`");
            // Uses the same lazy cursor-to-entity pipeline as migration 7 to 8, parsing the
            // version 10 widget layout with fromSchema10Cursor.
            Iterator widgetIterator = SequencesKt.filterNotNull(SequencesKt.map(SequencesKt.generateSequence((Function0) new TickerWidgetCursorSource(cursor)), TickerWidgetConfigMapper.instance)).iterator();
            while (widgetIterator.hasNext()) {
                TickerWidgetConfig tickerWidget = (TickerWidgetConfig) widgetIterator.next();
                Timber.d("Will insert ticker_widget entry: " + tickerWidget);
                ContentValues values = new ContentValues();
                values.put("id", Long.valueOf(tickerWidget.getId()));
                // coin is written as the Gson JSON text of the parsed coin object.
                values.put("coin", gson.toJson(tickerWidget.getCoin()));
                values.put("exchange", Integer.valueOf(tickerWidget.getExchange().getId()));
                values.put("currency", tickerWidget.getCurrency().name());
                // CONFLICT_REPLACE (5) means a repeated widget id keeps only the last parsed row.
                database.insert("ticker_widget_new", 5, values);
            }
            cursor.close();
            database.execSQL("DROP TABLE ticker_widget");
            database.execSQL("ALTER TABLE ticker_widget_new RENAME TO ticker_widget");
            // The new price_alarm has a single coin column in place of coinmarketcap_id, name and
            // symbol.
            database.execSQL("CREATE TABLE IF NOT EXISTS `price_alarm_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coin` TEXT NOT NULL, `exchange` INTEGER NOT NULL, `currency` TEXT NOT NULL, `trigger` INTEGER NOT NULL, `targetPrice` REAL NOT NULL, `enabled` INTEGER NOT NULL)");

            Cursor cursor2 = database.query("SELECT * FROM `price_alarm`");
            Iterator alarmIterator = SequencesKt.filterNotNull(SequencesKt.map(SequencesKt.generateSequence((Function0) new PriceAlarmCursorSource(cursor2)), PriceAlarmMapper.instance)).iterator();
            while (alarmIterator.hasNext()) {
                PriceAlarm alarm = (PriceAlarm) alarmIterator.next();
                Timber.d("Will insert price_alarm entry: " + alarm);
                ContentValues values = new ContentValues();
                // Ids are copied unchanged rather than reassigned by AUTOINCREMENT.
                values.put("id", Long.valueOf(alarm.getId()));
                values.put("coin", gson.toJson(alarm.getCoin()));
                values.put("exchange", Integer.valueOf(alarm.getExchange().getId()));
                values.put("currency", alarm.getCurrency().name());
                // enabled is written as 1 or 0. trigger is stored by enum ordinal, so reordering
                // the trigger constants would change the meaning of stored rows.
                values.put("enabled", Integer.valueOf(alarm.getEnabled() ? 1 : 0));
                values.put("trigger", Integer.valueOf(alarm.getTrigger().ordinal()));
                values.put("targetPrice", Double.valueOf(alarm.getTargetPrice()));
                database.insert("price_alarm_new", 5, values);
            }
            // Closed before price_alarm is dropped, so the read has finished before the table goes
            // away.
            cursor2.close();
            database.execSQL("DROP TABLE price_alarm");
            database.execSQL("ALTER TABLE price_alarm_new RENAME TO price_alarm");
        }
    };

    public static final class Companion {
        private Companion() {
        }

        /**
         * Called from the static field initializer. The marker argument is ignored and only
         * selects this overload.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Each getter returns the one shared static instance, so every caller receives the same
         * Callback and Migration objects.
         */
        public final Callback getCallback() {
            return CryptoWatchDatabase.callback;
        }

        public final Migration getMigration1To2() {
            return CryptoWatchDatabase.migration1To2;
        }

        public final Migration getMigration2To3() {
            return CryptoWatchDatabase.migration2To3;
        }

        public final Migration getMigration3To4() {
            return CryptoWatchDatabase.migration3To4;
        }

        public final Migration getMigration4To5() {
            return CryptoWatchDatabase.migration4To5;
        }

        public final Migration getMigration5To6() {
            return CryptoWatchDatabase.migration5To6;
        }

        public final Migration getMigration6To7() {
            return CryptoWatchDatabase.migration6To7;
        }

        public final Migration getMigration7To8() {
            return CryptoWatchDatabase.migration7To8;
        }

        public final Migration getMigration8To9() {
            return CryptoWatchDatabase.migration8To9;
        }

        public final Migration getMigration9To10() {
            return CryptoWatchDatabase.migration9To10;
        }

        public final Migration getMigration10To11() {
            return CryptoWatchDatabase.migration10To11;
        }
    }

    // Room generates the subclass that implements this DAO accessor; the five accessors below work
    // the same way.
    public abstract PortfolioDao portfolioDao();

    public abstract TickerWidgetDao tickerWidgetDao();

    public abstract SnapShotDao portfolioSnapShotDao();

    public abstract PriceAlarmDao priceAlarmDao();

    public abstract TickerListWatchfaceDao tickerListWatchfaceDao();

    public abstract TickerComplicationDao tickerComplicationDao();
}
