// Stand-in for Cloud Firestore (not served by Maven Central): collections of documents read from a local JSON file,
// named by the system property cryptowatch.firestoreFile ({"collection/path": [{field: value, ...}, ...]}).
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
