package com.renterex.cryptowatch.shared.data.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry;

/**
 * Room DAO for ticker_list_watchface_entry. Each bind method fills the positional parameters in
 * the same order as the column list of its SQL.
 */
public class TickerListWatchfaceDaoImpl implements TickerListWatchfaceDao {
    private final Converters converters = new Converters();
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertOrReplaceAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    public TickerListWatchfaceDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<TickerListWatchfaceEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, TickerListWatchfaceEntry value) {
                statement.bindLong(1, value.getId());
                // The sort order goes to the `order` column, which must stay quoted because ORDER
                // is an SQL keyword.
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
    }
}
