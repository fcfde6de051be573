/*
 * Declares the reads and writes on the portfolio table. Full reads come back as a plain list, as
 * LiveData or as an RxJava Flowable. Single entries are inserted, updated or deleted.
 */
package com.renterex.cryptowatch.shared.data.dao;

import io.reactivex.Flowable;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.renterex.cryptowatch.shared.model.PortfolioEntry;

import java.util.List;

@Dao
public interface PortfolioDao {

    @Query("SELECT * FROM portfolio")
    List<PortfolioEntry> getAll();

    /**
     * The id is a literal in the SQL, so no argument is needed. With no matching row the
     * implementation returns null.
     */
    @Query("SELECT * FROM portfolio WHERE coinmarketcap_id = 'bitcoin'")
    PortfolioEntry getBitcoin();

    @Query("SELECT * FROM portfolio")
    LiveData<List<PortfolioEntry>> getAllLive();

    @Query("SELECT * FROM portfolio")
    Flowable<List<PortfolioEntry>> getAllFlowable();

    @Insert
    long insert(PortfolioEntry portfolio);

    @Update
    void update(PortfolioEntry entry);

    @Delete
    void delete(PortfolioEntry entry);

}
