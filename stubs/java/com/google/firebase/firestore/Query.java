// Stand-in for Cloud Firestore (not served by Maven Central): collections of documents read from a local JSON file,
// named by the system property cryptowatch.firestoreFile ({"collection/path": [{field: value, ...}, ...]}).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private final List<Map<String, Object>> documents;

    Query(List<Map<String, Object>> documents) {
        this.documents = documents;
    }

    public Query whereGreaterThan(String field, Object value) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> document : documents) {
            if (compare(document.get(field), value) > 0) result.add(document);
        }
        return new Query(result);
    }

    public Query orderBy(final String field, final Direction direction) {
        List<Map<String, Object>> result = new ArrayList<>(documents);
        Collections.sort(result, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int order = Query.compare(a.get(field), b.get(field));
                return direction == Direction.ASCENDING ? order : -order;
            }
        });
        return new Query(result);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        for (Map<String, Object> document : documents) snapshots.add(new DocumentSnapshot(document));
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }

    /**
     * Numbers compare by value and anything else by its text, so mixed types still filter and sort
     * together, unlike Firestore; a missing field sorts first ascending, where Firestore's orderBy
     * drops that document.
     */
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return a.toString().compareTo(b.toString());
    }
}
