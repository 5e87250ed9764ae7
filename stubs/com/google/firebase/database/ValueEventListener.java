// Stand-in for the Firebase Realtime Database client, which isn't served here: the callback a
// read delivers to.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
