/*
 * Hand-written implementation of TickerWidgetDao over a RoomDatabase. The constructor builds four
 * statement adapters that share the same binding of a config's id, coin, exchange and currency
 * through Converters. insert runs the replacing adapter inside a transaction, and findById maps
 * the first matching cursor row back into a new TickerWidgetConfig using the reverse converters.
 * The adapters capture the converters field, so that field must be set before they are built,
 * which field initialisation order guarantees.
 */
package com.renterex.cryptowatch.shared.data.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.renterex.cryptowatch.shared.model.TickerWidgetConfig;

public class TickerWidgetDaoImpl implements TickerWidgetDao {
    /**
     * One converter instance serves every adapter and findById; it is safe to share because Gson
     * is static and the converters keep no other state.
     */
    private final Converters converters = new Converters();
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertOrReplaceAdapter;
    private final EntityInsertionAdapter insertOrAbortAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public TickerWidgetDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<TickerWidgetConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerWidgetConfig value) {
                // Bind positions 1 to 4 follow the column list in createQuery; changing one
                // without the other writes values into the wrong columns.
                statement.bindLong(1, value.getId());
                String _tmp;
                // coinToJson throws on a null coin, so a config must have a coin before it can be
                // written.
                _tmp = converters.coinToJson(value.getCoin());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                // The exchange is stored as its integer id, and exchangeToId also rejects a null
                // exchange.
                statement.bindLong(3, converters.exchangeToId(value.getExchange()));
                String _tmp_1;
                _tmp_1 = converters.currencyToName(value.getCurrency());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ticker_widget`(`id`,`coin`,`exchange`,`currency`) VALUES (?,?,?,?)";
            }
        };
        // Same binding as the replacing adapter, but ABORT makes the statement fail when the id
        // already exists instead of overwriting.
        this.insertOrAbortAdapter = new EntityInsertionAdapter<TickerWidgetConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerWidgetConfig value) {
                statement.bindLong(1, value.getId());
                String _tmp;
                _tmp = converters.coinToJson(value.getCoin());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                statement.bindLong(3, converters.exchangeToId(value.getExchange()));
                String _tmp_1;
                _tmp_1 = converters.currencyToName(value.getCurrency());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `ticker_widget`(`id`,`coin`,`exchange`,`currency`) VALUES (?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TickerWidgetConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerWidgetConfig value) {
                // Deletion needs only the key, bound to the single WHERE placeholder.
                statement.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `ticker_widget` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TickerWidgetConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerWidgetConfig value) {
                statement.bindLong(1, value.getId());
                String _tmp;
                _tmp = converters.coinToJson(value.getCoin());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                statement.bindLong(3, converters.exchangeToId(value.getExchange()));
                String _tmp_1;
                _tmp_1 = converters.currencyToName(value.getCurrency());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_1);
                }
                // The id is bound twice: position 1 sets the key in SET and position 5 selects the
                // row in WHERE. Both come from getId, so the key is rewritten to its own value.
                statement.bindLong(5, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ticker_widget` SET `id` = ?,`coin` = ?,`exchange` = ?,`currency` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public long insert(final TickerWidgetConfig config) {
        // setTransactionSuccessful runs only if the insert returns normally; otherwise
        // endTransaction in finally rolls the write back.
        database.beginTransaction();
        try {
            // With REPLACE, a row holding the same id is removed and the new values take its
            // place, so inserting the same config twice leaves one row.
            long _result = insertOrReplaceAdapter.insertAndReturnId(config);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public TickerWidgetConfig findById(long id) {
        final String _sql = "SELECT * FROM ticker_widget WHERE id = ?";
        // Takes a pooled query sized for one argument; release in the finally block returns it to
        // the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = database.query(_statement);
        try {
            // Each index is looked up by name, so a missing column throws here before any row is
            // read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
            final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
            final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
            final TickerWidgetConfig _result;
            // Only the first matching row becomes a result; an empty cursor yields null.
            if(_cursor.moveToFirst()) {
                _result = new TickerWidgetConfig();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpCoin;
                _tmpCoin = _cursor.getString(_cursorIndexOfCoin);
                _result.setCoin(converters.coinFromJson(_tmpCoin));
                final int _tmpExchange;
                _tmpExchange = _cursor.getInt(_cursorIndexOfExchange);
                _result.setExchange(converters.exchangeFromId(_tmpExchange));
                final String _tmpCurrency;
                _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                // A NULL or unknown currency name comes back as USD, so a found config always has
                // a currency.
                _result.setCurrency(converters.currencyFromName(_tmpCurrency));
            }
            else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when a converter throws while the
            // row is mapped.
            _cursor.close();
            _statement.release();
        }
    }
}
