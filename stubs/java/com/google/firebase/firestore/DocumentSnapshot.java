// Stand-in for Cloud Firestore (not served by Maven Central): collections of documents read from a local JSON file,
// named by the system property cryptowatch.firestoreFile ({"collection/path": [{field: value, ...}, ...]}).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public Object get(String field) {
        return fields.get(field);
    }

    public Double getDouble(String field) {
        Object value = fields.get(field);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    public Long getLong(String field) {
        Object value = fields.get(field);
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
