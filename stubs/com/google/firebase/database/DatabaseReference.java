/*
 * Stand-in for the Firebase Realtime Database's reference (firebase-database is not served here):
 * a path in FirebaseDatabase's in-memory tree. Writes apply at once and return completed Tasks;
 * reads and transactions answer on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value == null ? null : database.gson.toJsonTree(value));
        // Completed at once here, whereas Firebase completes the Task when the server confirms the
        // write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot(database.read(path)));
            }
        });
    }

    /**
     * This stub runs doTransaction once, on the main thread, and always reports a commit with no
     * error; Firebase may retry it on another thread.
     */
    public void runTransaction(final Transaction.Handler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement committed;
                synchronized (database) {
                    MutableData data = new MutableData(database.read(path), database.gson);
                    database.write(path, handler.doTransaction(data).data.value);
                    committed = database.read(path);
                }
                handler.onComplete(null, true, snapshot(committed));
            }
        });
    }

    private DataSnapshot snapshot(JsonElement value) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value, database.gson);
    }
}
