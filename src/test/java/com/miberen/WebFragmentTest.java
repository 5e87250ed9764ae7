/*
 * Drives the web page fragment through the handlers it installs on the main web view. Tests take
 * the WebViewClient, WebChromeClient and download listener from the view's shadow and call them as
 * the engine would. They then assert on started intents, permission requests, toasts, queued
 * downloads, dialogs and visibility. Permission answers come back as results of the request
 * activity that the shadow recorded, and the nested shadow supplies parseResult for the file
 * chooser.
 */
package com.miberen;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_OK;
import static android.content.Intent.ACTION_VIEW;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE;
import static android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.akswebtech.akswebtech.R;
import com.miberen.WebEngine.StrongWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The class-level config applies the file chooser shadow to every test here.
 */
@Config(shadows = WebFragmentTest.ShadowFileChooserParams.class)
public class WebFragmentTest extends AppTestBase {

    // The WebView provider's parseResult, absent in Robolectric
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Only a successful result that carries a data URI gives an array; a cancel, null data
            // or a missing URI all give null, as the chooser tests expect.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            return uri == null ? null : new Uri[]{uri};
        }
    }

    private static final String START = "https://www.example.com/";
    private static final String FILE = START + "files/report.pdf";
    /**
     * A picked file URI; only its identity is compared.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/7");

    private StrongWebView web() {
        return activity.findViewById(R.id.webViewWeb);
    }

    private WebChromeClient chrome() {
        // The chrome client is fetched again on every call, so a web view replaced during a test
        // is followed.
        return shadowOf(web()).getWebChromeClient();
    }

    private WebViewClient client() {
        return shadowOf(web()).getWebViewClient();
    }

    private void assertToast(int id) {
        assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    // A link tapped in the page; returns the activity it started, if any
    private Intent tap(String url) {
        // Every link, whether an app takes it or not, must be taken over by the client; a fallback
        // shows only as the view's last loaded URL.
        assertTrue(client().shouldOverrideUrlLoading(web(), url));
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(String url, String action, String pkg) {
        Intent started = tap(url);
        assertEquals(action, started.getAction());
        assertEquals(pkg, started.getPackage());
        assertEquals(url, started.getDataString());
    }

    private void assertFallback(String url, boolean toasts) {
        // The toast count is taken first, so a toast left from an earlier step cannot satisfy the
        // check.
        int count = ShadowToast.shownToastCount();
        assertNull(tap(url));
        // A fallback starts nothing and loads the link in the view itself; toasts says whether the
        // cant_intent toast must also appear.
        assertEquals(url, shadowOf(web()).getLastLoadedUrl());
        assertEquals(count + (toasts ? 1 : 0), ShadowToast.shownToastCount());
        if (toasts) {
            assertToast(R.string.cant_intent);
        }
    }

    private void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private void assertAsked(int code, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
    }

    // The user answers the permission dialog the app opened
    private void answer(int result) {
        // The request shows as an activity started for a result; the reply echoes its permission
        // names with one result code, as the system's permission activity returns them.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(dialog, RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, dialog.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private void download(String url) {
        // The arguments are the URL, user agent, content disposition, MIME type and length; the
        // agent is checked later as a request header.
        shadowOf(web()).getDownloadListener().onDownloadStart(url, "TestAgent/1",
                null, "application/pdf", 2048);
    }

    private ShadowDownloadManager downloads() {
        return shadowOf(activity.getSystemService(DownloadManager.class));
    }

    private boolean choose(List<Uri[]> into) {
        // The callback appends each delivered array to the list, so the list keeps the results in
        // order, nulls included.
        return chrome().onShowFileChooser(web(), into::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // createIntent gives the picker intent that the fragment starts for a result.
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
    }

    private AlertDialog sslDialog(SslErrorHandler handler) {
        // A null SslError is passed; the dialog shown in reply is read back as the latest dialog.
        client().onReceivedSslError(web(), handler, null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Records what the fragment grants or denies, so the tests can check the answer without a real
     * engine.
     */
    private static class MediaRequest extends PermissionRequest {
        final String origin;
        final String[] resources;
        String[] granted;
        boolean denied;

        MediaRequest(String origin, String... resources) { this.origin = origin; this.resources = resources; }
        public Uri getOrigin() { return Uri.parse(origin); }
        public String[] getResources() { return resources; }
        public void grant(String[] resources) { granted = resources; }
        public void deny() { denied = true; }
    }

    // Android 9, where the Downloads folder still needs storage permission
    private static void beforeAndroid10() {
        // Only SDK_INT changes; the runtime itself stays at its configured level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    }

    // A quick swipe of the finger over the page
    private void fling(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at fromY, moves to the midpoint and to toY, then lifts at toY;
        // fling(900, 300) gives 900, 600, 300, 300.
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times are 0, 10, 20 and 20 ms after t, quick enough for a fling, and x stays
            // at 200, so the motion is purely vertical.
            web().dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * Math.min(i, 2), action, 200, ys[i], 0));
        }
        idle();
    }

    @Test
    public void pageLinksGoToTheirApps() throws Exception {
        // Each app's filter covers one scheme or action, so only the matching links resolve to it.
        install("com.shop", ACTION_VIEW, "shop");
        install("com.whatsapp", ACTION_VIEW, "whatsapp");
        install("com.google.android.apps.maps", ACTION_VIEW, "https");
        install("com.dialer", Intent.ACTION_DIAL, "tel");
        install("com.mail", Intent.ACTION_SENDTO, "mailto");

        // An intent link is parsed into an intent: its scheme and package give the data and the
        // target app.
        Intent shop = tap("intent://item/5#Intent;scheme=shop;package=com.shop;end");
        assertEquals("com.shop", shop.getPackage());
        assertEquals("shop://item/5", shop.getDataString());
        assertOpens("whatsapp://send?text=hi", ACTION_VIEW, "com.whatsapp");
        assertOpens("https://maps.google.com/?q=park", ACTION_VIEW, "com.google.android.apps.maps");
        // Dial and mail links start intents with their own actions and no package.
        assertOpens("tel:+15550100", Intent.ACTION_DIAL, null);
        assertOpens("mailto:info@example.com", Intent.ACTION_SENDTO, null);
        // A store link is opened with VIEW and no package.
        assertOpens("https://play.google.com/store/apps/details?id=com.shop", ACTION_VIEW, null);

        // A link on the site stays in the view: nothing starts, and the view loads it.
        assertNull(tap(START + "about"));
        assertEquals(START + "about", shadowOf(web()).getLastLoadedUrl());
        // A click on the web view itself must load the start page again.
        web().performClick();
        assertEquals(START, shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void linksFallBackWhenNoAppIsInstalled() {
        // No app takes the link's scheme, so its browser_fallback_url is decoded and loaded in the
        // view.
        assertNull(tap("intent://item/5#Intent;scheme=shop;S.browser_fallback_url=https%3A%2F%2Fshop.example.com;end"));
        assertEquals("https://shop.example.com", shadowOf(web()).getLastLoadedUrl());
        // App schemes with no app toast and load the link in the view.
        assertFallback("whatsapp://send?text=hi", true);
        // A map link with no app to take it loads in the view without a toast.
        assertFallback("https://www.google.com/maps/place/x", false);
        assertFallback("tel:+15550100", true);
        assertFallback("mailto:info@example.com", true);
        // A malformed intent link toasts
        tap("intent://item#Intent;Z.bad=1;end");
        assertToast(R.string.cant_intent);
    }

    @Test
    public void downloadQueuesARequestToDownloads() {
        // The cookie stored for the file's URL must go out with the download, next to the user
        // agent that the listener was given.
        CookieManager.getInstance().setCookie(FILE, "session=42");
        download(FILE);

        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertTrue(request.getRequestHeaders().containsAll(List.of(
                Pair.create("cookie", "session=42"), Pair.create("User-Agent", "TestAgent/1"))));
        // The file name comes from the URL's last path segment, saved in the public Download
        // folder.
        assertTrue(request.getDestination().getPath().endsWith("/Download/report.pdf"));
        assertToast(R.string.downloading_file);
    }

    @Test
    public void downloadAsksForStorageOrToastsFailure() {
        beforeAndroid10();
        // At that level the download waits for the storage answer under code 100 and queues
        // nothing.
        download(FILE);
        assertAsked(100, WRITE_EXTERNAL_STORAGE);
        assertEquals(0, downloads().getRequestCount());

        // DownloadManager takes only http(s) links
        grant(WRITE_EXTERNAL_STORAGE);
        // With storage granted, a blob link reaches DownloadManager, whose request refuses it, and
        // the went_wrong toast shows.
        download("blob:https://www.example.com/5f1c");
        assertToast(R.string.went_wrong);
    }

    @Test
    public void pagePermissionsAndFileUploadReachThePage() {
        // Another site gets neither, and the app asks for nothing
        boolean[] other = {true};
        // other starts as true, so it ends false only if the callback really runs with allow set
        // to false.
        chrome().onGeolocationPermissionsShowPrompt("https://other.example.net/", (origin, allow, retain) -> other[0] = allow);
        MediaRequest foreign = new MediaRequest("https://other.example.net/", RESOURCE_VIDEO_CAPTURE);
        chrome().onPermissionRequest(foreign);
        assertFalse(other[0]);
        assertTrue(foreign.denied && foreign.granted == null);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        boolean[] allowed = {false};
        // The page's own origin is allowed at once, and the app then asks for fine location under
        // code 101.
        chrome().onGeolocationPermissionsShowPrompt(START, (origin, allow, retain) -> allowed[0] = allow);
        assertTrue(allowed[0]);
        assertAsked(101, ACCESS_FINE_LOCATION);
        answer(PERMISSION_GRANTED);
        assertToast(R.string.a_gps);

        MediaRequest media = new MediaRequest(START, RESOURCE_AUDIO_CAPTURE, RESOURCE_VIDEO_CAPTURE);
        chrome().onPermissionRequest(media);
        // The page gets every media resource it asked for before the app's own permission answer
        // arrives.
        assertArrayEquals(media.resources, media.granted);
        // The microphone is asked under code 104; once it is granted, a video-only request asks
        // for the camera under 106.
        assertAsked(104, RECORD_AUDIO);
        answer(PERMISSION_DENIED);
        grant(RECORD_AUDIO);
        chrome().onPermissionRequest(new MediaRequest(START, RESOURCE_VIDEO_CAPTURE));
        assertAsked(106, CAMERA);
        answer(PERMISSION_GRANTED);

        List<Uri[]> picked = new ArrayList<>();
        assertTrue(choose(picked));
        // The chooser is started for a result, and its picked URI comes back through the shadowed
        // parseResult.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, RESULT_OK, new Intent().setData(PICKED));
        assertArrayEquals(new Uri[]{PICKED}, picked.get(0));
    }

    @Test
    public void permissionAnswersToastPerRequestCode() {
        beforeAndroid10();
        // Storage, location and microphone requests; each runs twice, answered once with a grant
        // and once with a denial.
        Runnable[] asks = {
                () -> download(FILE),
                () -> chrome().onGeolocationPermissionsShowPrompt(START, (origin, allow, retain) -> { }),
                () -> chrome().onPermissionRequest(new MediaRequest(START, RESOURCE_AUDIO_CAPTURE))};
        // Each row holds the toasts for a grant and a denial of the ask in the same position.
        int[][] codes = {
                {R.string.a_ex_storage, R.string.d_ex_storage},
                {R.string.a_gps, R.string.d_gps},
                {R.string.a_mic, R.string.d_mic}};
        // Each ask is answered before the next one starts, so every answer matches the request
        // just made.
        for (int i = 0; i < asks.length; i++) {
            asks[i].run();
            answer(PERMISSION_GRANTED);
            assertToast(codes[i][0]);
            asks[i].run();
            answer(PERMISSION_DENIED);
            assertToast(codes[i][1]);
        }
        // A request made while another is open is cancelled; the open one still answers
        asks[1].run();
        // The microphone ask comes while the location request is still open.
        asks[2].run();
        answer(PERMISSION_GRANTED);
        assertToast(R.string.a_gps);
    }

    @Test
    public void fileChooserResultCancelAndMissingPicker() {
        List<Uri[]> got = new ArrayList<>();
        // A second chooser opened while one is still open first answers the old callback with
        // null, as got.get(0) shows.
        choose(got);
        choose(got);
        assertArrayEquals(null, got.get(0));
        // Code 102 is the chooser's request code; the result goes to the newer callback.
        fragment.onActivityResult(102, RESULT_OK, new Intent().setData(PICKED));
        assertArrayEquals(new Uri[]{PICKED}, got.get(1));

        choose(got);
        // A cancel with no data still delivers null, so the callback is always answered once.
        fragment.onActivityResult(102, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(3, got.size());
        assertArrayEquals(null, got.get(2));

        // No app can pick a file
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no app to pick files, onShowFileChooser returns false and shows the cant_chooser
        // toast.
        assertFalse(choose(got));
        assertToast(R.string.cant_chooser);
    }

    @Test
    public void sslErrorAsksToContinueOrCancel() {
        // Each handler's shadow records whether proceed or cancel was called on it.
        SslErrorHandler proceed = new SslErrorHandler();
        AlertDialog dialog = sslDialog(proceed);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.notification_error_ssl_cert_invalid), message.getText().toString());
        // The positive button proceeds; after that, the negative button on a second dialog
        // cancels.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(proceed).wasProceedCalled());

        SslErrorHandler cancel = new SslErrorHandler();
        sslDialog(cancel).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(cancel).wasCancelCalled());
        // Each handler got only its own answer, so one dialog never answers another dialog's
        // handler.
        assertFalse(shadowOf(cancel).wasProceedCalled() || shadowOf(proceed).wasCancelCalled());
    }

    @Test
    public void fullscreenVideoTakesTheScreenAndGivesItBack() {
        // Only these two window flags are checked; the mask ignores any other flags the window
        // holds.
        int flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON;
        View video = new View(activity);
        boolean[] hidden = {false};
        View videoLayout = activity.findViewById(R.id.videoLayout);

        // The lambda is the CustomViewCallback; it sets hidden[0] once the page is told the view
        // is gone.
        chrome().onShowCustomView(video, () -> hidden[0] = true);
        assertSame(videoLayout, video.getParent());
        assertEquals(VISIBLE, videoLayout.getVisibility());
        assertEquals(INVISIBLE, shown(R.id.nonVideoLayout));
        // Besides moving the video, fullscreen hides both bars, switches to landscape and keeps
        // the screen on.
        assertEquals(GONE, shown(R.id.MyActionBar));
        assertEquals(GONE, shown(R.id.BottomNavigation));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(flags, activity.getWindow().getAttributes().flags & flags);

        chrome().onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(VISIBLE, shown(R.id.nonVideoLayout));
        assertEquals(VISIBLE, shown(R.id.MyActionBar));
        assertEquals(VISIBLE, shown(R.id.BottomNavigation));
        assertEquals(0, activity.getWindow().getAttributes().flags & flags);
        // Leaving fullscreen sets portrait and clears both flags.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void flingsPullToRefreshAndPageStartProgress() throws Exception {
        // Finger up: both bars hide (admob_banner_ad is on); finger down: they come back
        fling(900, 300);
        // An upward fling of 600 pixels hides both bars, but keeps their space.
        assertEquals(INVISIBLE, shown(R.id.MyActionBar));
        assertEquals(INVISIBLE, shown(R.id.BottomNavigation));
        fling(300, 900);
        assertEquals(VISIBLE, shown(R.id.MyActionBar));
        assertEquals(VISIBLE, shown(R.id.BottomNavigation));

        SwipeRefreshLayout pull = activity.findViewById(R.id.refresh_layout);
        assertTrue(pull.isEnabled());
        int reloads = shadowOf(web()).getReloadInvocations();
        // setRefreshing(true) only shows the spinner; the listener is then called directly.
        pull.setRefreshing(true);
        // The app's listener; the layout calls it as its spinner animation ends, never here
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // One refresh reloads the page exactly once and stops the spinner.
        assertEquals(reloads + 1, shadowOf(web()).getReloadInvocations());
        assertFalse(pull.isRefreshing());

        // Frames only as the clock moves, so the 1 s shows
        ShadowChoreographer.setPaused(true);
        // The start of a page load shows the progress overlay and the refresh logo at once.
        client().onPageStarted(web(), START, null);
        assertEquals(VISIBLE, shown(R.id.RelWebProgress));
        assertEquals(VISIBLE, shown(R.id.refreshLogo));
        // At 900 ms the overlay still shows; by 1000 ms it is gone.
        idleFor(900);
        assertEquals(VISIBLE, shown(R.id.RelWebProgress));
        idleFor(100);
        assertEquals(GONE, shown(R.id.RelWebProgress));
        // The circular bar is left at 100 once the overlay hides.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.circularProgressbar)).getProgress());
    }
}
