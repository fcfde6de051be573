/*
 * Declares the price_alarm operations that PriceAlarmDaoImpl implements: insert, update and
 * delete, plus reads as an updating Flowable, an updating LiveData or a single lookup by id.
 */
package com.renterex.cryptowatch.shared.data.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Dao for the {@link PriceAlarm} model.
 */
@Dao
public interface PriceAlarmDao {
    /**
     * REPLACE means inserting an alarm whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PriceAlarm alarm);

    @Query("SELECT * FROM price_alarm")
    Flowable<List<PriceAlarm>> getAlarms();

    @Query("SELECT * FROM price_alarm WHERE id = :id")
    PriceAlarm getAlarm(long id);

    @Query("SELECT * FROM price_alarm")
    LiveData<List<PriceAlarm>> getAlarmsLiveData();

    @Update
    void update(PriceAlarm alarm);

    @Delete
    void delete(PriceAlarm alarm);
}
