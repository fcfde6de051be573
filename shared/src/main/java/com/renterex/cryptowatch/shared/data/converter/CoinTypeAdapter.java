/*
 * Gson adapter that writes a coin type as a one-field object whose id key holds the coin's symbol,
 * and reads it back through a lookup by symbol.
 */
package com.renterex.cryptowatch.shared.data.converter;

import com.renterex.cryptowatch.shared.data.coin.CoinType;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CoinTypeAdapter extends TypeAdapter {
    public void writeCoin(JsonWriter writer, CoinType coin) throws IOException {
        writer.beginObject();
        writer.name("id").value(coin.getSymbol());
        writer.endObject();
    }

    public CoinType readCoin(JsonReader reader) throws IOException {
        reader.beginObject();
        // The field name is read and discarded, so any key is accepted; a second field makes
        // endObject fail.
        reader.nextName();
        String coinId = reader.nextString();
        reader.endObject();
        return CoinType.Companion.findBySymbol(coinId);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        this.writeCoin(writer, (CoinType) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return this.readCoin(reader);
    }
}
