/*
 * Boots the app only from what the package declares, with no class written here by name. The
 * package manager supplies the content providers and the launch intent, and each activity in the
 * chain is built from the class named in the intent before it. The last activity in the chain is
 * the one rendered and inspected.
 */
package com.miberen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.akswebtech.akswebtech.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher would, with Robolectric as the phone: the manifest's
 * content providers, then its launcher activity, followed into the activity it opens. Then the
 * main looper runs, the screen is written to target/screen.png and the loaded URL is printed.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo[] providers = packageManager.getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers;
        // Providers are registered before any activity starts, as on a device; a provider class
        // that is not a ContentProvider makes asSubclass throw.
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class),
                    provider.authority);
        }

        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        android.app.Activity activity = null;
        // Each pass builds the activity named by the previous intent and takes the next intent it
        // started; the loop stops at the first activity that starts nothing, and that activity
        // stays in activity.
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class),
                    intent).setup().visible().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Two seconds of looper time let work posted or delayed during setup run before the
        // capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw write
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder, so that folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The last loaded URL comes from the web view's shadow, since no page is fetched here.
        WebView webView = activity.findViewById(R.id.webViewWeb);
        System.out.println("Loaded URL: " + shadowOf(webView).getLastLoadedUrl());
    }
}
