// Stand-in for the exchanges' HTTP APIs (CoinMarketCap, Bitstamp, Poloniex, Bittrex, GDAX, Coinbase, Kraken,
// Bitfinex, Bitmex, Wex, MercadoBitcoin, CoinCap, Binance), which can't be reached here. It loads a market file
// (coins with USD prices, volumes, supplies and changes; fiat rates per USD; the exchanges' other names for
// symbols) and computes each API's answer in that API's JSON shape. Requests come as /<original host>/<path>,
// as the apps' OkHttpClient sends them when the system property cryptowatch.exchangeBaseUrl names this server.
package exchanges;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every request from one market file of USD prices instead of from live trading. Requests
 * are routed by the host in the first path segment. The file is read again when its modified time
 * changes, and requests are answered one at a time because handle is synchronized. Unlike a real
 * exchange, bids, asks, lows and highs are fixed offsets from the computed last price (0.1% and
 * 2%), so a coin at 100 USD shows bid 99.9, ask 100.1, low 98 and high 102, and these figures move
 * only when the file changes.
 */
public final class ExchangeServer implements AutoCloseable {
    /** One coin of the market file. */
    static final class Coin {
        String id, name, symbol;
        double price_usd, volume_24h_usd, available_supply, total_supply, change_1h, change_24h, change_7d;

        double marketCapUsd() {
            return price_usd * available_supply;
        }
    }

    /** The market file: coins, fiat units per US dollar, and the exchanges' names for codes. */
    static final class Market {
        long updated;
        Map<String, Double> fiat = new LinkedHashMap<>();
        Map<String, String> aliases = new LinkedHashMap<>();
        Map<String, String> poloniexNames = new LinkedHashMap<>();
        List<Coin> coins = new ArrayList<>();
    }

    /** A coin quoted in a currency (a fiat code or a coin symbol). */
    static final class Pair {
        final Coin coin;
        final String quote;

        Pair(Coin coin, String quote) {
            this.coin = coin;
            this.quote = quote;
        }
    }

    /** An answer with a status other than 200. */
    static final class Failure extends RuntimeException {
        final int status;
        final JsonElement body;

        Failure(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final Pattern FUTURE = Pattern.compile("([A-Z]+)[FGHJKMNQUVXZ]\\d\\d");
    private final Path marketFile;
    private Market market;
    private long marketModified;
    private final HttpServer server;

    private ExchangeServer(Path marketFile, HttpServer server) {
        this.marketFile = marketFile;
        this.server = server;
    }

    /** Starts on a free loopback port. The market file is read again whenever it changes. */
    public static ExchangeServer start(Path marketFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExchangeServer server = new ExchangeServer(marketFile, http);
        server.load();
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the server on its own: prints its base URL and serves until stopped. */
    public static void main(String[] args) throws IOException {
        ExchangeServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/market.json"));
        System.out.println(server.baseUrl());
    }

    private synchronized void load() throws IOException {
        long modified = Files.getLastModifiedTime(marketFile).toMillis();
        if (market != null && modified == marketModified) return;
        try (Reader reader = Files.newBufferedReader(marketFile, StandardCharsets.UTF_8)) {
            market = new Gson().fromJson(reader, Market.class);
        }
        marketModified = modified;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        load();
        int status = 200;
        JsonElement body;
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", 2);
            body = answer(parts[0], "/" + (parts.length > 1 ? parts[1] : ""), query(exchange.getRequestURI().getRawQuery()));
        } catch (Failure failure) {
            status = failure.status;
            body = failure.body;
        } catch (RuntimeException e) {
            status = 500;
            body = error("message", String.valueOf(e));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String host, String path, Map<String, String> query) {
        Matcher m;
        switch (host) {
            case "api.coinmarketcap.com":
                return coinMarketCap(path, query);
            case "www.bitstamp.net":
                if ((m = match("/api/v2/ticker/([a-z]+)/", path)) == null) break;
                return bitstamp(pair(m.group(1), null, 404));
            case "poloniex.com":
                if (!"returnTicker".equals(query.get("command"))) break;
                return poloniex();
            case "bittrex.com":
                if (!path.equals("/api/v1.1/public/getticker")) break;
                return bittrex(query.get("market"));
            case "api.gdax.com":
                if ((m = match("/products/([^/]+)/ticker", path)) == null) break;
                Pair gdax = pair(m.group(1), "-", 404);
                // The trade id and size are fixed at 1 here, while a real ticker reports the id
                // and size of its latest trade.
                return object("trade_id", 1, "price", text(price(gdax)), "size", "1", "bid", text(price(gdax) * 0.999),
                        "ask", text(price(gdax) * 1.001), "volume", text(volume(gdax)), "time", String.valueOf(market.updated));
            case "api.coinbase.com":
                if ((m = match("/v2/prices/([^/]+)/spot", path)) == null) break;
                Pair coinbase = pair(m.group(1), "-", 404);
                return object("data", object("base", coinbase.coin.symbol, "currency", coinbase.quote, "amount", text(price(coinbase))));
            case "api.kraken.com":
                if (!path.equals("/0/public/Ticker")) break;
                return kraken(query.get("pair"));
            case "api.bitfinex.com":
                if ((m = match("/v1/pubticker/([a-z]+)/", path)) == null) break;
                return bitfinex(pair(m.group(1), null, 400));
            case "www.bitmex.com":
                if (!path.equals("/api/v1/orderBook/L2")) break;
                return bitmex(query.get("symbol"));
            case "wex.nz":
                if ((m = match("/api/3/ticker/([a-z_]+)", path)) == null) break;
                return wex(m.group(1));
            case "www.mercadobitcoin.net":
                if ((m = match("/api/([A-Za-z]+)/ticker", path)) == null) break;
                return mercadoBitcoin(m.group(1));
            case "www.coincap.io":
                if ((m = match("/page/([A-Za-z]+)", path)) == null) break;
                return coinCap(m.group(1));
            case "api.binance.com":
                if (!path.equals("/api/v3/ticker/price")) break;
                String symbol = query.get("symbol");
                try {
                    return object("symbol", symbol, "price", text(price(pair(symbol, null, 400))));
                } catch (Failure unknown) {
                    throw new Failure(400, object("code", -1121, "msg", "Invalid symbol."));
                }
        }
        throw new Failure(404, error("message", "Not found: " + host + path));
    }

    // CoinMarketCap v1: rankings, one coin, global figures
    private JsonElement coinMarketCap(String path, Map<String, String> query) {
        String convert = query.containsKey("convert") ? query.get("convert").toUpperCase(Locale.US) : "USD";
        if (!convert.equals("USD") && !market.fiat.containsKey(convert)) {
            throw new Failure(400, error("error", "Invalid convert: " + convert));
        }
        List<Coin> ranked = new ArrayList<>(market.coins);
        ranked.sort(Comparator.comparingDouble(Coin::marketCapUsd).reversed());
        Matcher m;
        if (path.equals("/v1/ticker/")) {
            int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 100;
            JsonArray list = new JsonArray();
            for (int i = 0; i < ranked.size() && (limit == 0 || i < limit); i++) list.add(cmcTicker(ranked, i, convert));
            return list;
        } else if ((m = match("/v1/ticker/([^/]+)/", path)) != null) {
            for (int i = 0; i < ranked.size(); i++) {
                if (ranked.get(i).id.equals(m.group(1))) {
                    JsonArray list = new JsonArray();
                    list.add(cmcTicker(ranked, i, convert));
                    return list;
                }
            }
            throw new Failure(404, error("error", "id not found"));
        } else if (path.equals("/v1/global/")) {
            double cap = 0, volume = 0;
            for (Coin coin : ranked) {
                cap += coin.marketCapUsd();
                volume += coin.volume_24h_usd;
            }
            Coin bitcoin = coin("BTC");
            // active_assets is fixed at 0 here, and active_markets is only the number of coins
            // times the number of fiat codes, not a count of markets that exist.
            return object("total_market_cap_usd", cap, "total_24h_volume_usd", volume,
                    "bitcoin_percentage_of_market_cap", bitcoin == null ? 0 : round(bitcoin.marketCapUsd() / cap * 100, 2),
                    "active_currencies", ranked.size(), "active_assets", 0, "active_markets", ranked.size() * market.fiat.size(),
                    "last_updated", market.updated);
        }
        throw new Failure(404, error("error", "Not found"));
    }

    private JsonObject cmcTicker(List<Coin> ranked, int index, String convert) {
        Coin coin = ranked.get(index);
        Coin bitcoin = coin("BTC");
        JsonObject ticker = object("id", coin.id, "name", coin.name, "symbol", coin.symbol, "rank", String.valueOf(index + 1),
                "price_usd", text(coin.price_usd), "price_btc", text(coin.price_usd / bitcoin.price_usd),
                "24h_volume_usd", text(coin.volume_24h_usd), "market_cap_usd", text(coin.marketCapUsd()),
                "available_supply", text(coin.available_supply), "total_supply", text(coin.total_supply),
                "percent_change_1h", text(coin.change_1h), "percent_change_24h", text(coin.change_24h),
                "percent_change_7d", text(coin.change_7d), "last_updated", String.valueOf(market.updated));
        if (!convert.equals("USD")) {
            String suffix = convert.toLowerCase(Locale.US);
            double rate = market.fiat.get(convert);
            ticker.addProperty("price_" + suffix, text(coin.price_usd * rate));
            ticker.addProperty("24h_volume_" + suffix, text(coin.volume_24h_usd * rate));
            ticker.addProperty("market_cap_" + suffix, text(coin.marketCapUsd() * rate));
        }
        return ticker;
    }

    private JsonElement bitstamp(Pair pair) {
        // The volume-weighted price here is just the last price, and open is worked back from the
        // 24h change: a last price of 110 with a change of 10% gives an open of 100.
        double last = price(pair);
        return object("high", text(last * 1.02), "last", text(last), "timestamp", String.valueOf(market.updated),
                "bid", text(last * 0.999), "vwap", text(last), "volume", text(volume(pair)), "low", text(last * 0.98),
                "ask", text(last * 1.001), "open", text(open(pair)));
    }

    // Every coin against BTC, and against USDT for USD
    private JsonElement poloniex() {
        JsonObject all = new JsonObject();
        int id = 1;
        for (String quote : new String[]{"BTC", "USD"}) {
            for (Coin coin : market.coins) {
                if (coin.symbol.equals(quote)) continue;
                Pair pair = new Pair(coin, quote);
                double last = price(pair);
                // isFrozen is always "0" here, and each id is a running count in file order with
                // all BTC pairs first, so adding a coin to the file renumbers the pairs after it.
                all.add((quote.equals("USD") ? "USDT" : quote) + "_" + market.poloniexNames.getOrDefault(coin.symbol, coin.symbol), object("id", id++, "last", text(last),
                        "lowestAsk", text(last * 1.001), "highestBid", text(last * 0.999), "percentChange", text(coin.change_24h / 100),
                        "baseVolume", text(volume(pair)), "quoteVolume", text(coin.volume_24h_usd / coin.price_usd), "isFrozen", "0",
                        "high24hr", text(last * 1.02), "low24hr", text(last * 0.98)));
            }
        }
        return all;
    }

    private JsonElement bittrex(String market) {
        String[] parts = market == null ? new String[0] : market.split("-");
        Pair pair = parts.length == 2 ? pairOf(parts[1], parts[0]) : null;
        if (pair == null) return object("success", false, "message", "INVALID_MARKET", "result", null);
        double last = price(pair);
        return object("success", true, "message", "", "result", object("Bid", last * 0.999, "Ask", last * 1.001, "Last", last));
    }

    private JsonElement kraken(String name) {
        Pair pair = name == null ? null : split(name, null);
        if (pair == null) return object("error", array("EQuery:Unknown asset pair"));
        double last = price(pair);
        // The trade counts are fixed at 100 and 1000 here, and both volume-weighted prices equal
        // the last price, so none of them follow trading as a real ticker's do.
        JsonObject ticker = object("a", array(text(last * 1.001), "1", "1.000"), "b", array(text(last * 0.999), "1", "1.000"),
                "c", array(text(last), "0.1"), "v", array(text(volume(pair) / last), text(volume(pair) / last)),
                "p", array(text(last), text(last)), "t", array(100, 1000), "l", array(text(last * 0.98), text(last * 0.98)),
                "h", array(text(last * 1.02), text(last * 1.02)), "o", text(open(pair)));
        JsonObject result = new JsonObject();
        result.add(name, ticker);
        return object("error", new JsonArray(), "result", result);
    }

    private JsonElement bitfinex(Pair pair) {
        double last = price(pair);
        return object("mid", text(last), "bid", text(last * 0.999), "ask", text(last * 1.001), "last_price", text(last),
                "low", text(last * 0.98), "high", text(last * 1.02), "volume", text(volume(pair) / last), "timestamp", String.valueOf(market.updated));
    }

    // The best ask and bid of a contract: XBTUSD (BTC in USD) or a future such as ETHH19 (in BTC)
    private JsonElement bitmex(String symbol) {
        Matcher future = symbol == null ? null : FUTURE.matcher(symbol);
        Pair pair = future != null && future.matches() ? pairOf(future.group(1), "BTC") : symbol == null ? null : split(symbol, null);
        if (pair == null) throw new Failure(400, object("error", object("message", "Invalid symbol", "name", "HTTPError")));
        double last = price(pair);
        // Only one ask and one bid are returned, each of size 100, while a real L2 book lists many
        // levels with varying sizes.
        return array(object("symbol", symbol, "id", 1, "side", "Sell", "size", 100, "price", round(last * 1.001, 8)),
                object("symbol", symbol, "id", 2, "side", "Buy", "size", 100, "price", round(last * 0.999, 8)));
    }

    private JsonElement wex(String name) {
        Pair pair = split(name, "_");
        if (pair == null) return object("success", 0, "error", "Invalid pair name: " + name);
        double last = price(pair);
        JsonObject all = new JsonObject();
        all.add(name, object("high", last * 1.02, "low", last * 0.98, "avg", last, "vol", volume(pair), "vol_cur", volume(pair) / last,
                "last", last, "buy", last * 0.999, "sell", last * 1.001, "updated", market.updated));
        return all;
    }

    // Prices in BRL only
    private JsonElement mercadoBitcoin(String symbol) {
        Pair pair = pairOf(symbol, "BRL");
        if (pair == null) throw new Failure(404, error("message", "Unknown coin " + symbol));
        double last = price(pair);
        return object("ticker", object("high", text(last * 1.02), "low", text(last * 0.98), "vol", text(volume(pair) / last),
                "last", text(last), "buy", text(last * 0.999), "sell", text(last * 1.001), "date", market.updated));
    }

    private JsonElement coinCap(String symbol) {
        Coin coin = coin(code(symbol));
        if (coin == null) return new JsonObject();
        return object("id", coin.symbol, "display_name", coin.name, "price", coin.price_usd, "price_usd", coin.price_usd,
                "price_btc", price(new Pair(coin, "BTC")), "price_eur", price(new Pair(coin, "EUR")),
                "market_cap", coin.marketCapUsd(), "supply", coin.available_supply, "volume", coin.volume_24h_usd,
                "cap24hrChange", coin.change_24h, "status", "available");
    }

    // The quote currency per unit of the pair's coin
    private double price(Pair pair) {
        Coin quoteCoin = coin(pair.quote);
        if (quoteCoin != null) return round(pair.coin.price_usd / quoteCoin.price_usd, 8);
        return round(pair.coin.price_usd * market.fiat.get(pair.quote), 8);
    }

    private double open(Pair pair) {
        return round(price(pair) / (1 + pair.coin.change_24h / 100), 8);
    }

    private double volume(Pair pair) {
        return round(pair.coin.volume_24h_usd * price(pair) / pair.coin.price_usd, 2);
    }

    // A pair written as coin then quote, with a separator or none
    private Pair split(String name, String separator) {
        if (separator != null) {
            String[] parts = name.split(Pattern.quote(separator));
            return parts.length == 2 ? pairOf(parts[0], parts[1]) : null;
        }
        for (int i = 1; i < name.length(); i++) {
            Pair pair = pairOf(name.substring(0, i), name.substring(i));
            if (pair != null) return pair;
        }
        return null;
    }

    private Pair pair(String name, String separator, int status) {
        Pair pair = split(name, separator);
        if (pair == null) throw new Failure(status, error("message", "Unknown pair " + name));
        return pair;
    }

    private Pair pairOf(String coinCode, String quoteCode) {
        Coin coin = coin(code(coinCode));
        String quote = code(quoteCode);
        boolean known = market.fiat.containsKey(quote) || coin(quote) != null;
        return coin != null && known && !coin.symbol.equals(quote) ? new Pair(coin, quote) : null;
    }

    private String code(String exchangeCode) {
        String upper = exchangeCode.toUpperCase(Locale.US);
        return market.aliases.getOrDefault(upper, upper);
    }

    private Coin coin(String symbol) {
        for (Coin coin : market.coins) if (coin.symbol.equals(symbol)) return coin;
        return null;
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    private static String text(double value) {
        return new java.math.BigDecimal(value).round(new java.math.MathContext(12)).stripTrailingZeros().toPlainString();
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String part : raw.split("&")) {
            String[] kv = part.split("=", 2);
            try {
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    private static JsonObject error(String key, String message) {
        return object(key, message);
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) object.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        return object;
    }

    private static JsonArray array(Object... values) {
        JsonArray array = new JsonArray();
        for (Object value : values) array.add(json(value));
        return array;
    }

    private static JsonElement json(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value);
    }
}
