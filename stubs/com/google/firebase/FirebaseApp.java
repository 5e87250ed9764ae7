// Stand-in for Firebase's FirebaseApp, which isn't served here: it only keeps the database location
// the app names in its string resource firebase_database_url (a JSON file path in this project).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final String databaseUrl;

    private FirebaseApp(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    /**
     * Sets up the default app from the firebase_database_url string resource. Returns the app
     * already set up if there is one, or null when the resource is missing.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp != null) {
            return defaultApp;
        }
        // Only firebase_database_url is read here, whereas Firebase reads the google-services
        // values and returns null when google_app_id is missing.
        int id = context.getResources().getIdentifier("firebase_database_url", "string",
                context.getPackageName());
        if (id == 0) {
            return null;
        }
        defaultApp = new FirebaseApp(context.getResources().getString(id));
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                    + " Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    /** The database location, here the path of a JSON file relative to the working directory. */
    public String getDatabaseUrl() {
        return databaseUrl;
    }
}
