/*
 * Checks that SelectableCoin survives a Parcel round trip with or without a price, and that Gson
 * writes it under the keys b, c and d without the price.
 */
package com.renterex.cryptowatch.shared.data.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectableCoinTest {
    private static SelectableCoin roundTrip(SelectableCoin coin) {
        Parcel parcel = Parcel.obtain();
        coin.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the first byte written; without this the read
        // would start after the written data.
        parcel.setDataPosition(0);
        return (SelectableCoin) SelectableCoin.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void parcelKeepsThePriceOrItsAbsence() {
        SelectableCoin priced = roundTrip(new SelectableCoin("ethereum", "Ethereum", "ETH", 0.03));
        assertEquals("Ethereum - ETH", priced.toString());
        assertEquals(0.03, priced.getPrice(), 0.0);
        // A coin made from CoinType has no price, and the round trip keeps it null rather than
        // turning it into zero.
        assertNull(roundTrip(CoinType.Ethereum.toSelectableCoin()).getPrice());
    }

    @Test
    public void jsonUsesTheShortKeysAndLeavesThePriceOut() {
        String json = new Gson().toJson(new SelectableCoin("bitcoin", "Bitcoin", "BTC", 1.0));
        assertEquals("{\"b\":\"bitcoin\",\"c\":\"Bitcoin\",\"d\":\"BTC\"}", json);
        SelectableCoin back = new Gson().fromJson(json, SelectableCoin.class);
        // The coin read back equals the CoinType Bitcoin coin even though the source had a price
        // of 1.0, because no price went into the JSON.
        assertEquals(CoinType.Bitcoin.toSelectableCoin(), back);
        assertNull(back.getPrice());
    }
}
