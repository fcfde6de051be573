/*
 * Robolectric checks of coin icons and lookups. A bundled coin resolves to its own drawable, and a
 * coin with no bundled icon gets the generic one. Lookups by symbol and by slug are expected to
 * match the lowercase "btc" and the mixed-case "Bitcoin-Cash".
 */
package com.renterex.cryptowatch.shared.data.coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import com.renterex.cryptowatch.shared.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoinTypeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bundledIconIdIsTheLinkedDrawable() {
        int id = CoinType.Bitcoin.getIconId(context);
        assertEquals(R.drawable.bitcoin, id);
        // The id is also checked through its resource entry name and by loading the drawable, not
        // only by equality with the R constant.
        assertEquals("bitcoin", context.getResources().getResourceEntryName(id));
        assertNotNull(ContextCompat.getDrawable(context, id));
    }

    @Test
    public void unknownCoinGetsTheGenericIcon() {
        assertEquals(R.drawable.generic_coin, new SelectableCoin("no-such-coin", "None", "NONE", null).getIconRes(context));
        assertEquals(R.drawable.bitcoin, CoinType.Bitcoin.toSelectableCoin().getIconRes(context));
    }

    @Test
    public void lookupsFollowSlugAndSymbol() {
        assertEquals(CoinType.Bitcoin, CoinType.Companion.findBySymbol("btc"));
        assertNull(CoinType.Companion.findBySymbol(null));
        assertEquals(CoinType.BitcoinCash, CoinType.Companion.findByCoinMarketCapId("Bitcoin-Cash"));
        // Slug matching is whole-string: "bytecoin" finds nothing, while "bytecoin-bcn" finds
        // Bytecoin.
        assertNull(CoinType.Companion.findByCoinMarketCapId("bytecoin"));
        assertEquals(CoinType.Bytecoin, CoinType.Companion.findByCoinMarketCapId("bytecoin-bcn"));
    }
}
