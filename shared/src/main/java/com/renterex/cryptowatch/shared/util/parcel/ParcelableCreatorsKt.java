/*
 * Extension-style functions that hand out the Parcelable.Creator for PortfolioMessage, Ticker and
 * CoinMarketCapMessage. Each takes that type's companion object as receiver, so the lookup reads
 * as a call on the companion. Each one fetches the creator from ParcelableUtil and checks it is
 * non-null before returning it. That creator is the argument ParcelableUtil.unmarshall needs to
 * rebuild the type.
 */
package com.renterex.cryptowatch.shared.util.parcel;

import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.data.ticker.Ticker;
import com.renterex.cryptowatch.shared.model.CoinMarketCapMessage;
import com.renterex.cryptowatch.shared.model.PortfolioMessage;

public final class ParcelableCreatorsKt {

    public static final Parcelable.Creator<PortfolioMessage> portfolioMessageCreator(PortfolioMessage.Companion $this$portfolioMessageCreator) {
        // The receiver is only null-checked, and a null receiver throws from Intrinsics before the
        // lookup.
        Intrinsics.checkParameterIsNotNull($this$portfolioMessageCreator, "$receiver");
        Parcelable.Creator<PortfolioMessage> creator = ParcelableUtil.getPortfolioMessageCreator();
        // A null creator fails here with a message naming the call, rather than later inside
        // unmarshall.
        Intrinsics.checkExpressionValueIsNotNull(creator, "ParcelableUtil.getPortfolioMessageCreator()");
        return creator;
    }

    public static final Parcelable.Creator<Ticker> tickerCreator(Ticker.TickerCompanion $this$tickerCreator) {
        Intrinsics.checkParameterIsNotNull($this$tickerCreator, "$receiver");
        // Same lookup and null checks as above, for Ticker.
        Parcelable.Creator<Ticker> creator = ParcelableUtil.getTickerCreator();
        Intrinsics.checkExpressionValueIsNotNull(creator, "ParcelableUtil.getTickerCreator()");
        return creator;
    }

    public static final Parcelable.Creator<CoinMarketCapMessage> coinMarketCapMessageCreator(CoinMarketCapMessage.Companion $this$coinMarketCapMessageCreator) {
        Intrinsics.checkParameterIsNotNull($this$coinMarketCapMessageCreator, "$receiver");
        // Same lookup and null checks as above, for CoinMarketCapMessage.
        Parcelable.Creator<CoinMarketCapMessage> creator = ParcelableUtil.getCoinMarketCapMessageCreator();
        Intrinsics.checkExpressionValueIsNotNull(creator, "ParcelableUtil.getCoinMarketCapMessageCreator()");
        return creator;
    }
}
