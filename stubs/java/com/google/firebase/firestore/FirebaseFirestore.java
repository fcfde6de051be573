// Stand-in for Cloud Firestore (not served by Maven Central): collections of documents read from a local JSON file,
// named by the system property cryptowatch.firestoreFile ({"collection/path": [{field: value, ...}, ...]}).
package com.google.firebase.firestore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static String instanceFile;
    private final JsonObject collections;

    private FirebaseFirestore(JsonObject collections) {
        this.collections = collections;
    }

    /**
     * Unlike Firestore, this rebuilds the instance from the file whenever the property names a
     * different file than last time; with the property unset, it keeps the last one loaded, or an
     * empty one.
     */
    public static synchronized FirebaseFirestore getInstance() {
        String file = System.getProperty("cryptowatch.firestoreFile");
        if (instance == null || (file != null && !file.equals(instanceFile))) {
            instance = new FirebaseFirestore(load(file));
            instanceFile = file;
        }
        return instance;
    }

    private static JsonObject load(String file) {
        if (file == null) return new JsonObject();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public CollectionReference collection(String path) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        JsonArray documents = collections.has(key) ? collections.getAsJsonArray(key) : new JsonArray();
        List<Map<String, Object>> result = new ArrayList<>();
        for (JsonElement document : documents) {
            Map<String, Object> fields = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : document.getAsJsonObject().entrySet()) {
                fields.put(field.getKey(), value(field.getValue()));
            }
            result.add(fields);
        }
        return new CollectionReference(result);
    }

    // Whole numbers are stored as Long, others as Double, as Firestore returns them
    private static Object value(JsonElement element) {
        // Maps and arrays come back as their JSON text, where Firestore gives Map and List values.
        if (!element.isJsonPrimitive()) return element.toString();
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (!primitive.isNumber()) return primitive.getAsString();
        String text = primitive.getAsString();
        return text.matches("-?\\d+") ? (Object) Long.valueOf(text) : (Object) Double.valueOf(text);
    }
}
