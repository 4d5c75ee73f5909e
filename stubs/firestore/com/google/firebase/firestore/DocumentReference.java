// Stand-in for Firebase's com.google.firebase.firestore.DocumentReference (see FirebaseFirestore):
// set stores a copy of the map it is given and completes the task; other data cannot be stored
// and fails the task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }


    public Task<Void> set(Object data) {
        if (!(data instanceof Map)) {
            return Tasks.forException(new IllegalArgumentException("cannot store " + data + " at " + path));
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) copy.put(String.valueOf(e.getKey()), e.getValue());
        firestore.store(path, copy);
        return Tasks.forResult(null);
    }
}
