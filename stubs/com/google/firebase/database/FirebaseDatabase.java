// Stand-in for the Firebase Realtime Database client, which isn't served here: the database is a
// JSON file (the form of a Firebase export) at the location FirebaseApp was given.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final String location;

    private FirebaseDatabase(String location) {
        this.location = location;
    }

    /** Throws IllegalStateException until FirebaseApp.initializeApp has run. */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseDatabase(app.getDatabaseUrl());
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(location, "").child(path);
    }
}
