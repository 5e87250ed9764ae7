/*
 * Gives each test a running app. Before every test it registers Picasso's content provider,
 * launches the splash activity, follows the intent it started into a set-up, visible MainActivity,
 * drains the main looper and keeps the first fragment. Subclasses then drive activity and
 * fragment, and use install, idle and idleFor to add apps that resolve and to run posted work.
 */
package com.miberen;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.miberen.web.WebFragment;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the README's start does: Picasso's provider, the launcher activity, and the
 * MainActivity it opens, with the stand-in database's values delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MainActivity activity;
    protected WebFragment fragment;

    @Before
    public void startApp() {
        // This must run before start(), because Picasso.get() takes its context from this provider
        // and the activity's image loads go through it.
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.akswebtech.akswebtech.com.squareup.picasso");
        start();
    }

    /** Launches the app again, as after a restart; stored settings stay. */
    protected void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Draining the looper runs work posted during setup, so the fragment is already attached
        // when getFragments is read.
        idle();
        fragment = (WebFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Installs an app for this action and these schemes; from now on only installed apps resolve. */
    protected void install(String app, String action, String... schemes) throws Exception {
        shadowOf(activity.getApplication()).checkActivities(true);
        // Each app gets one activity named after its package plus .Main; installing the same app
        // twice adds a second filter to that activity.
        ComponentName component = new ComponentName(app, app + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
