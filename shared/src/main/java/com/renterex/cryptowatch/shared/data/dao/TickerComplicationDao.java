package com.renterex.cryptowatch.shared.data.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.renterex.cryptowatch.shared.data.complication.TickerComplication;

/**
 * The settings of each ticker complication, keyed by complication id.
 */
@Dao
public interface TickerComplicationDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM ticker_complication WHERE id = :id")
    TickerComplication findById(int id);

    /**
     * REPLACE: saving a complication again overwrites its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TickerComplication complication);

    @Query("DELETE FROM ticker_complication")
    void deleteAll();
}
