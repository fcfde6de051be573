/*
 * Implements PriceAlarmDao over a RoomDatabase, mapping each PriceAlarm to one price_alarm row.
 * The constructor builds prepared-statement adapters whose bind methods go through the shared
 * Converters: coin to JSON text, exchange and trigger to integers, currency to its name, and
 * enabled to 1 or 0. The three read paths apply the inverse conversions column by column. insert,
 * update and delete each run their adapter inside a transaction that rolls back if the adapter
 * throws. getAlarms and getAlarmsLiveData re-query the whole table whenever price_alarm is
 * invalidated, while getAlarm reads once on the caller's thread.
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
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.PriceAlarm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

@SuppressWarnings("unchecked")
public class PriceAlarmDaoImpl implements PriceAlarmDao {
    /**
     * Source of transactions, queries and the invalidation tracker that drives both observable
     * reads.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfPriceAlarm;
    // Abort-on-conflict insert adapter; no query method uses it.
    private final EntityInsertionAdapter __insertionAdapterOfPriceAlarm_1;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPriceAlarm;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPriceAlarm;
    /**
     * One instance shared by binding and mapping, so every column is written and read back through
     * the same conversions.
     */
    private final Converters __converters = new Converters();

    public PriceAlarmDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPriceAlarm = new EntityInsertionAdapter<PriceAlarm>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL and any other id as given. OR REPLACE
                // means that when a row with the same unique key exists, SQLite deletes it and
                // inserts this one, so inserting an alarm with id 5 over an existing id 5
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `price_alarm`(`id`,`coin`,`exchange`,`currency`,`trigger`,`targetPrice`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PriceAlarm value) {
                // Positions 1 to 7 follow the column list in createQuery; column order and bind
                // indexes must change together.
                stmt.bindLong(1, value.getId());
                final String _tmp;
                _tmp = __converters.coinToJson(value.getCoin());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // exchange and trigger are bound directly as longs from the converters with no
                // null branch, unlike coin and currency, whose converted strings may be null.
                stmt.bindLong(3, __converters.exchangeToId(value.getExchange()));
                final String _tmp_2;
                _tmp_2 = __converters.currencyToName(value.getCurrency());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }
                // The trigger is kept as the integer from alarmTriggerToOrdinal and read back with
                // alarmTriggerFromOrdinal, so those two must stay inverses for stored rows to read
                // correctly.
                stmt.bindLong(5, __converters.alarmTriggerToOrdinal(value.getTrigger()));
                stmt.bindDouble(6, value.getTargetPrice());
                final int _tmp_4;
                // enabled is stored as 1 for true and 0 for false; reading treats any nonzero
                // value as true.
                _tmp_4 = value.getEnabled() ? 1 : 0;
                stmt.bindLong(7, _tmp_4);
            }
        };
        this.__insertionAdapterOfPriceAlarm_1 = new EntityInsertionAdapter<PriceAlarm>(__db) {
            @Override
            public String createQuery() {
                // Binding below is identical to the REPLACE adapter's; only the conflict clause
                // differs.
                return "INSERT OR ABORT INTO `price_alarm`(`id`,`coin`,`exchange`,`currency`,`trigger`,`targetPrice`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PriceAlarm value) {
                stmt.bindLong(1, value.getId());
                final String _tmp;
                _tmp = __converters.coinToJson(value.getCoin());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                stmt.bindLong(3, __converters.exchangeToId(value.getExchange()));
                final String _tmp_2;
                _tmp_2 = __converters.currencyToName(value.getCurrency());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }
                stmt.bindLong(5, __converters.alarmTriggerToOrdinal(value.getTrigger()));
                stmt.bindDouble(6, value.getTargetPrice());
                final int _tmp_4;
                _tmp_4 = value.getEnabled() ? 1 : 0;
                stmt.bindLong(7, _tmp_4);
            }
        };
        this.__deletionAdapterOfPriceAlarm = new EntityDeletionOrUpdateAdapter<PriceAlarm>(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound, so the other fields on the passed alarm have no effect on
                // which row is removed.
                return "DELETE FROM `price_alarm` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PriceAlarm value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfPriceAlarm = new EntityDeletionOrUpdateAdapter<PriceAlarm>(__db) {
            @Override
            public String createQuery() {
                // The id is both assigned and matched, and bind puts the same getId() at positions
                // 1 and 8, so the key stays unchanged. An alarm whose id has no row updates
                // nothing, and OR ABORT makes a constraint conflict throw.
                return "UPDATE OR ABORT `price_alarm` SET `id` = ?,`coin` = ?,`exchange` = ?,`currency` = ?,`trigger` = ?,`targetPrice` = ?,`enabled` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PriceAlarm value) {
                stmt.bindLong(1, value.getId());
                final String _tmp;
                _tmp = __converters.coinToJson(value.getCoin());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                stmt.bindLong(3, __converters.exchangeToId(value.getExchange()));
                final String _tmp_2;
                _tmp_2 = __converters.currencyToName(value.getCurrency());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }
                stmt.bindLong(5, __converters.alarmTriggerToOrdinal(value.getTrigger()));
                stmt.bindDouble(6, value.getTargetPrice());
                final int _tmp_4;
                _tmp_4 = value.getEnabled() ? 1 : 0;
                stmt.bindLong(7, _tmp_4);
                // Position 8 fills the WHERE clause and must be the same id as position 1.
                stmt.bindLong(8, value.getId());
            }
        };
    }

    @Override
    public long insert(PriceAlarm alarm) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back.
        __db.beginTransaction();
        try {
            // Returns the row id of the row just written; with REPLACE this is the row that took
            // the place of any old one with the same key.
            long _result = __insertionAdapterOfPriceAlarm.insertAndReturnId(alarm);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(PriceAlarm alarm) {
        __db.beginTransaction();
        try {
            // The affected-row count from handle is dropped, so deleting an alarm that is already
            // gone completes without error.
            __deletionAdapterOfPriceAlarm.handle(alarm);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(PriceAlarm alarm) {
        __db.beginTransaction();
        try {
            // As with delete, the count of updated rows is ignored, so a missing row is not
            // reported to the caller.
            __updateAdapterOfPriceAlarm.handle(alarm);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<PriceAlarm>> getAlarms() {
        final String _sql = "SELECT * FROM price_alarm";
        // No bind arguments. The statement stays acquired for the life of the Callable because
        // RxRoom reuses it on each re-query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom calls call() again and emits a new full list whenever price_alarm is invalidated,
        // e.g. after any write to that table through this database.
        return RxRoom.createFlowable(__db, new String[]{"price_alarm"}, new Callable<List<PriceAlarm>>() {
            @Override
            protected void finalize() {
                // Frees the shared statement once the Callable is garbage-collected.
                _statement.release();
            }

            @Override
            public List<PriceAlarm> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indexes are resolved by name once per query; a missing column throws
                    // IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
                    final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
                    final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
                    final int _cursorIndexOfTrigger = _cursor.getColumnIndexOrThrow("trigger");
                    final int _cursorIndexOfTargetPrice = _cursor.getColumnIndexOrThrow("targetPrice");
                    final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
                    // Presized to the row count; an empty table gives an empty list.
                    final List<PriceAlarm> _result = new ArrayList<PriceAlarm>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PriceAlarm _item;
                        _item = new PriceAlarm();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCoin);
                        // The stored JSON text, or null for a NULL column, is handed straight to
                        // coinFromJson.
                        _item.setCoin(__converters.coinFromJson(_tmp));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfExchange);
                        _item.setExchange(__converters.exchangeFromId(_tmp_1));
                        final Currency _tmpCurrency;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCurrency);
                        _tmpCurrency = __converters.currencyFromName(_tmp_2);
                        _item.setCurrency(_tmpCurrency);
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfTrigger);
                        _item.setTrigger(__converters.alarmTriggerFromOrdinal(_tmp_3));
                        final double _tmpTargetPrice;
                        _tmpTargetPrice = _cursor.getDouble(_cursorIndexOfTargetPrice);
                        _item.setTargetPrice(_tmpTargetPrice);
                        final boolean _tmpEnabled;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfEnabled);
                        // Any nonzero stored value reads as enabled, e.g. 1 gives true and 0 gives
                        // false.
                        _tmpEnabled = _tmp_4 != 0;
                        _item.setEnabled(_tmpEnabled);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so that a failing conversion does not leak the cursor.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<List<PriceAlarm>> getAlarmsLiveData() {
        final String _sql = "SELECT * FROM price_alarm";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<PriceAlarm>>() {
            // Kept in a field because the tracker holds it only weakly; this reference keeps it
            // alive as long as the ComputableLiveData.
            private InvalidationTracker.Observer _observer;

            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            protected List<PriceAlarm> compute() {
                // The observer is registered lazily on the first compute, which runs once the
                // LiveData becomes active, and only once, since later computes find it already
                // set.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("price_alarm") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate() marks the data stale, so ComputableLiveData runs
                            // compute again and posts the new list to active observers.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Reads the whole table on each compute; rows are mapped the same way as in
                // getAlarms.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
                    final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
                    final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
                    final int _cursorIndexOfTrigger = _cursor.getColumnIndexOrThrow("trigger");
                    final int _cursorIndexOfTargetPrice = _cursor.getColumnIndexOrThrow("targetPrice");
                    final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
                    final List<PriceAlarm> _result = new ArrayList<PriceAlarm>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PriceAlarm _item;
                        _item = new PriceAlarm();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCoin);
                        _item.setCoin(__converters.coinFromJson(_tmp));
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfExchange);
                        _item.setExchange(__converters.exchangeFromId(_tmp_1));
                        final Currency _tmpCurrency;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCurrency);
                        _tmpCurrency = __converters.currencyFromName(_tmp_2);
                        _item.setCurrency(_tmpCurrency);
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfTrigger);
                        _item.setTrigger(__converters.alarmTriggerFromOrdinal(_tmp_3));
                        final double _tmpTargetPrice;
                        _tmpTargetPrice = _cursor.getDouble(_cursorIndexOfTargetPrice);
                        _item.setTargetPrice(_tmpTargetPrice);
                        final boolean _tmpEnabled;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfEnabled);
                        _tmpEnabled = _tmp_4 != 0;
                        _item.setEnabled(_tmpEnabled);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }.getLiveData();
    }

    @Override
    public PriceAlarm getAlarm(long id) {
        // There is no LIMIT clause; moveToFirst below reads only the first matching row.
        final String _sql = "SELECT * FROM price_alarm WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCoin = _cursor.getColumnIndexOrThrow("coin");
            final int _cursorIndexOfExchange = _cursor.getColumnIndexOrThrow("exchange");
            final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
            final int _cursorIndexOfTrigger = _cursor.getColumnIndexOrThrow("trigger");
            final int _cursorIndexOfTargetPrice = _cursor.getColumnIndexOrThrow("targetPrice");
            final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("enabled");
            final PriceAlarm _result;
            // When no row has that id, the method returns null rather than throwing.
            if (_cursor.moveToFirst()) {
                _result = new PriceAlarm();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCoin);
                _result.setCoin(__converters.coinFromJson(_tmp));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfExchange);
                _result.setExchange(__converters.exchangeFromId(_tmp_1));
                final Currency _tmpCurrency;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfCurrency);
                _tmpCurrency = __converters.currencyFromName(_tmp_2);
                _result.setCurrency(_tmpCurrency);
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfTrigger);
                _result.setTrigger(__converters.alarmTriggerFromOrdinal(_tmp_3));
                final double _tmpTargetPrice;
                _tmpTargetPrice = _cursor.getDouble(_cursorIndexOfTargetPrice);
                _result.setTargetPrice(_tmpTargetPrice);
                final boolean _tmpEnabled;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_4 != 0;
                _result.setEnabled(_tmpEnabled);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released in finally because this statement serves a single read, unlike the
            // statements of the observable queries.
            _statement.release();
        }
    }
}
