/*
 * Checks that, once the app has started, the main web view's last loaded URL is the site root from
 * the stored values.
 */
package com.miberen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.akswebtech.akswebtech.R;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startLoadsTheStoredPage() {
        WebView webView = activity.findViewById(R.id.webViewWeb);
        assertEquals("https://www.example.com/", shadowOf(webView).getLastLoadedUrl());
    }
}
