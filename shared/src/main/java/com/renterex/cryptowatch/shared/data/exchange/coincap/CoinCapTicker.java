/*
 * Holds one CoinCap quote, with each JSON key bound to a field through its SerializedName
 * annotation. It exposes those fields as PriceQuote, whose 24-hour change comes from the
 * cap24hrChange field. It also exposes a BTC price that is worked out from the USD and BTC prices
 * when the response carries none.
 */
package com.renterex.cryptowatch.shared.data.exchange.coincap;

import android.support.annotation.Keep;

import com.renterex.cryptowatch.shared.data.ticker.PriceQuote;
import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from stripping or renaming the class, which the reflective JSON
 * binding of its fields relies on.
 */
@Keep
public class CoinCapTicker implements PriceQuote {

    @SerializedName("altCap")
    private Double mAltCap;
    @SerializedName("bitnodesCount")
    private Long mBitnodesCount;
    @SerializedName("btcCap")
    private Double mBtcCap;
    @SerializedName("btcPrice")
    private Double mBtcPrice;
    @SerializedName("cap24hrChange")
    private Double mCap24hrChange;
    @SerializedName("display_name")
    private String mDisplayName;
    @SerializedName("dom")
    private Double mDom;
    @SerializedName("id")
    private String mId;
    @SerializedName("market_cap")
    private Double mMarketCap;
    /**
     * The only primitive field: if "price" is missing from the JSON it stays 0.0 rather than null,
     * so getPrice never returns null.
     */
    @SerializedName("price")
    private double mPrice;
    @SerializedName("price_btc")
    private Double mPriceBtc;
    @SerializedName("price_eth")
    private Double mPriceEth;
    @SerializedName("price_eur")
    private Double mPriceEur;
    @SerializedName("price_ltc")
    private Double mPriceLtc;
    @SerializedName("price_usd")
    private Double mPriceUsd;
    @SerializedName("price_zec")
    private Double mPriceZec;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("supply")
    private Double mSupply;
    @SerializedName("totalCap")
    private Double mTotalCap;
    @SerializedName("type")
    private String mType;
    @SerializedName("volume")
    private Double mVolume;
    @SerializedName("volumeAlt")
    private Double mVolumeAlt;
    @SerializedName("volumeBtc")
    private Double mVolumeBtc;
    @SerializedName("volumeTotal")
    private Double mVolumeTotal;
    @SerializedName("vwap_h24")
    private Double mVwapH24;
    /**
     * This field is separate from mId: "_id" and "id" are distinct JSON keys, and each fills only
     * its own field.
     */
    @SerializedName("_id")
    private String m_id;

    /**
     * Returns the same field as getCap24hrChange, so the two always agree, and both are null when
     * the response has no cap24hrChange.
     */
    @Override
    public Double get24HourChange() {
        return mCap24hrChange;
    }

    public Double getAltCap() {
        return mAltCap;
    }

    public void setAltCap(Double altCap) {
        mAltCap = altCap;
    }

    public Long getBitnodesCount() {
        return mBitnodesCount;
    }

    public void setBitnodesCount(Long bitnodesCount) {
        mBitnodesCount = bitnodesCount;
    }

    public Double getBtcCap() {
        return mBtcCap;
    }

    public void setBtcCap(Double btcCap) {
        mBtcCap = btcCap;
    }

    public Double getBtcPrice() {
        return mBtcPrice;
    }

    public void setBtcPrice(Double btcPrice) {
        mBtcPrice = btcPrice;
    }

    public Double getCap24hrChange() {
        return mCap24hrChange;
    }

    public void setCap24hrChange(Double cap24hrChange) {
        mCap24hrChange = cap24hrChange;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public Double getDom() {
        return mDom;
    }

    public void setDom(Double dom) {
        mDom = dom;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Double getMarketCap() {
        return mMarketCap;
    }

    public void setMarketCap(Double marketCap) {
        mMarketCap = marketCap;
    }

    @Override
    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    /**
     * A stored price_btc always wins. Only when it is null is the value derived from the USD price
     * divided by the BTC price. For example, priceUsd 6000 and btcPrice 12000 give 0.5. If either
     * input is null, the result is null. Calling setPriceBtc(null) switches the getter back to the
     * derived value.
     */
    public Double getPriceBtc() {
        if (mPriceBtc == null) {
            // getBtcPrice() reads the same field that mBtcPrice names, so the null check guards
            // the division that follows. A btcPrice of 0 gives Infinity, or NaN when priceUsd is 0
            // as well.
            if (mPriceUsd != null && getBtcPrice() != null) {
                return mPriceUsd / mBtcPrice;
            } else {
                return null;
            }
        }
        return mPriceBtc;
    }

    public void setPriceBtc(Double priceBtc) {
        mPriceBtc = priceBtc;
    }

    public Double getPriceEth() {
        return mPriceEth;
    }

    public void setPriceEth(Double priceEth) {
        mPriceEth = priceEth;
    }

    public Double getPriceEur() {
        return mPriceEur;
    }

    public void setPriceEur(Double priceEur) {
        mPriceEur = priceEur;
    }

    public Double getPriceLtc() {
        return mPriceLtc;
    }

    public void setPriceLtc(Double priceLtc) {
        mPriceLtc = priceLtc;
    }

    public Double getPriceUsd() {
        return mPriceUsd;
    }

    public void setPriceUsd(Double priceUsd) {
        mPriceUsd = priceUsd;
    }

    public Double getPriceZec() {
        return mPriceZec;
    }

    public void setPriceZec(Double priceZec) {
        mPriceZec = priceZec;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public Double getSupply() {
        return mSupply;
    }

    public void setSupply(Double supply) {
        mSupply = supply;
    }

    public Double getTotalCap() {
        return mTotalCap;
    }

    public void setTotalCap(Double totalCap) {
        mTotalCap = totalCap;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Double getVolume() {
        return mVolume;
    }

    public void setVolume(Double volume) {
        mVolume = volume;
    }

    public Double getVolumeAlt() {
        return mVolumeAlt;
    }

    public void setVolumeAlt(Double volumeAlt) {
        mVolumeAlt = volumeAlt;
    }

    public Double getVolumeBtc() {
        return mVolumeBtc;
    }

    public void setVolumeBtc(Double volumeBtc) {
        mVolumeBtc = volumeBtc;
    }

    public Double getVolumeTotal() {
        return mVolumeTotal;
    }

    public void setVolumeTotal(Double volumeTotal) {
        mVolumeTotal = volumeTotal;
    }

    public Double getVwapH24() {
        return mVwapH24;
    }

    public void setVwapH24(Double vwapH24) {
        mVwapH24 = vwapH24;
    }

    public String get_id() {
        return m_id;
    }

    public void set_id(String id) {
        m_id = id;
    }

}
