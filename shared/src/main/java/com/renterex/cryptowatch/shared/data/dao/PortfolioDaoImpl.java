/*
 * Implements the portfolio reads and writes on top of a RoomDatabase. Three statement adapters,
 * built once in the constructor, bind a PortfolioEntry's eight fields to SQL parameters. The
 * exchange is stored as an integer id and the currency as a name, both through the shared
 * Converters instance, and every read method reverses that mapping row by row. Each write runs
 * inside its own transaction. The LiveData and Flowable reads watch the portfolio table and
 * re-query the whole table whenever it changes.
 */
package com.renterex.cryptowatch.shared.data.dao;

import io.reactivex.Flowable;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.PortfolioEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class PortfolioDaoImpl implements PortfolioDao {

    // Supplies query execution, transactions and invalidation tracking for every method here.
    private final RoomDatabase database;

    // Kept for the life of this DAO so each insert reuses the same INSERT OR ABORT statement.
    private final EntityInsertionAdapter insertionAdapter;

    // Binds only the id, so a delete removes whatever row has the entry's coinmarketcap_id,
    // whatever its other fields hold.
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    // Rewrites all eight columns of the row found by the entry's coinmarketcap_id.
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    // Maps exchange and currency values to and from their stored column forms. Writes use
    // exchangeToId and currencyToName, and reads use exchangeFromId and currencyFromName, so each
    // pair must stay inverse or stored rows won't map back.
    private final Converters converters = new Converters();


    // Only builds the adapters; nothing touches the database until a method is called.
    public PortfolioDaoImpl(RoomDatabase database) {
        this.database = database;
        // The table and column names in createQuery must match the portfolio table, or the
        // statement fails when it is prepared.
        this.insertionAdapter = new EntityInsertionAdapter<PortfolioEntry>(database) {
            @Override
            public String createQuery() {
                // The column order fixes the parameter indexes used in bind: 1 id, 2 name, 3
                // symbol, 4 amount, 5 exchange, 6 currency, 7 price, 8 last_modified. OR ABORT
                // makes a constraint violation fail the statement with an exception.
                return "INSERT OR ABORT INTO `portfolio`(`coinmarketcap_id`,`name`,`symbol`,`amount`,`exchange`,`currency`,`price`,`last_modified`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PortfolioEntry value) {
                // Nullable strings take the bindNull branch, because binding a null through
                // bindString is rejected.
                if (value.getCoinMarketCapId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCoinMarketCapId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getSymbol() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSymbol());
                }
                // Amount, exchange id, price and last_modified are bound as numbers with no null
                // branch.
                stmt.bindDouble(4, value.getAmount());
                // The exchange is written as the integer id from converters.exchangeToId; every
                // read turns it back with exchangeFromId.
                stmt.bindLong(5, converters.exchangeToId(value.getExchange()));
                final String _tmp;
                // currencyToName may yield null, which is stored as SQL NULL in parameter 6.
                _tmp = converters.currencyToName(value.getCurrency());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                stmt.bindDouble(7, value.getPrice());
                stmt.bindLong(8, value.getLastModified());
            }
        };
        // Built like the insertion adapter, but its statement needs only the id.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PortfolioEntry>(database) {
            @Override
            public String createQuery() {
                // With a null id the WHERE clause compares against NULL, which SQL never treats as
                // equal, so nothing is deleted.
                return "DELETE FROM `portfolio` WHERE `coinmarketcap_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PortfolioEntry value) {
                if (value.getCoinMarketCapId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCoinMarketCapId());
                }
            }
        };
        // Binds nine parameters: the eight new column values, then the id again for the WHERE
        // clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PortfolioEntry>(database) {
            @Override
            public String createQuery() {
                // The id appears twice: parameter 1 sets it and parameter 9 selects the row. Both
                // come from the same entry, so an update never changes a row's id. An entry whose
                // id isn't stored matches no row, and nothing happens.
                return "UPDATE OR ABORT `portfolio` SET `coinmarketcap_id` = ?,`name` = ?,`symbol` = ?,`amount` = ?,`exchange` = ?,`currency` = ?,`price` = ?,`last_modified` = ? WHERE `coinmarketcap_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PortfolioEntry value) {
                if (value.getCoinMarketCapId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCoinMarketCapId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getSymbol() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSymbol());
                }
                stmt.bindDouble(4, value.getAmount());
                stmt.bindLong(5, converters.exchangeToId(value.getExchange()));
                final String _tmp;
                _tmp = converters.currencyToName(value.getCurrency());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                stmt.bindDouble(7, value.getPrice());
                stmt.bindLong(8, value.getLastModified());
                // Parameter 9 feeds the WHERE clause. A null id here matches no row, because NULL
                // = NULL is not true in SQL.
                if (value.getCoinMarketCapId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCoinMarketCapId());
                }
            }
        };
    }

    @Override
    public long insert(final PortfolioEntry portfolio) {
        // The transaction makes the insert all or nothing. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally rolls back.
        database.beginTransaction();
        try {
            // Returns the SQLite row id of the new row.
            long result = insertionAdapter.insertAndReturnId(portfolio);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final PortfolioEntry entry) {
        database.beginTransaction();
        try {
            // handle binds the entry's id and runs the DELETE. The count of removed rows it
            // returns is discarded, so deleting a missing entry is silent.
            deletionAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(final PortfolioEntry entry) {
        database.beginTransaction();
        try {
            // As with delete, an id that matches no row updates nothing and raises no error.
            updateAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<PortfolioEntry> getAll() {
        final String _sql = "SELECT * FROM portfolio";
        // Takes a query object from a shared pool with zero bind arguments. It must be released
        // exactly once, which the finally does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs on the calling thread and returns a cursor over every row.
        final Cursor _cursor = database.query(_statement);
        try {
            // Columns are looked up by name once, before the loop. getColumnIndexOrThrow throws if
            // the result lacks any of them.
            final int _cursorIndexOfCoinMarketCapId = _cursor.getColumnIndexOrThrow("coinmarketcap_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
            final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
            final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
            final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
            // Sized to the row count. An empty table yields an empty list, never null.
            final List<PortfolioEntry> _result = new ArrayList<PortfolioEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PortfolioEntry _item;
                final String _tmpCoinMarketCapId;
                _tmpCoinMarketCapId = _cursor.getString(_cursorIndexOfCoinMarketCapId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpSymbol;
                _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final com.renterex.cryptowatch.shared.data.exchange.Exchange _tmpExchange;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfExchange);
                // The stored int goes back through the same converters used on write, so an id
                // written by exchangeToId yields the original Exchange only if the two stay in
                // step.
                _tmpExchange = converters.exchangeFromId(_tmp);
                final Currency _tmpCurrency;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCurrency);
                // The stored currency name, possibly null, is mapped back by currencyFromName.
                _tmpCurrency = converters.currencyFromName(_tmp_1);
                final double _tmpPrice;
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                final long _tmpLast_modified;
                _tmpLast_modified = _cursor.getLong(_cursorIndexOfLastModified);
                // The argument order must match the PortfolioEntry constructor: id, name, symbol,
                // amount, exchange, currency, price, last modified.
                _item = new PortfolioEntry(_tmpCoinMarketCapId,_tmpName,_tmpSymbol,_tmpAmount,_tmpExchange,_tmpCurrency,_tmpPrice,_tmpLast_modified);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both steps run even when mapping throws, so neither the cursor nor the pooled query
            // object leaks.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PortfolioEntry getBitcoin() {
        // The id is a literal in the SQL, so the statement is acquired with zero bind arguments.
        final String _sql = "SELECT * FROM portfolio WHERE coinmarketcap_id = 'bitcoin'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfCoinMarketCapId = _cursor.getColumnIndexOrThrow("coinmarketcap_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
            final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
            final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
            final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
            final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
            final PortfolioEntry _result;
            // Only the first row is read. With no match the method returns null, and any further
            // matching rows are ignored.
            if(_cursor.moveToFirst()) {
                final String _tmpCoinMarketCapId;
                _tmpCoinMarketCapId = _cursor.getString(_cursorIndexOfCoinMarketCapId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpSymbol;
                _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                final com.renterex.cryptowatch.shared.data.exchange.Exchange _tmpExchange;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfExchange);
                _tmpExchange = converters.exchangeFromId(_tmp);
                final Currency _tmpCurrency;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfCurrency);
                _tmpCurrency = converters.currencyFromName(_tmp_1);
                final double _tmpPrice;
                _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                final long _tmpLast_modified;
                _tmpLast_modified = _cursor.getLong(_cursorIndexOfLastModified);
                _result = new PortfolioEntry(_tmpCoinMarketCapId,_tmpName,_tmpSymbol,_tmpAmount,_tmpExchange,_tmpCurrency,_tmpPrice,_tmpLast_modified);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<PortfolioEntry>> getAllLive() {
        final String _sql = "SELECT * FROM portfolio";
        // Acquired once and reused by every compute. It is released only when the computing object
        // is finalized, not after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData runs compute on a background executor when the LiveData becomes
        // active, and again after each invalidate call.
        return new ComputableLiveData<List<PortfolioEntry>>() {
            // Held in a field because the tracker keeps only a weak reference. Without this field
            // the observer could be collected and change updates would stop.
            private InvalidationTracker.Observer observer;

            @Override
            protected List<PortfolioEntry> compute() {
                // Registers lazily on the first compute, so each LiveData adds one observer only.
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("portfolio") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // Any change to the portfolio table marks the data stale and schedules
                            // another compute, which re-reads the whole table.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // Same mapping as getAll, but only the cursor is closed afterward; the statement
                // stays available so later recomputes can reuse it.
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfCoinMarketCapId = _cursor.getColumnIndexOrThrow("coinmarketcap_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
                    final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
                    final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
                    final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
                    final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
                    final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
                    final List<PortfolioEntry> _result = new ArrayList<PortfolioEntry>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PortfolioEntry _item;
                        final String _tmpCoinMarketCapId;
                        _tmpCoinMarketCapId = _cursor.getString(_cursorIndexOfCoinMarketCapId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpSymbol;
                        _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                        final double _tmpAmount;
                        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                        final com.renterex.cryptowatch.shared.data.exchange.Exchange _tmpExchange;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfExchange);
                        _tmpExchange = converters.exchangeFromId(_tmp);
                        final Currency _tmpCurrency;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCurrency);
                        _tmpCurrency = converters.currencyFromName(_tmp_1);
                        final double _tmpPrice;
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                        final long _tmpLast_modified;
                        _tmpLast_modified = _cursor.getLong(_cursorIndexOfLastModified);
                        _item = new PortfolioEntry(_tmpCoinMarketCapId,_tmpName,_tmpSymbol,_tmpAmount,_tmpExchange,_tmpCurrency,_tmpPrice,_tmpLast_modified);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the shared query object to its pool once this object is garbage
                // collected.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public Flowable<List<PortfolioEntry>> getAllFlowable() {
        final String _sql = "SELECT * FROM portfolio";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom.createFlowable observes the portfolio table and calls the callable on
        // subscription and again after each change, emitting a fresh full list each time.
        return RxRoom.createFlowable(database, new String[]{"portfolio"}, new Callable<List<PortfolioEntry>>() {
            @Override
            public List<PortfolioEntry> call() throws Exception {
                // Each call opens a new cursor from the same statement, so the statement must live
                // as long as the callable.
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfCoinMarketCapId = _cursor.getColumnIndexOrThrow("coinmarketcap_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
                    final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
                    final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
                    final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
                    final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
                    final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("last_modified");
                    final List<PortfolioEntry> _result = new ArrayList<PortfolioEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PortfolioEntry _item;
                        final String _tmpCoinMarketCapId;
                        _tmpCoinMarketCapId = _cursor.getString(_cursorIndexOfCoinMarketCapId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpSymbol;
                        _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                        final double _tmpAmount;
                        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                        final com.renterex.cryptowatch.shared.data.exchange.Exchange _tmpExchange;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfExchange);
                        _tmpExchange = converters.exchangeFromId(_tmp);
                        final Currency _tmpCurrency;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCurrency);
                        _tmpCurrency = converters.currencyFromName(_tmp_1);
                        final double _tmpPrice;
                        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
                        final long _tmpLast_modified;
                        _tmpLast_modified = _cursor.getLong(_cursorIndexOfLastModified);
                        _item = new PortfolioEntry(_tmpCoinMarketCapId, _tmpName, _tmpSymbol, _tmpAmount, _tmpExchange, _tmpCurrency, _tmpPrice, _tmpLast_modified);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; later emissions reuse the statement.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the pooled query object when the callable is garbage collected.
                _statement.release();
            }
        });
    }
}
