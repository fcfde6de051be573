/*
 * Immutable value for one coin's share of a distribution: its id, name, value, percentage and the
 * currency the value is in. Equality, hashing and toString all cover the same five fields, so two
 * items match only when every field does.
 */
package com.renterex.cryptowatch.features.distribution;

import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.model.Currency;

import kotlin.jvm.internal.Intrinsics;

public final class DistributionItem
{
    private final String coinMarketCapId;

    private final String name;
    private final double value;
    private final double percentage;

    private final Currency currency;

    /**
     * Throws if the id, name or currency is null. The two doubles are stored as given, with no
     * range check on the percentage.
     */
    public DistributionItem(String coinMarketCapId, String name, double value,
                            double percentage, Currency currency)
    {
        Intrinsics.checkParameterIsNotNull(coinMarketCapId, "coinMarketCapId");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(currency, "currency");

        this.coinMarketCapId = coinMarketCapId;
        this.name = name;
        this.value = value;
        this.percentage = percentage;
        this.currency = currency;
    }

    public final String getCoinMarketCapId()
    {
        return this.coinMarketCapId;
    }

    public final String getName()
    {
        return this.name;
    }

    public final double getValue()
    {
        return this.value;
    }

    public final double getPercentage()
    {
        return this.percentage;
    }

    public final Currency getCurrency()
    {
        return this.currency;
    }

    public final CoinType getCoin()
    {
        // Looks the coin up by id on every call instead of storing it. The result is null when no
        // known coin type has this id.
        return CoinType.Companion.findByCoinMarketCapId(this.coinMarketCapId);
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result;
        if(this == other)
        {
            result = true;
        }
        else
        {
            compare:
            {
                DistributionItem o;
                if(other instanceof DistributionItem)
                {
                    o = (DistributionItem)other;
                    // Double.compare is used instead of ==, so two NaN values count as equal while
                    // 0.0 and -0.0 do not.
                    if(Intrinsics.areEqual(this.coinMarketCapId, o.coinMarketCapId) && Intrinsics.areEqual(this.name, o.name) && Double.compare(this.value, o.value) == 0 && Double.compare(this.percentage, o.percentage) == 0 && Intrinsics.areEqual(this.currency, o.currency))
                    {
                        result = true;
                        break compare;
                    }
                }

                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        // The fields are combined in order as ((((id*31 + name)*31 + value)*31 + percentage)*31 +
        // currency), which covers exactly the fields equals compares.
        int fieldHash = 0;
        String id = this.coinMarketCapId;
        int result;
        if(id != null)
        {
            result = id.hashCode();
        }
        else
        {
            result = 0;
        }

        result *= 31;
        String entryName = this.name;
        if(entryName != null)
        {
            fieldHash = entryName.hashCode();
        }

        result = (result + fieldHash) * 31;
        long bits = Double.doubleToLongBits(this.value);
        // Each double is hashed from its bit pattern, with the high half folded onto the low half.
        // 1.0 has bits 0x3FF0000000000000 and so contributes 0x3FF00000, while 0.0 contributes 0.
        result = (result + (int)(bits ^ bits >>> 32)) * 31;
        bits = Double.doubleToLongBits(this.percentage);
        result = (result + (int)(bits ^ bits >>> 32)) * 31;
        Currency entryCurrency = this.currency;
        if(entryCurrency != null)
        {
            fieldHash = entryCurrency.hashCode();
        }
        else
        {
            fieldHash = 0;
        }

        return result + fieldHash;
    }

    @Override
    public String toString()
    {
        return "DistributionItem(coinMarketCapId=" + this.coinMarketCapId + ", name=" + this.name + ", value=" + this.value + ", percentage=" + this.percentage + ", currency=" + this.currency + ")";
    }
}
