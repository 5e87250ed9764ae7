// Stand-in for the Firebase Realtime Database client, which isn't served here: a reference is a
// slash-separated path into the JSON tree of the database file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

public class DatabaseReference {

    private final String location;
    private final String path;

    DatabaseReference(String location, String path) {
        this.location = location;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(key);
            }
        }
        return new DatabaseReference(location, joined.toString());
    }

    /**
     * Reads the file now and delivers the value at this path once, on the main thread after this
     * call has returned. A missing path gives a null value; an unreadable file gives onCancelled.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Runnable delivery;
        try {
            String text = new String(Files.readAllBytes(Paths.get(location)), StandardCharsets.UTF_8);
            final Object value = valueAt(new JSONObject(text));
            delivery = new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(new DataSnapshot(value));
                }
            };
        } catch (IOException | JSONException | InvalidPathException e) {
            final DatabaseError error = new DatabaseError();
            delivery = new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            };
        }
        // Firebase calls the listener again on every later change, but here nothing reaches it
        // after this single delivery.
        new Handler(Looper.getMainLooper()).post(delivery);
        return listener;
    }

    private Object valueAt(JSONObject root) {
        Object node = root;
        if (path.isEmpty()) {
            return node;
        }
        for (String key : path.split("/")) {
            // A key under a JSON array gives null here, unlike Firebase, which treats arrays as
            // nodes keyed 0, 1, 2 and so on.
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node;
    }
}
