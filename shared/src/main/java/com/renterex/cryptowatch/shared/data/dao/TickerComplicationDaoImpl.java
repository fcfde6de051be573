/*
 * Reads, saves and clears ticker complication rows through Room, converting coin, exchange and
 * currency to and from their column forms with Converters. Saves go through an adapter whose
 * statement is INSERT OR REPLACE, so a row with an existing id is overwritten. Deletion reuses one
 * shared statement. Each write runs in its own transaction, and every cursor, query or statement
 * is released in a finally block.
 */
package com.renterex.cryptowatch.shared.data.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.renterex.cryptowatch.shared.data.complication.TickerComplication;

/**
 * Room DAO for ticker_complication. Each bind method fills the positional parameters in the same
 * order as the column list of its SQL.
 */
public class TickerComplicationDaoImpl implements TickerComplicationDao {
    /**
     * One Converters instance serves both the bind path and the read path.
     */
    private final Converters converters = new Converters();
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertOrReplaceAdapter;
    private final SharedSQLiteStatement deleteAllStatement;

    public TickerComplicationDaoImpl(RoomDatabase database) {
        this.database = database;
        // Built once for each DAO: its insert compiles the SQL from createQuery and fills the
        // placeholders with bind.
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<TickerComplication>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerComplication value) {
                // Position 1 is the id, the value that lets a second save of the same complication
                // replace its row.
                statement.bindLong(1, value.getComplicationId());
                String tmp = converters.coinToJson(value.coin);
                // A null JSON string is bound as SQL NULL, because bindString does not accept
                // null.
                if (tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, tmp);
                }
                // The exchange is bound as a number with no null branch, unlike coin and currency.
                statement.bindLong(3, converters.exchangeToId(value.getExchange()));
                String tmp_1 = converters.currencyToName(value.getCurrency());
                if (tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, tmp_1);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ticker_complication`(`id`,`coin`,`exchange`,`currency`) VALUES (?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ticker_complication";
            }
        };
    }

    @Override
    public TickerComplication findById(int id) {
        final String _sql = "SELECT * FROM ticker_complication WHERE id = ?";
        // Borrows a pooled query with one argument slot, which the finally block returns to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column indexes are looked up by name before the cursor moves, so a missing column
            // throws even when no row matches.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
            final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
            final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
            // Only the first row is turned into a TickerComplication, with each column converted
            // back through converters; an empty cursor falls through to null.
            if (_cursor.moveToFirst()) {
                return new TickerComplication(_cursor.getInt(_cursorIndexOfId),
                        converters.coinFromJson(_cursor.getString(_cursorIndexOfCoin)),
                        converters.exchangeFromId(_cursor.getInt(_cursorIndexOfExchange)),
                        converters.currencyFromName(_cursor.getString(_cursorIndexOfCurrency)));
            }
            return null;
        } finally {
            // Runs whether the read returns or throws, so the cursor is closed and the query
            // released on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(TickerComplication complication) {
        // setTransactionSuccessful is reached only if insert did not throw; otherwise
        // endTransaction rolls the write back.
        database.beginTransaction();
        try {
            insertOrReplaceAdapter.insert(complication);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is free for the next call even when the delete fails.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The count of deleted rows is not used.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
}
