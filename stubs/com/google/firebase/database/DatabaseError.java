// Stand-in for the Firebase Realtime Database client, which isn't served here: a failed read.
package com.google.firebase.database;

/**
 * Unlike Firebase's, this error carries no code or message.
 */
public class DatabaseError {

    DatabaseError() {
    }
}
