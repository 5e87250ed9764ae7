// Stand-in for the Firebase Realtime Database client, which isn't served here: the value found at
// a path of the JSON tree (a String, number, Boolean or JSONObject), or null.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value as the given class, or null when the path has no value. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // This is a plain cast, unlike Firebase, which also maps nodes onto custom classes.
        return valueType.cast(value);
    }
}
