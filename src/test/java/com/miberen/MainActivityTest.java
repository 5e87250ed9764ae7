/*
 * Checks MainActivity through its views. Each test starts from the app launched by AppTestBase and
 * acts through clicks, drawer items, real taps or back presses. It runs the main looper and then
 * asserts on visibility, started intents, stored preferences, snackbars, toasts and Picasso loads.
 * The private helpers at the end wrap the shadows and reflection that the tests share. All of them
 * read activity, so they work only after start has run.
 */
package com.miberen;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.akswebtech.akswebtech.R;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.suke.widget.SwitchButton;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The activity's sections, panels, settings and ads, then the rules and fallbacks they rest on. */
public class MainActivityTest extends AppTestBase {

    /**
     * The site root that the database values build on; the image, profile and page addresses
     * expected below all sit under it.
     */
    private static final String SITE = "https://www.example.com/";
    private static final String LOGO = SITE + "images/logo.png";

    @Test
    public void startShapesTheScreenFromTheSwitches() {
        // With the default switches, a fresh start shows both bars, the menu button and the pager,
        // hides the offline panel, leaves the drawer free to swipe and shows every drawer item.
        visible(VISIBLE, R.id.MyActionBar, R.id.BottomNavigation, R.id.OpenNavMenu, R.id.pager);
        visible(GONE, R.id.Rel_Network);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(GravityCompat.START));
        for (int i = 0; i < menu().size(); i++) {
            assertTrue(menu().getItem(i).isVisible());
        }
        // At least one line must have been logged under this tag during start.
        assertFalse(ShadowLog.getLogsForTag("OneSignal").isEmpty());
    }

    @Test
    public void offlinePanelRestartsFromSplash() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        for (int type = 0; type < 2; type++) { // mobile and wifi
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // The connectivity check happens during start, so the app is launched again after both
        // networks are cut.
        start();
        visible(VISIBLE, R.id.Rel_Network);
        tap(R.id.OpenNavMenu); // the panel covers the bars
        assertFalse(drawerOpen());
        click(R.id.Network_Button);
        // The retry button must start SplashActivity and finish this activity, so the whole start
        // sequence runs again.
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerShowsHeaderOpensEachSectionAndClosesOnBack() throws Exception {
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // loading reads Picasso's pending request, so the header images are checked without any
        // network.
        assertEquals(SITE + "images/nav_banner.png", loading(header.findViewById(R.id.Nav_MenuBannerBG)));
        assertEquals(LOGO, loading(header.findViewById(R.id.Nav_MenuLogo)));
        int[] items = {R.id.nav_about, R.id.nav_contact, R.id.nav_social, R.id.nav_rate, R.id.nav_settings};
        int[] sections = {R.id.RelAbout01, R.id.RelContact01, R.id.RelFollowUs, R.id.DashBoard_Rel,
                R.id.Rel_Settings};
        // Each pass opens the drawer with the menu button, picks item i and expects section i
        // shown and the other four gone. Items and sections are paired by index, so the two arrays
        // must stay in the same order.
        for (int i = 0; i < items.length; i++) {
            click(R.id.OpenNavMenu);
            assertTrue(drawerOpen());
            nav(items[i]);
            assertFalse(drawerOpen());
            for (int j = 0; j < sections.length; j++) {
                visible(i == j ? VISIBLE : GONE, sections[j]);
            }
        }
        // The loop ends with settings shown. A back press while the drawer is open must close only
        // the drawer and leave settings in place.
        click(R.id.OpenNavMenu);
        assertTrue(drawerOpen());
        activity.onBackPressed();
        assertFalse(drawerOpen());
        visible(VISIBLE, R.id.Rel_Settings);
    }

    @Test
    public void aboutShowsItsContentAndBackHidesIt() throws Exception {
        // The about images are already requested at start, before the section is opened.
        assertEquals(SITE + "images/about.png", loading(activity.findViewById(R.id.AboutImage)));
        assertEquals(LOGO, loading(activity.findViewById(R.id.AboutLogo)));
        nav(R.id.nav_about);
        visible(VISIBLE, R.id.RelAbout01);
        assertEquals("About Example Web", text(R.id.AboutTitle));
        assertEquals("Example Web is a made-up site used to show this app's about page. The text comes"
                + " from the database file.", text(R.id.AboutText));
        // The section's own back button hides it without any drawer step.
        click(R.id.AboutBackBtn);
        visible(GONE, R.id.RelAbout01);
    }

    @Test
    public void contactCallsMailsAndShowsTheAddress() {
        nav(R.id.nav_contact);
        visible(VISIBLE, R.id.RelContact01);
        assertEquals("+15550100", text(R.id.ContactPhone));
        assertEquals("info@example.com", text(R.id.ContactEmail));
        assertEquals("12 Sample Street, Exampletown", text(R.id.ContactAdress));
        // With the call permission granted first, the phone button starts ACTION_CALL at once
        // instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.ContactPhoneBtn);
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100", call.getDataString());
        click(R.id.ContactEmailBtn);
        // The mail button starts a chooser, so the mail intent is read from its EXTRA_INTENT, with
        // the @ percent-encoded in the data.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info%40example.com", mail.getDataString());
        // The stored address goes unencoded into a directions link with an empty start.
        click(R.id.ContactAddressBtn);
        assertEquals("http://maps.google.com/maps?saddr=&daddr=12 Sample Street, Exampletown",
                next().getDataString());
        click(R.id.ContactBackBtn);
        visible(GONE, R.id.RelContact01);
    }

    @Test
    public void deniedCallPermissionDisablesThePhoneButton() {
        nav(R.id.nav_contact);
        // Without the permission, the click asks for it under request code 105 instead of calling.
        click(R.id.ContactPhoneBtn);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(105, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The first intent started is not a call, and nothing else follows it.
        assertNotEquals(Intent.ACTION_CALL, next().getAction());
        assertNull(next());
        // A denial disables the phone button and toasts; a later grant under the same code enables
        // it again, so the button follows the latest answer.
        activity.onRequestPermissionsResult(105, asked.requestedPermissions,
                new int[] {PERMISSION_DENIED});
        assertFalse(activity.findViewById(R.id.ContactPhoneBtn).isEnabled());
        assertEquals(string(R.string.user_d), ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(105, asked.requestedPermissions,
                new int[] {PERMISSION_GRANTED});
        assertTrue(activity.findViewById(R.id.ContactPhoneBtn).isEnabled());
    }

    @Test
    public void otherPermissionResultsGoToTheWebPage() {
        // Code 101 is not one of the activity's own codes, so the result goes on to the web page
        // fragment, which shows its location-denied toast.
        activity.onRequestPermissionsResult(101, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PERMISSION_DENIED});
        assertEquals(string(R.string.d_gps), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followOpensEachProfileInItsApp() throws Exception {
        // Each installed app's filter takes the scheme its profile link uses, so follow can open
        // the app rather than the web.
        install("com.facebook.katana", Intent.ACTION_VIEW, "fb");
        install("com.instagram.android", Intent.ACTION_VIEW, "http");
        install("com.twitter.android", Intent.ACTION_VIEW, "twitter");
        install("com.linkedin.android", Intent.ACTION_VIEW, "linkedin");
        install("com.google.android.youtube", Intent.ACTION_VIEW, "https");
        String[] apps = {"fb://page/100000000000001", "http://instagram.com/_u/example_instagram",
                "twitter://user?screen_name=example_twitter", "linkedin://example-linkedin",
                SITE + "channel/example-channel"};
        // Two links are pinned to their app's package and the others resolve by scheme alone; null
        // means no package was set.
        String[] packages = {null, "com.instagram.android", null, null, "com.google.android.youtube"};
        // follow(i) clicks child i + 1 of the circle menu, so these arrays must keep the menu's
        // order of networks.
        for (int i = 0; i < 5; i++) {
            Intent profile = follow(i);
            assertEquals(apps[i], profile.getDataString());
            assertEquals(packages[i], profile.getPackage());
        }
    }

    @Test
    public void followFallsBackToTheWebWithoutTheApps() throws Exception {
        // With only a browser installed, every network falls back to its web profile, started with
        // no package.
        install("com.android.browser", Intent.ACTION_VIEW, "http", "https");
        String[] web = {"http://facebook.com/examplepage", "http://instagram.com/example_instagram",
                "https://twitter.com/#!/example_twitter",
                "http://www.linkedin.com/profile/view?id=example-linkedin", SITE + "channel/example-channel"};
        for (int i = 0; i < 5; i++) {
            Intent profile = follow(i);
            assertEquals(web[i], profile.getDataString());
            assertNull(profile.getPackage());
        }
    }

    @Test
    public void shareOffersTheStoreLink() {
        // Share opens no section; it must start a chooser that wraps a plain-text send.
        nav(R.id.nav_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the app name, a period, a message, then the store link built from the
        // package name.
        assertEquals(string(R.string.app_name) + ". " + string(R.string.you_c_d)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratePanelOpensTheStoreOrIsDismissed() throws Exception {
        // The rate panel is dismissed three ways in turn: No, a tap on its background, and Yes
        // after the store opens.
        nav(R.id.nav_rate);
        click(R.id.NoRateBtn);
        // The panel hides only after a delay, so 500 ms of looper time pass before it is checked.
        idleFor(500);
        visible(GONE, R.id.DashBoard_Rel);
        nav(R.id.nav_rate);
        click(R.id.DashBoard_Rel);
        idleFor(500);
        visible(GONE, R.id.DashBoard_Rel);
        nav(R.id.nav_rate);
        visible(VISIBLE, R.id.DashBoard_Rel, R.id.DashBoard_Lin);
        // The store app is installed only now, so its market link resolves when Yes is clicked.
        install("com.android.vending", Intent.ACTION_VIEW, "market");
        click(R.id.YesRateBtn);
        // The store intent must start within 1000 ms of the click, and the panel must be gone 500
        // ms after that.
        idleFor(1000);
        assertEquals("market://details?id=" + activity.getPackageName(), next().getDataString());
        idleFor(500);
        visible(GONE, R.id.DashBoard_Rel);
    }

    @Test
    public void rateFallsBackToTheWebStore() throws Exception {
        // With only a browser installed, the market scheme has no app, so Yes falls back to the
        // web store page over http.
        install("com.android.browser", Intent.ACTION_VIEW, "http", "https");
        nav(R.id.nav_rate);
        click(R.id.YesRateBtn);
        idleFor(1000);
        assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                next().getDataString());
    }

    /**
     * NATIVE graphics make fill read pixels that were really drawn, so the colours of the Yes and
     * No buttons can be compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exitPanelAtTheRootFinishesOrIsDismissed() {
        // Back on the start page, with no history and no section open, shows the exit panel rather
        // than finishing.
        activity.onBackPressed();
        visible(VISIBLE, R.id.DashBoard_Rel2);
        assertEquals(string(R.string.would_exit), text(R.id.Dasboard2_Text));
        idleFor(100); // a frame lays the panel out
        // fill samples the button's background, so Yes must show green and No red.
        assertEquals(activity.getColor(R.color.green), fill(R.id.YesRateBtn2));
        assertEquals(activity.getColor(R.color.red), fill(R.id.NoRateBtn2));
        // Holding the adapter lets the check below show that the tap never reached the Home
        // button.
        Object page = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        tap(R.id.WebHomePage); // the panel, over the bars, takes it as a tap outside, not Home
        assertSame(page, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
        idleFor(500);
        visible(GONE, R.id.DashBoard_Rel2);
        activity.onBackPressed();
        click(R.id.NoRateBtn2);
        idleFor(500);
        visible(GONE, R.id.DashBoard_Rel2);
        activity.onBackPressed();
        // Yes finishes the activity only after a delay: not at once, but within 1000 ms.
        click(R.id.YesRateBtn2);
        assertFalse(activity.isFinishing());
        idleFor(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsSwitchesApplyAndAreStored() {
        nav(R.id.nav_settings);
        visible(VISIBLE, R.id.Rel_Settings);
        visible(GONE, R.id.pager);
        // Each toggle flips one switch from its start value and returns its snackbar text.
        // Afterwards zoom, desktop mode and the refresh button are on, and the refresh logo and
        // swipe refresh are off.
        String[] shown = {toggle(R.id.ZCToggle), toggle(R.id.DMToggle), toggle(R.id.RLToggle),
                toggle(R.id.BRToggle), toggle(R.id.SRLToggle)};
        settingsAre(true, true, false, true, false);
        // Every flip is stored at once under its own key, so all five keys exist after the
        // toggles.
        assertEquals(Map.of("ZoomControl", true, "DesktopMode", true, "RefreshLogo", false,
                "RefreshButton", true, "SwipeRefresh", false), prefs().getAll());
        // Two snackbar texts are literals rather than string resources, so they are compared
        // exactly as written.
        assertEquals(List.of(string(R.string.e_zoom), string(R.string.e_desktop),
                string(R.string.d_refresh), "Refresh Button Enabled", "Swipe Refresh Disabled"),
                List.of(shown));
        // Leaving settings hides the section and shows the pager again.
        click(R.id.WebSettingsBackBtn);
        visible(GONE, R.id.Rel_Settings);
        visible(VISIBLE, R.id.pager);
    }

    @Test
    public void settingsStartAtFirstLaunchDefaultsThenAsStored() {
        // A first launch stores only three keys, all false; RefreshLogo and SwipeRefresh have no
        // stored key yet, and their switches are still on.
        assertEquals(Map.of("ZoomControl", false, "DesktopMode", false, "RefreshButton", false),
                prefs().getAll());
        settingsAre(false, false, true, false, true);
        // commit writes synchronously, so the relaunch below reads these values; start keeps
        // stored preferences.
        prefs().edit().putBoolean("ZoomControl", true).putBoolean("DesktopMode", true)
                .putBoolean("RefreshLogo", false).putBoolean("RefreshButton", true)
                .putBoolean("SwipeRefresh", false).commit();
        start();
        settingsAre(true, true, false, true, false);
    }

    @Test
    public void homeSetsThePageUpAgainAndRefreshReloads() {
        WebView page = webView();
        // Counting from the current number of reloads keeps any reloads made during start out of
        // the check.
        int reloads = shadowOf(page).getReloadInvocations();
        click(R.id.RefreshPage);
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
        nav(R.id.nav_about);
        // Home from the about section hides it and puts in a new web view that loads the site
        // root.
        click(R.id.WebHomePage);
        visible(GONE, R.id.RelAbout01);
        assertNotSame(page, webView());
        assertEquals(SITE, shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void backStepsThePageBackAndDismissesSections() {
        WebView page = webView();
        // Two history entries make going back possible, so back steps the page rather than showing
        // the exit panel.
        shadowOf(page).pushEntryToHistory(SITE);
        shadowOf(page).pushEntryToHistory(SITE + "next");
        nav(R.id.nav_settings);
        // One back press steps the page back once and closes settings, and the exit panel stays
        // hidden.
        activity.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(SITE, page.getUrl());
        visible(GONE, R.id.Rel_Settings, R.id.DashBoard_Rel2);
        visible(VISIBLE, R.id.pager);
    }

    @Test
    public void bannersShowWithTheSwitchOn() {
        // All three banners are visible with the ad switch on in the database values.
        visible(VISIBLE, R.id.adView, R.id.adView2, R.id.adView3);
    }

    /**
     * The resource entry name is the failure message, so a failed check names the view.
     */
    private void visible(int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id), visibility,
                    activity.findViewById(id).getVisibility());
        }
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private Menu menu() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Selects a drawer item as a tap on it does. */
    private void nav(int item) {
        // idle runs the work the selection posts before the caller checks anything.
        menu().performIdentifierAction(item, 0);
        idle();
    }

    private void click(int id) {
        // performClick skips touch dispatch, so views lying over this one do not block it; tap is
        // used where that matters.
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger's tap at the middle of the view's place on screen. */
    private void tap(int id) {
        int[] at = new int[2];
        View view = activity.findViewById(id);
        view.getLocationInWindow(at);
        // The view's window position plus half its size gives its centre; for example, a 100 by 40
        // view at (20, 300) is tapped at (70, 320).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        // The events go through the decor view, so whatever lies on top at that point receives
        // them.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The colour a view shows at its top left corner, away from its text. */
    private int fill(int id) {
        View view = activity.findViewById(id);
        // The view must be laid out, since createBitmap throws on a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Each call takes one intent off the shadow's queue, so two calls in a row return two
        // different starts, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private WebView webView() {
        return activity.findViewById(R.id.webViewWeb);
    }

    private SharedPreferences prefs() {
        // The file name and mode must match the ones the activity writes with, or the stored
        // settings are not seen.
        return activity.getSharedPreferences("PREF_NAME", 0);
    }

    /** Ends the drawer's slide as a drawn frame would; is it open? */
    private boolean drawerOpen() {
        // The looper first runs the pending open or close; computeScroll then settles the drawer's
        // slide before its state is read.
        idleFor(1000);
        drawer().computeScroll();
        idle();
        return drawer().isDrawerOpen(GravityCompat.START);
    }

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    /** The URL Picasso is loading into the view. */
    private static String loading(View view) throws Exception {
        // Picasso keeps a private map from each target view to its pending action, and the
        // action's request holds the URI. Both fields are read by reflection, so renaming either
        // one breaks this helper.
        Field targets = Picasso.class.getDeclaredField("targetToAction");
        targets.setAccessible(true);
        // A view with no pending load gives a null action, and reading the request field from null
        // throws.
        Object action = ((Map<?, ?>) targets.get(Picasso.get())).get(view);
        Field request = Class.forName("com.squareup.picasso.Action").getDeclaredField("request");
        request.setAccessible(true);
        return ((Request) request.get(action)).uri.toString();
    }

    /** Picks a network in the follow menu; its profile opens 1.5 s later. */
    private Intent follow(int network) {
        ViewGroup circle = activity.findViewById(R.id.FollowCircleMenu);
        // Child 0 opens the circle menu; child network + 1 is the chosen network.
        circle.getChildAt(0).performClick();
        circle.getChildAt(network + 1).performClick();
        // After 1499 ms nothing has started yet, and 1 ms more starts the profile, which pins the
        // delay to exactly 1500 ms.
        idleFor(1499);
        assertNull(next());
        idleFor(1);
        return next();
    }

    /** Flips a settings switch and returns its snackbar's text. */
    private String toggle(int id) {
        ((SwitchButton) activity.findViewById(id)).toggle();
        // One second lets the snackbar appear before its text is read.
        idleFor(1000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The newest snackbar is taken to be the last child of the content frame.
        View bar = content.getChildAt(content.getChildCount() - 1);
        return ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText()
                .toString();
    }

    /** Zoom, desktop, refresh logo, refresh button, swipe refresh: switch and effect. */
    private void settingsAre(boolean... on) {
        int[] toggles = {R.id.ZCToggle, R.id.DMToggle, R.id.RLToggle, R.id.BRToggle, R.id.SRLToggle};
        WebSettings web = webView().getSettings();
        // Each effect is read in the same order as the switches: zoom needs both zoom support and
        // built-in controls, desktop mode shows as a Windows user agent, and the last three come
        // from the views.
        boolean[] applied = {web.supportZoom() && web.getBuiltInZoomControls(),
                web.getUserAgentString().contains("Windows"),
                activity.findViewById(R.id.refreshLogo).getVisibility() == VISIBLE,
                activity.findViewById(R.id.RefreshPage).getVisibility() == VISIBLE,
                activity.findViewById(R.id.refresh_layout).isEnabled()};
        for (int i = 0; i < toggles.length; i++) {
            // The messages carry the index, so a failure points at one setting and tells a wrong
            // switch from a wrong effect.
            assertEquals("switch " + i, on[i], ((SwitchButton) activity.findViewById(toggles[i])).isChecked());
            assertEquals("effect " + i, on[i], applied[i]);
        }
    }
}
