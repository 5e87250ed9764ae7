package lib.core.startup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * What the app sets up before it uses any service: the Firebase app.
 */
public class AppStarter {

    public static void start(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
