package com.renterex.cryptowatch.shared.data.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.renterex.cryptowatch.shared.data.tickerlist.TickerListWatchfaceEntry;

import java.util.List;

/**
 * The entries of the ticker list watch face, in their sort order.
 */
@Dao
public interface TickerListWatchfaceDao {
    @Query("SELECT * FROM ticker_list_watchface_entry ORDER BY `order`")
    LiveData<List<TickerListWatchfaceEntry>> getAll();

    /**
     * An id of 0 gets a new key; the returned value is the entry's rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(TickerListWatchfaceEntry entry);

    @Update
    void update(TickerListWatchfaceEntry entry);

    @Delete
    void delete(TickerListWatchfaceEntry entry);

    @Query("DELETE FROM ticker_list_watchface_entry")
    void deleteAll();
}
