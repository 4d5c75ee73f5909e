// Stand-in for Firebase's com.google.firebase.firestore.FirebaseFirestore (firebase-firestore is not
// served): a small local document store in memory, keyed by document path ("collection/id").
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void store(String path, Map<String, Object> data) {
        documents.put(path, data);
    }

    /** The stored document at path ("collection/id"), or null. */
    public synchronized Map<String, Object> getDocument(String path) {
        Map<String, Object> data = documents.get(path);
        return data != null ? new HashMap<>(data) : null;
    }

    /** The paths of the stored documents (tests). */
    public synchronized java.util.Set<String> getPaths() {
        return new java.util.TreeSet<>(documents.keySet());
    }
}
