/*
 * Gson adapter that stores a currency as a one-field object holding the value of name(), and
 * restores it with valueOf.
 */
package com.renterex.cryptowatch.shared.data.converter;

import com.renterex.cryptowatch.shared.model.Currency;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CurrencyTypeAdapter extends TypeAdapter {
    public void writeCurrency(JsonWriter writer, Currency currency) throws IOException {
        writer.beginObject();
        writer.name("name").value(currency.name());
        writer.endObject();
    }

    public Currency readCurrency(JsonReader reader) throws IOException {
        reader.beginObject();
        // The key name is skipped without being checked, and a second field makes endObject fail.
        reader.nextName();
        String currencyName = reader.nextString();
        reader.endObject();
        // valueOf must find a constant matching the stored text exactly, case included, so
        // renaming a constant stops JSON written with the old name from being read.
        return Currency.valueOf(currencyName);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        this.writeCurrency(writer, (Currency) value);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return this.readCurrency(reader);
    }
}
