/*
 * Stores and reads portfolio snapshots and their item rows in two SQLite tables through a
 * RoomDatabase. The constructor builds one prepared-statement adapter per kind of write, and each
 * adapter binds an entity's fields to numbered placeholders in column order, turning the fiat
 * currency into text through the shared Converters instance. Each write method runs its adapter
 * call inside its own transaction, so an exception skips setTransactionSuccessful and
 * endTransaction rolls the write back. findByCurrency returns a Flowable that re-runs its query
 * whenever portfolio_snapshot changes, while findById and findItemsBySnapshotId query once on the
 * calling thread and map cursor rows into new model objects by column name.
 */
package com.renterex.cryptowatch.shared.data.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot;
import com.renterex.cryptowatch.shared.model.PortfolioSnapShotItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

@SuppressWarnings("unchecked")
public class PortfolioSnapShotDaoImpl implements SnapShotDao {
    /**
     * Database the adapters and queries run against; it also supplies the transaction calls and
     * the change tracking that makes findByCurrency's Flowable re-query.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfPortfolioSnapShot;
    private final EntityInsertionAdapter __insertionAdapterOfPortfolioSnapShotItem;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPortfolioSnapShot;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPortfolioSnapShot;
    /**
     * Shared by every binding and row-mapping step, so the same currency-to-text conversion is
     * used when writing, when matching in findByCurrency and when reading fiat_currency back.
     */
    private final Converters __converters = new Converters();

    public PortfolioSnapShotDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPortfolioSnapShot = new EntityInsertionAdapter<PortfolioSnapShot>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL and passes any other id through, e.g. id
                // 0 binds NULL while id 12 binds 12. OR ABORT makes a constraint conflict fail the
                // statement with an exception instead of overwriting the existing row.
                return "INSERT OR ABORT INTO `portfolio_snapshot`(`id`,`timestamp`,`btc_value`,`fiat_value`,`fiat_currency`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PortfolioSnapShot value) {
                // Placeholder indexes follow the column list in createQuery, so reordering columns
                // there means renumbering these binds.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTimestamp());
                stmt.bindDouble(3, value.getBtcValue());
                stmt.bindDouble(4, value.getFiatValue());
                final String _tmp;
                _tmp = __converters.currencyToName(value.getFiatCurrency());
                // A null name from the converter is written as SQL NULL rather than being passed
                // to bindString.
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
            }
        };
        this.__insertionAdapterOfPortfolioSnapShotItem = new EntityInsertionAdapter<PortfolioSnapShotItem>(__db) {
            @Override
            public String createQuery() {
                // Same id handling as the snapshot insert: 0 becomes NULL. snapshot_id is written
                // as given, so the parent snapshot's id must be known first, e.g. from the value
                // insertSnapShot returns.
                return "INSERT OR ABORT INTO `portfolio_snapshot_item`(`id`,`snapshot_id`,`coinmarketcap_id`,`name`,`symbol`,`btc_value`,`amount`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PortfolioSnapShotItem value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSnapshotId());
                // Each nullable text field is bound as NULL when absent; bindString is only
                // reached with a non-null value.
                if (value.getCoinMarketCapId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCoinMarketCapId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getSymbol() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSymbol());
                }
                stmt.bindDouble(6, value.getBtcValue());
                stmt.bindDouble(7, value.getAmount());
            }
        };
        this.__deletionAdapterOfPortfolioSnapShot = new EntityDeletionOrUpdateAdapter<PortfolioSnapShot>(__db) {
            @Override
            public String createQuery() {
                // Matches on id alone, so the other fields of the passed snapshot do not matter;
                // this statement touches no rows in portfolio_snapshot_item.
                return "DELETE FROM `portfolio_snapshot` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PortfolioSnapShot value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfPortfolioSnapShot = new EntityDeletionOrUpdateAdapter<PortfolioSnapShot>(__db) {
            @Override
            public String createQuery() {
                // The id is both set and matched, and bind puts the same getId() in positions 1
                // and 6, so the key never changes; if no row has that id, nothing is updated.
                return "UPDATE OR ABORT `portfolio_snapshot` SET `id` = ?,`timestamp` = ?,`btc_value` = ?,`fiat_value` = ?,`fiat_currency` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PortfolioSnapShot value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTimestamp());
                stmt.bindDouble(3, value.getBtcValue());
                stmt.bindDouble(4, value.getFiatValue());
                final String _tmp;
                _tmp = __converters.currencyToName(value.getFiatCurrency());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                stmt.bindLong(6, value.getId());
            }
        };
    }

    @Override
    public long insertSnapShot(PortfolioSnapShot snapShot) {
        // The transaction makes the insert all-or-nothing: if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
            // Returns the row id SQLite reports for the new row, which is the value items need as
            // their snapshot_id.
            long _result = __insertionAdapterOfPortfolioSnapShot.insertAndReturnId(snapShot);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertItems(PortfolioSnapShotItem... items) {
        __db.beginTransaction();
        try {
            // Every item is inserted within this one transaction, so a conflict on any item also
            // rolls back the ones before it; an empty array inserts nothing and still commits.
            __insertionAdapterOfPortfolioSnapShotItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSnapShot(PortfolioSnapShot snapShot) {
        __db.beginTransaction();
        try {
            // handle runs the delete for the snapshot's id and its affected-row count is
            // discarded, so deleting an id that has no row completes silently.
            __deletionAdapterOfPortfolioSnapShot.handle(snapShot);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<PortfolioSnapShot>> findByCurrency(Currency fiatCurrency, long limit) {
        // If the currency name is null, NULL is bound, and fiat_currency = NULL never matches in
        // SQL, so the list is empty. A negative limit means no upper bound in SQLite; limit 3 over
        // five matching rows yields the three newest timestamps.
        final String _sql = "SELECT * FROM portfolio_snapshot WHERE fiat_currency = ? ORDER BY timestamp DESC LIMIT ?";
        // The statement is bound once here and reused for every re-query the Flowable runs, so it
        // is not released after the first read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp;
        _tmp = __converters.currencyToName(fiatCurrency);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        // RxRoom runs call() again and emits a fresh list each time portfolio_snapshot is reported
        // changed; writes to portfolio_snapshot_item alone do not trigger it.
        return RxRoom.createFlowable(__db, new String[]{"portfolio_snapshot"}, new Callable<List<PortfolioSnapShot>>() {
            @Override
            protected void finalize() {
                // Returns the shared statement only when the Callable is finalized, since each
                // emission reuses it.
                _statement.release();
            }

            @Override
            public List<PortfolioSnapShot> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name once per query; a missing column throws
                    // IllegalArgumentException before any row is mapped.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
                    final int _cursorIndexOfBtcValue = _cursor.getColumnIndexOrThrow("btc_value");
                    final int _cursorIndexOfFiatValue = _cursor.getColumnIndexOrThrow("fiat_value");
                    final int _cursorIndexOfFiatCurrency = _cursor.getColumnIndexOrThrow("fiat_currency");
                    // Presized to the row count; no matching rows yields an empty list, never
                    // null.
                    final List<PortfolioSnapShot> _result = new ArrayList<PortfolioSnapShot>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PortfolioSnapShot _item;
                        _item = new PortfolioSnapShot();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final double _tmpBtcValue;
                        _tmpBtcValue = _cursor.getDouble(_cursorIndexOfBtcValue);
                        _item.setBtcValue(_tmpBtcValue);
                        final double _tmpFiatValue;
                        _tmpFiatValue = _cursor.getDouble(_cursorIndexOfFiatValue);
                        _item.setFiatValue(_tmpFiatValue);
                        final Currency _tmpFiatCurrency;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfFiatCurrency);
                        // The stored text, possibly null, is turned back into a Currency with the
                        // inverse of the converter used on write.
                        _tmpFiatCurrency = __converters.currencyFromName(_tmp);
                        _item.setFiatCurrency(_tmpFiatCurrency);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping a row throws.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public PortfolioSnapShot findById(long id) {
        // Runs synchronously on the calling thread, unlike findByCurrency.
        final String _sql = "SELECT * FROM portfolio_snapshot WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfBtcValue = _cursor.getColumnIndexOrThrow("btc_value");
            final int _cursorIndexOfFiatValue = _cursor.getColumnIndexOrThrow("fiat_value");
            final int _cursorIndexOfFiatCurrency = _cursor.getColumnIndexOrThrow("fiat_currency");
            final PortfolioSnapShot _result;
            // Only the first row is read; when no row has this id the method returns null rather
            // than throwing.
            if (_cursor.moveToFirst()) {
                _result = new PortfolioSnapShot();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmpTimestamp);
                final double _tmpBtcValue;
                _tmpBtcValue = _cursor.getDouble(_cursorIndexOfBtcValue);
                _result.setBtcValue(_tmpBtcValue);
                final double _tmpFiatValue;
                _tmpFiatValue = _cursor.getDouble(_cursorIndexOfFiatValue);
                _result.setFiatValue(_tmpFiatValue);
                final Currency _tmpFiatCurrency;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfFiatCurrency);
                _tmpFiatCurrency = __converters.currencyFromName(_tmp);
                _result.setFiatCurrency(_tmpFiatCurrency);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released here because the statement serves one read, unlike the Flowable query,
            // whose statement lives as long as its Callable.
            _statement.release();
        }
    }

    @Override
    public List<PortfolioSnapShotItem> findItemsBySnapshotId(long snapShotId) {
        // There is no ORDER BY, so items come back in whatever order SQLite yields; an unknown
        // snapshot id returns an empty list.
        final String _sql = "SELECT * FROM portfolio_snapshot_item WHERE snapshot_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, snapShotId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSnapshotId = _cursor.getColumnIndexOrThrow("snapshot_id");
            final int _cursorIndexOfCoinMarketCapId = _cursor.getColumnIndexOrThrow("coinmarketcap_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSymbol = _cursor.getColumnIndexOrThrow("symbol");
            final int _cursorIndexOfBtcValue = _cursor.getColumnIndexOrThrow("btc_value");
            final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
            final List<PortfolioSnapShotItem> _result = new ArrayList<PortfolioSnapShotItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PortfolioSnapShotItem _item;
                _item = new PortfolioSnapShotItem();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpSnapshotId;
                _tmpSnapshotId = _cursor.getLong(_cursorIndexOfSnapshotId);
                _item.setSnapshotId(_tmpSnapshotId);
                final String _tmpCoinMarketCapId;
                // Text columns stored as NULL come back as null strings, matching the null binds
                // used on insert.
                _tmpCoinMarketCapId = _cursor.getString(_cursorIndexOfCoinMarketCapId);
                _item.setCoinMarketCapId(_tmpCoinMarketCapId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpSymbol;
                _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                _item.setSymbol(_tmpSymbol);
                final double _tmpBtcValue;
                _tmpBtcValue = _cursor.getDouble(_cursorIndexOfBtcValue);
                _item.setBtcValue(_tmpBtcValue);
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                _item.setAmount(_tmpAmount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
