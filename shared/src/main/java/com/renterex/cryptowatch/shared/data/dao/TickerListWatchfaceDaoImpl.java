/*
 * Maps TickerListWatchfaceEntry objects to rows of ticker_list_watchface_entry and back, using
 * Converters for the coin, exchange and currency columns. The constructor builds one reusable
 * statement wrapper per write operation. insert, update, delete and deleteAll each run their
 * statement inside a database transaction that commits only when no exception escapes before
 * setTransactionSuccessful. getAll returns LiveData that reruns the ordered query whenever the
 * invalidation tracker reports a change to the table.
 */
package com.renterex.cryptowatch.shared.data.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for ticker_list_watchface_entry. Each bind method fills the positional parameters in
 * the same order as the column list of its SQL.
 */
public class TickerListWatchfaceDaoImpl implements TickerListWatchfaceDao {
    /**
     * One Converters instance serves both the bind methods and the cursor reads in getAll, so each
     * value is written and read back through the matching pair of mappings.
     */
    private final Converters converters = new Converters();
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertOrReplaceAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public TickerListWatchfaceDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<TickerListWatchfaceEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerListWatchfaceEntry value) {
                statement.bindLong(1, value.getId());
                // The sort order goes to the `order` column, which must stay quoted because ORDER
                // is an SQL keyword.
                statement.bindLong(2, value.getSortOrder());
                // The coin is stored as Gson JSON text. On read, coinFromJson turns a NULL or
                // blank column back into a null coin.
                String tmp = converters.coinToJson(value.coin);
                if (tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, tmp);
                }
                // The exchange is stored as its own id and read back through
                // Exchange.Companion.fromId.
                statement.bindLong(4, converters.exchangeToId(value.getExchange()));
                // The currency is stored as its enum name. A NULL column reads back as USD in
                // getAll, not as null.
                String tmp_1 = converters.currencyToName(value.getCurrency());
                if (tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, tmp_1);
                }
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns the key. Any other id
                // replaces the existing row with that id.
                return "INSERT OR REPLACE INTO `ticker_list_watchface_entry`(`id`,`order`,`coin`,`exchange`,`currency`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TickerListWatchfaceEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerListWatchfaceEntry value) {
                // The delete matches on id alone, and all other fields are ignored.
                statement.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `ticker_list_watchface_entry` WHERE `id` = ?";
            }
        };
        // The update matches its row by id. An entry whose id has no row changes nothing, and the
        // statement itself raises no error.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TickerListWatchfaceEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerListWatchfaceEntry value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getSortOrder());
                String tmp = converters.coinToJson(value.coin);
                if (tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, tmp);
                }
                statement.bindLong(4, converters.exchangeToId(value.getExchange()));
                String tmp_1 = converters.currencyToName(value.getCurrency());
                if (tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, tmp_1);
                }
                // Parameter 6 is the WHERE id. The same value is written to SET `id`, so the key
                // never changes through this update.
                statement.bindLong(6, value.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT: a constraint violation fails this statement and backs out its changes.
                return "UPDATE OR ABORT `ticker_list_watchface_entry` SET `id` = ?,`order` = ?,`coin` = ?,`exchange` = ?,`currency` = ? WHERE `id` = ?";
            }
        };
        // One compiled statement is reused across calls. deleteAll must pair each acquire with a
        // release.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ticker_list_watchface_entry";
            }
        };
    }

    @Override
    public LiveData<List<TickerListWatchfaceEntry>> getAll() {
        final String _sql = "SELECT * FROM ticker_list_watchface_entry ORDER BY `order`";
        // The query takes no bind arguments. It is released in finalize rather than after each
        // compute, because compute runs again on every invalidation.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<TickerListWatchfaceEntry>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<TickerListWatchfaceEntry> compute() {
                // The observer is created on the first compute only, so it is registered once. The
                // tracker holds it weakly, so this field is what keeps it alive for as long as
                // this ComputableLiveData lives.
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("ticker_list_watchface_entry") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate schedules a new compute, which reruns the query and
                            // publishes the fresh list.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                final Cursor _cursor = database.query(_statement);
                try {
                    // Sizing the list from the cursor count avoids regrowing it while the rows are
                    // read.
                    final List<TickerListWatchfaceEntry> _result = new ArrayList<TickerListWatchfaceEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // The constructor takes only the coin, the exchange and the currency. Id
                        // and sort order are set right after from their own columns. Columns are
                        // looked up by name, so getColumnIndexOrThrow throws if a column is
                        // missing.
                        final TickerListWatchfaceEntry _item = new TickerListWatchfaceEntry(
                                converters.coinFromJson(_cursor.getString(_cursor.getColumnIndexOrThrow("coin"))),
                                converters.exchangeFromId(_cursor.getInt(_cursor.getColumnIndexOrThrow("exchange"))),
                                converters.currencyFromName(_cursor.getString(_cursor.getColumnIndexOrThrow("currency"))));
                        _item.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
                        _item.setSortOrder(_cursor.getLong(_cursor.getColumnIndexOrThrow("order")));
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
        }.getLiveData();
    }

    @Override
    public long insert(TickerListWatchfaceEntry entry) {
        database.beginTransaction();
        try {
            // The returned value is the rowid that SQLite reports for the written row. With an id
            // of 0 this is the newly assigned key. With an existing id, the old row is replaced
            // and that id is returned.
            long _result = insertOrReplaceAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(TickerListWatchfaceEntry entry) {
        handleInTransaction(updateAdapter, entry);
    }

    @Override
    public void delete(TickerListWatchfaceEntry entry) {
        handleInTransaction(deleteAdapter, entry);
    }

    /**
     * update and delete share this method. handle binds the entry with the adapter's bind method
     * and executes the statement, and the transaction makes the change commit or roll back as one
     * unit.
     */
    private void handleInTransaction(EntityDeletionOrUpdateAdapter adapter, TickerListWatchfaceEntry entry) {
        database.beginTransaction();
        try {
            adapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction opens. It is released in the finally
        // block after endTransaction, so it returns to the shared slot even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
}
