package com.miberen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.akswebtech.akswebtech.com.squareup.picasso");
        start();
    }

    /** Launches the app again, as after a restart; stored settings stay. */
    protected void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        idle();
        fragment = (WebFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
