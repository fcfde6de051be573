// Stand-in for Cloud Firestore (not served by Maven Central): collections of documents read from a local JSON file,
// named by the system property cryptowatch.firestoreFile ({"collection/path": [{field: value, ...}, ...]}).
package com.google.firebase.firestore;

import java.util.List;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(List<Map<String, Object>> documents) {
        super(documents);
    }
}
