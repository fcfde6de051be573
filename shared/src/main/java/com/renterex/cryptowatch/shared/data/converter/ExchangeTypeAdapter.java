/*
 * Gson adapter that stores an exchange as a one-field object holding its integer id, and restores
 * it through Exchange's fromId lookup.
 */
package com.renterex.cryptowatch.shared.data.converter;

import com.renterex.cryptowatch.shared.data.exchange.Exchange;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ExchangeTypeAdapter extends TypeAdapter {
    public void writeExchange(JsonWriter writer, Exchange exchange) throws IOException {
        writer.beginObject();
        writer.name("id").value(exchange.getId());
        writer.endObject();
    }

    public Exchange readExchange(JsonReader reader) throws IOException {
        reader.beginObject();
        // The key name is skipped without being checked, and a second field makes endObject fail.
        reader.nextName();
        int exchangeId = reader.nextInt();
        reader.endObject();
        // Reading depends on fromId mapping back every id that getId writes, so changing an
        // exchange's id affects JSON written with the old value.
        return Exchange.Companion.fromId(exchangeId);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        this.writeExchange(writer, (Exchange) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return this.readExchange(reader);
    }
}
