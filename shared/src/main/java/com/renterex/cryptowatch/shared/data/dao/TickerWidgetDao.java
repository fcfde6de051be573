/*
 * Room contract for ticker widget configurations: insert overwrites any row with the same key and
 * returns the rowid, and findById gives null when no row matches.
 */
package com.renterex.cryptowatch.shared.data.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.renterex.cryptowatch.shared.model.TickerWidgetConfig;

@Dao
public interface TickerWidgetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(TickerWidgetConfig config);

    @Query("SELECT * FROM ticker_widget WHERE id = :id")
    TickerWidgetConfig findById(long id);
}
