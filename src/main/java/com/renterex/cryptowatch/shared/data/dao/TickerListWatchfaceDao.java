package com.renterex.cryptowatch.shared.data.dao;

import android.arch.persistence.room.Dao;

/**
 * Declares no methods. The implementation only builds the statement adapters.
 */
@Dao
public interface TickerListWatchfaceDao {


}
