/*
 * Declares Room access to portfolio snapshots and their items. insertSnapShot returns the new row
 * id, and items are linked to a snapshot through snapshot_id. Reads fetch one snapshot by id, the
 * latest snapshots per fiat currency as a Flowable, or all items of one snapshot.
 */
package com.renterex.cryptowatch.shared.data.dao;

import io.reactivex.Flowable;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.renterex.cryptowatch.shared.model.Currency;
import com.renterex.cryptowatch.shared.model.PortfolioSnapShot;
import com.renterex.cryptowatch.shared.model.PortfolioSnapShotItem;

import java.util.List;

@Dao
public interface SnapShotDao {

    @Insert
    long insertSnapShot(PortfolioSnapShot snapShot);

    @Insert
    void insertItems(PortfolioSnapShotItem... items);

    @Query("SELECT * FROM portfolio_snapshot WHERE id = :id LIMIT 1")
    PortfolioSnapShot findById(long id);

    /**
     * Returns at most limit snapshots for the given currency, highest timestamp first.
     */
    @Query("SELECT * FROM portfolio_snapshot WHERE fiat_currency = :currency" +
            " ORDER BY timestamp DESC LIMIT :limit")
    Flowable<List<PortfolioSnapShot>> findByCurrency(Currency currency, long limit );

    @Query("SELECT * FROM portfolio_snapshot_item WHERE snapshot_id = :snapshotId")
    List<PortfolioSnapShotItem> findItemsBySnapshotId(long snapshotId);

    @Delete
    void deleteSnapShot(PortfolioSnapShot snapShot);

    /**
     * Static helper that fills in the limit argument from a flag mask before calling the DAO.
     */
    final class SnapShotDaoDefaults {
        @Query("SELECT * FROM portfolio_snapshot WHERE fiat_currency = :currency" +
                " ORDER BY timestamp DESC LIMIT :limit")
        public static Flowable findByCurrency(SnapShotDao dao, Currency currency, long limit, int flags, Object marker ) {
            // A non-null marker always throws, so callers must pass null.
            if (marker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: findByCurrency");
            }
            // Bit 0x2 of flags replaces limit with 1500. For example, flags 2 with limit 10
            // queries up to 1500 rows, while flags 0 keeps 10.
            return dao.findByCurrency(currency, ((flags & 0x2) != 0) ? 1500L : limit);
        }
    }
}
