/*
 * Persists the ticker watchface settings in a private SharedPreferences file. The whole settings
 * object is stored as JSON under one key, through a lazily built rx Preference that uses Gson to
 * convert in both directions. While that key is absent, reads return a default built from separate
 * per-field keys, each with its own fallback value. Callers read with getSettings, write with
 * setSettings, and react to changes through getObserveSettings.
 */
package com.renterex.cryptowatch.data.watchface;

import io.reactivex.Observable;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.renterex.cryptowatch.shared.data.coin.SelectableCoin;
import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.renterex.cryptowatch.shared.model.Currency;
import com.google.gson.Gson;

public final class TickerWatchfaceStore {

    private static final String PREF_FILE_NAME = "cryptowatch_pref_file";
    private static final String COIN_KEY = "ticker_watchface_coin";
    private static final String CURRENCY_LEY = "ticker_watchface_currency";
    private static final String EXCHANGE_KEY = "ticker_watchface_exchange";
    private static final String BG_COLOR_KEY = "ticker_watchface_bg_color";
    private static final String SHOW_UNREAD_KEY = "ticker_watchface_show_unread";
    private static final String HOUR_MODE_KEY = "ticker_watchface_hour_mode";
    private static final String DISCRETE_MODE_KEY = "ticker_watchface_discrete_mode";
    private static final String SECOND_INDICATOR_KEY = "ticker_watchface_second_indicator";
    /**
     * The accessors below repeat these key strings as literals. A key changed here and not there
     * would read and write different entries.
     */
    private static final String SETTINGS_KEY = "ticker_watchface_settings";

    /**
     * Holds the rx Preference for the settings JSON. It is built on first access, after prefs and
     * gson are assigned. Kotlin's default lazy is synchronized, so concurrent first calls still
     * build only one instance.
     */
    private final Lazy settingsPreferenceDelegate;
    final Gson gson;
    final SharedPreferences prefs;

    public TickerWatchfaceStore(Context context, Gson gson) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(gson, "gson");

        this.gson = gson;
        // MODE_PRIVATE restricts the file to this app. The same file name returns the same
        // preferences for every store instance.
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(prefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        this.prefs = prefs;

        // The settings preference is created lazily, with the values of the single keys as its default
        this.settingsPreferenceDelegate = LazyKt.lazy((Function0)(new Function0<Preference<TickerWatchfaceSettings>>() {
            @Override
            public final Preference<TickerWatchfaceSettings> invoke() {
                // getDefault() is evaluated once, when this initializer first runs. The default
                // therefore reflects the per-field keys as stored at that moment, and later
                // changes to those keys do not alter it.
                return RxSharedPreferences.create(prefs).getObject("ticker_watchface_settings", TickerWatchfaceStore.this.getDefault(), (Preference.Converter) (new Preference.Converter<TickerWatchfaceSettings>() {
                    @Override
                    public TickerWatchfaceSettings deserialize(String serialized) {
                        Intrinsics.checkParameterIsNotNull(serialized, "serialized");
                        // Gson returns null for empty input. The not-null check that follows turns
                        // that into an exception rather than a null settings object.
                        Object settings = gson.fromJson(serialized, TickerWatchfaceSettings.class);
                        Intrinsics.checkExpressionValueIsNotNull(settings, "gson.fromJson(serialized…faceSettings::class.java)");
                        return (TickerWatchfaceSettings)settings;
                    }

                    @Override
                    public String serialize(TickerWatchfaceSettings value) {
                        Intrinsics.checkParameterIsNotNull(value, "value");
                        // The JSON form is the Gson default for the class, so renaming a field
                        // changes the stored key and older saved JSON loses that value.
                        String json = gson.toJson(value);
                        Intrinsics.checkExpressionValueIsNotNull((Object) json, "gson.toJson(value)");
                        return json;
                    }
                }));
            }
        }));
    }

    /**
     * Returns the decoded JSON, or the default snapshot when the settings key has never been
     * written.
     */
    public final TickerWatchfaceSettings getSettings() {
        Object settings = this.getSettingsPreference().get();
        Intrinsics.checkExpressionValueIsNotNull(settings, "settingsPreference.get()");
        return (TickerWatchfaceSettings)settings;
    }

    /**
     * Writes the object as JSON through the Preference, which also pushes the new value to
     * subscribers of getObserveSettings.
     */
    public final void setSettings(TickerWatchfaceSettings value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.getSettingsPreference().set((TickerWatchfaceSettings)value);
    }

    public final Observable<TickerWatchfaceSettings> getObserveSettings() {
        // asObservable emits the current value on subscription and then each change.
        // distinctUntilChanged drops consecutive values that are equal by equals().
        Observable<TickerWatchfaceSettings> observable = this.getSettingsPreference().asObservable().distinctUntilChanged();
        Intrinsics.checkExpressionValueIsNotNull(observable, "settingsPreference.asObs…  .distinctUntilChanged()");
        return observable;
    }

    /**
     * Builds settings from the eight per-field keys, each read through its own getter and
     * fallback.
     */
    final TickerWatchfaceSettings getDefault() {
        return new TickerWatchfaceSettings(SelectableCoin.Companion.fromCoin(this.getTickerWatchFaceCoin()), this.getTickerWatchFaceCurrency(), this.getTickerWatchFaceExchange(), this.getTickerWatchFaceBgColor(),
                this.getTickerWatchFaceShowUnread(), this.getTickerWatchFace24HourMode(), this.getTickerWatchFaceDiscreteMode(), this.getTickerWatchFaceShowSecondIndicator());
    }

    private final CoinType getTickerWatchFaceCoin() {
        String value = prefs.getString("ticker_watchface_coin", "");
        // When findBySymbol returns null for the stored string, Bitcoin is used instead.
        CoinType value1 = CoinType.Companion.findBySymbol(value);

        return value1 != null? value1 : CoinType.Bitcoin;
    }

    private final void setTickerWatchFaceCoin(CoinType value) {
        // Stores the symbol, which is what the getter looks up. apply() commits in memory at once
        // and writes to disk asynchronously.
        this.prefs.edit().putString("ticker_watchface_coin", value.getSymbol()).apply();
    }

    private final Currency getTickerWatchFaceCurrency() {
        // The stored value is an enum name. A missing key reads as "USD", and any name valueOf
        // rejects falls back to Currency.USD.
        String value = prefs.getString("ticker_watchface_currency", "USD");
        Currency value1;

        try {
            Intrinsics.checkExpressionValueIsNotNull((Object) value, "value");
            value1 = Currency.valueOf(value);
        } catch (IllegalArgumentException ignored) {
            value1 = Currency.USD;
        }

        return value1;
    }

    private final void setTickerWatchFaceCurrency(Currency value) {
        // Writes name(), the exact form that valueOf in the getter accepts.
        this.prefs.edit().putString("ticker_watchface_currency", value.name()).apply();
    }

    private final Exchange getTickerWatchFaceExchange() {
        // The same rule applies as for currency. A missing or unrecognized name yields
        // Exchange.CoinMarketCap.
        String value = prefs.getString("ticker_watchface_exchange", "CoinMarketCap");

        Exchange value1;
        try {
            Intrinsics.checkExpressionValueIsNotNull((Object) value, "value");
            value1 = Exchange.valueOf(value);
        } catch (IllegalArgumentException ignored) {
            value1 = Exchange.CoinMarketCap;
        }

        return value1;
    }

    private final void setTickerWatchFaceExchange(Exchange value) {
        this.prefs.edit().putString("ticker_watchface_exchange", value.name()).apply();
    }

    private final int getTickerWatchFaceBgColor() {
        // The fallback is the hex string parsed into an ARGB int. The parse runs on every call,
        // even when a value is stored.
        return prefs.getInt("ticker_watchface_bg_color", Color.parseColor("#F6A623"));
    }

    private final void setTickerWatchFaceBgColor(int value) {
        this.prefs.edit().putInt("ticker_watchface_bg_color", value).apply();
    }

    private final boolean getTickerWatchFaceShowUnread() {
        // Defaults: unread display off, 24-hour mode on, discrete mode off, second indicator off.
        return prefs.getBoolean("ticker_watchface_show_unread", false);
    }

    private final void setTickerWatchFaceShowUnread(boolean value) {
        this.prefs.edit().putBoolean("ticker_watchface_show_unread", value).apply();
    }

    private final boolean getTickerWatchFace24HourMode() {
        return prefs.getBoolean("ticker_watchface_hour_mode", true);
    }

    private final void setTickerWatchFace24HourMode(boolean value) {
        this.prefs.edit().putBoolean("ticker_watchface_hour_mode", value).apply();
    }

    private final boolean getTickerWatchFaceDiscreteMode() {
        return prefs.getBoolean("ticker_watchface_discrete_mode", false);
    }

    private final void setTickerWatchFaceDiscreteMode(boolean value) {
        this.prefs.edit().putBoolean("ticker_watchface_discrete_mode", value).apply();
    }

    private final boolean getTickerWatchFaceShowSecondIndicator() {
        return prefs.getBoolean("ticker_watchface_second_indicator", false);
    }

    private final void setTickerWatchFaceShowSecondIndicator(boolean value) {
        this.prefs.edit().putBoolean("ticker_watchface_second_indicator", value).apply();
    }

    private final Preference<TickerWatchfaceSettings> getSettingsPreference() {
        Lazy delegate = this.settingsPreferenceDelegate;
        KProperty property = $$delegatedProperties[0];

        // Returns the lazily built Preference. The first call runs the initializer from the
        // constructor, and later calls return the same instance.
        return (Preference<TickerWatchfaceSettings>)delegate.getValue();
    }

    /**
     * Kotlin delegated-property metadata for settingsPreference, indexed by getSettingsPreference.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TickerWatchfaceStore.class), "settingsPreference", "getSettingsPreference()Lcom/f2prateek/rx/preferences2/Preference;"))};
    public static final TickerWatchfaceStore.Companion Companion = new TickerWatchfaceStore.Companion((DefaultConstructorMarker)null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
