/*
 * Shows one web page in a web view and connects it to the Android system and to the host
 * MainActivity. The start URL and the refresh logo come from Firebase Realtime Database listeners,
 * so the page loads again whenever the stored URL changes. isStartOrigin uses that URL to decide
 * which site may get geolocation, camera and microphone. A custom chrome client handles page
 * permissions, file choosing and fullscreen video, and the inner WebViewClient shows a timed
 * progress overlay and sends special links to other apps. onActivityResult and
 * onRequestPermissionsResult finish what those clients start, matched by the request codes 100 to
 * 106.
 */
package com.miberen.web;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.akswebtech.akswebtech.R;
import com.baoyz.widget.PullRefreshLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.miberen.MainActivity;
import com.miberen.WebEngine.StrongWebView;
import com.miberen.WebEngine.WebEngineChromeClient;

import java.net.URISyntaxException;

/**
 * All view fields are set in onCreateView, so the public setters below need that method to have
 * run before they are called.
 */
public class WebFragment extends Fragment {

    private StrongWebView webView;
    private PullRefreshLayout swipeRefresh;
    /**
     * Kept in a field so the fullscreen listener can be attached after the client is built.
     */
    private WebEngineChromeClient chromeClient;
    /**
     * Only read by the pre-API-21 branch of onActivityResult, which hands it a single Uri for
     * request code 103.
     */
    private ValueCallback<Uri> pendingUploadCallback;
    RelativeLayout progressLayout;
    ProgressBar progressBar;
    ImageView logoView;
    Resources resources;
    SharedPreferences prefs;
    /**
     * Filled only by the database listener in fetchWebPageUrl; until that first callback arrives
     * it is null, and isStartOrigin and the click listener both read it.
     */
    String webPageUrl;
    /**
     * Holds the page's pending file input between onShowFileChooser and onActivityResult; it must
     * be answered exactly once and then cleared.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Kept only while the logo listener registered in onCreateView is in use.
     */
    DatabaseReference splashRef;
    /**
     * Points at the WebPage node whose WebPageURL child drives every load of the start page.
     */
    DatabaseReference webPageRef;


    /**
     * Builds the view tree, wires every client and listener to the web view, and then applies the
     * stored preferences, which may reload the page.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and resources
        View root = inflater.inflate(R.layout.fragment_web, container, false);
        // Cached because the anonymous listeners below read strings long after this method
        // returns.
        resources = getResources();

        // Load the start URL first
        fetchWebPageUrl();

        // Progress bar animation
        progressLayout = (RelativeLayout) root.findViewById(R.id.RelWebProgress);
        // The bar is animated from 0 to 100 by showProgress each time a page starts.
        progressBar = (ProgressBar) root.findViewById(R.id.circularProgressbar);

        // Initialise the Web View
        webView = (StrongWebView) root.findViewById(R.id.webViewWeb);
        // Shown or hidden by the RefreshLogo preference and filled by the logo listener below.
        logoView = (ImageView) root.findViewById(R.id.refreshLogo);


        // HTML5 Video support
        View nonVideoLayout = root.findViewById(R.id.nonVideoLayout);
        // The chrome client moves fullscreen video into this container and hides nonVideoLayout
        // while it plays.
        ViewGroup videoLayout = (ViewGroup) root.findViewById(R.id.videoLayout);

        // Initialize the WebChrome client
        chromeClient = new WebEngineChromeClient(nonVideoLayout, videoLayout, webView) {
            // Location goes only to the start page's own site
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
                // The prompt only supplies the origin string, so it is parsed into a Uri before
                // the scheme and authority comparison.
                boolean startSite = isStartOrigin(Uri.parse(origin));
                // The answer is not remembered, so the page is asked again on its next request;
                // other sites are always refused.
                callback.invoke(origin, startSite /* Allow */, false /* remember */);
                // If Location Permissions are not Granted Ask for them
                if (startSite && Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(WebFragment.this.getActivity(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 101 is the location case that onRequestPermissionsResult
                    // answers with a toast.
                    ActivityCompat.requestPermissions(WebFragment.this.getActivity(),
                            new String[]{ACCESS_FINE_LOCATION},
                            101);


                }
            }

            // Handles page requests for camera and microphone. It grants at the web level first
            // and then asks Android for one missing permission per call.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // PermissionRequest exists only from API 21, so on older systems the request is
                // left unanswered.
                if (Build.VERSION.SDK_INT >= 21) {
                    // Camera and microphone go only to the start page's own site
                    if (!isStartOrigin(request.getOrigin())) {
                        request.deny();
                        // Returning keeps a denied request from also reaching the grant below.
                        return;
                    }
                    // Every resource the page asked for is granted, even if Android has not yet
                    // granted the matching app permission.
                    request.grant(request.getResources());
                    // If RECORD AUDIO Permissions are not Granted Ask for them
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(WebFragment.this.getActivity(), RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // Code 104 is answered with the microphone toast in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(WebFragment.this.getActivity(), new String[]{RECORD_AUDIO}, 104);
                        // Each return stops after one system dialog, so camera and location are
                        // asked on a later page request.
                        return;
                    }
                    // If CAMERA Permissions are not Granted Ask for them
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(WebFragment.this.getActivity(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Code 106 falls through onRequestPermissionsResult without a message,
                        // since that method only checks 100, 101 and 104.
                        ActivityCompat.requestPermissions(WebFragment.this.getActivity(), new String[]{CAMERA}, 106);
                        // Stops after the camera dialog, so location is asked on a later page
                        // request.
                        return;
                    }
                    // If GPS Permissions are not Granted Ask for them
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(WebFragment.this.getActivity(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Reuses code 101, so the same location toast follows as for the
                        // geolocation prompt.
                        ActivityCompat.requestPermissions(WebFragment.this.getActivity(),
                                new String[]{ACCESS_FINE_LOCATION},
                                101);
                    }
                }
            }

            // Only passes the value on; the progress overlay is driven by page start, not by this
            // percentage.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The superclass may act on the value, so the call is kept.
                super.onProgressChanged(view, newProgress);
            }

            // Stores the page's callback and launches the system chooser built from the input's
            // parameters. The result comes back through onActivityResult with code 102.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (WebFragment.this.filePathCallback != null) {
                    // An earlier chooser that never returned is answered with null so its page
                    // input is not left waiting forever.
                    WebFragment.this.filePathCallback.onReceiveValue(null);
                    WebFragment.this.filePathCallback = null;
                }

                // Saved before the launch so onActivityResult can find it even if the result
                // arrives quickly.
                WebFragment.this.filePathCallback = filePathCallback;

                // The intent reflects the input's accept types and its multiple-file setting as
                // the page declared them.
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Started from the fragment so the result comes to this fragment's
                    // onActivityResult.
                    WebFragment.this.startActivityForResult(intent, 102);
                } catch (ActivityNotFoundException e) {
                    // Cleared because returning false means this callback must not be invoked
                    // later.
                    WebFragment.this.filePathCallback = null;
                    String msg = resources.getString(R.string.cant_chooser);
                    Toast.makeText(WebFragment.this.getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    // False tells the web view the chooser was not shown.
                    return false;
                }

                // True promises the web view that filePathCallback will be answered, which
                // onActivityResult does.
                return true;
            }
        };

        // Switch window flags, orientation and bars when video enters or leaves fullscreen
        chromeClient.setFullscreenListener(
                new WebEngineChromeClient.FullscreenListener() {
                    // Called by the chrome client when a video enters or leaves fullscreen.
                    @Override
                    public void onFullscreenChanged(boolean fullscreen) {

                        // Entering fullscreen sets flags, forces landscape and asks MainActivity
                        // to hide its bars; leaving undoes each step.
                        if (fullscreen) {

                            // Enable fullscreen mode
                            WindowManager.LayoutParams attributes = WebFragment.this.getActivity().getWindow().getAttributes();
                            // The flags are changed on the window's attribute object and only take
                            // effect once setAttributes is called below.
                            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            // Keeps the screen awake while the video plays.
                            attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            // Landscape is forced on entry, and exit forces portrait rather than
                            // restoring the earlier orientation.
                            WebFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            ((MainActivity)WebFragment.this.getActivity()).hideWebViewChrome();
                            // Applies both flag changes made above in one update.
                            WebFragment.this.getActivity().getWindow().setAttributes(attributes);
                            // Low profile system UI on API 19 and above
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                // Low profile dims the system bars instead of removing them.
                                WebFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                            }

                        } else {
                            // Disable fullscreen mode
                            WindowManager.LayoutParams attributes = WebFragment.this.getActivity().getWindow().getAttributes();
                            // Clears only the two bits set on entry and leaves other window flags
                            // as they were.
                            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            // Lets the screen turn off again after playback.
                            attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            // Applies the cleared flags before the orientation change.
                            WebFragment.this.getActivity().getWindow().setAttributes(attributes);
                            // Portrait is forced on exit, whatever the orientation was before the
                            // video.
                            WebFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            ((MainActivity)WebFragment.this.getActivity()).showWebViewChrome();
                            // Restore system UI on API 19 and above
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                // Resets the low-profile mode set on entry.
                                WebFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            }
                        }
                    }
                }
        );

        // Web view settings
        webView.getSettings().setJavaScriptEnabled(true);
        // The web view must be focusable so text fields on the page can take keyboard input.
        webView.setFocusable(true);
        // Touch focus lets a tap on a field open the keyboard.
        webView.setFocusableInTouchMode(true);
        // Only a hint to the renderer.
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Uses normal HTTP caching rules.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Needed by pages that keep data in localStorage or sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        // Turns on the web database storage API for the page.
        webView.getSettings().setDatabaseEnabled(true);
        // Turns on the application cache.
        webView.getSettings().setAppCacheEnabled(true);

        // WebView Client
        webView.setWebChromeClient(chromeClient);
        // Page starts, SSL errors and link routing go through the inner client below.
        webView.setWebViewClient(new CustomWebViewClient());

        // File and content access
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        // Open popup with URLS
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Geo location service
        webView.getSettings().setGeolocationDatabasePath(Environment.getDataDirectory().getPath());
        // Works together with the chrome client's prompt handler, which decides per origin.
        webView.getSettings().setGeolocationEnabled(true);

        // Fling to show or hide the bars
        webView.setGestureDetector(new GestureDetector(new FlingGestureListener()));
        // Enable responsive layout
        webView.getSettings().setUseWideViewPort(true);
        // No built-in zoom controls
        webView.getSettings().setBuiltInZoomControls(false);
        // Scroll bar drawn over the content and always shown
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Keeps the scroll bar visible instead of fading it out after scrolling.
        webView.setScrollbarFadingEnabled(false);

        // Hardware layer on API 19 and above, software layer below
        if (Build.VERSION.SDK_INT >= 19) {
            // Hardware layers from API 19; older systems draw in software.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // Software drawing for systems below API 19.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Allow mixed content
        if(Build.VERSION.SDK_INT >= 21) {
            // Lets an HTTPS page load HTTP resources on API 21 and above.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Downloading
        webView.setDownloadListener(
                new DownloadListener() {
                    // Hands each page download to the system DownloadManager, which saves it to
                    // the public Downloads folder with a completion notification.
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype,
                                                long contentLength) {

                        // Everything below runs in one try so any failure, such as a bad URL or no
                        // download service, ends in the went_wrong toast.
                        try {
                            // Below API 29 the Downloads folder needs STORAGE Permissions: if not Granted Ask for them
                            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(WebFragment.this.getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Code 100 leads to the storage toast in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(WebFragment.this.getActivity(),
                                        new String[]{WRITE_EXTERNAL_STORAGE},
                                        100);
                                // The download is dropped here, so after granting storage the user
                                // has to start it again from the page.
                                return;
                            }

                            // Some data
                            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

                            // If STORAGE Permissions are Granted
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                            // Add mimeType
                            request.setMimeType(mimetype);
                            // Info for cookie
                            String cookie = CookieManager.getInstance().getCookie(url);
                            // Download message
                            String downloadingFile = resources.getString(R.string.downloading_file);

                            // Add cookie and User-Agent to request.
                            request.addRequestHeader("cookie", cookie);
                            // The web view's cookie and user agent are copied so the server sees
                            // the same session as the page.
                            request.addRequestHeader("User-Agent", userAgent);
                            // Lets the media scanner index the finished file.
                            request.allowScanningByMediaScanner();
                            // Shown in the download notification.
                            request.setDescription(downloadingFile);
                            // The title shown in the notification is the same guessed name used
                            // for the saved file.
                            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                            request.allowScanningByMediaScanner();
                            // The notification stays visible while downloading and after
                            // completion.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            // Save file in device downloads folder
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                            // Start downloading
                            DownloadManager dm = (DownloadManager) WebFragment.this.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                            // Enqueue only queues the request; the transfer runs in the system
                            // service after this method returns.
                            dm.enqueue(request);

                            // Downloading started message
                            String msg = resources.getString(R.string.downloading_file);
                            // Uses the same downloading_file string as the notification
                            // description.
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            // Error occurred while file was trying to download
                            e.printStackTrace();

                            // Shown for any exception thrown above, including a null service or a
                            // failed enqueue.
                            String msg = resources.getString(R.string.went_wrong);
                            // Same long toast length as the success message.
                            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // Click on the web view to load the start URL again
        webView.setOnClickListener(new View.OnClickListener() {
            // Any click on the web view loads the stored start URL again.
            public void onClick(View v) {
               // Loads webPageUrl as it stands, even if the database has not delivered it yet.
               webView.loadUrl(webPageUrl);
            }
        });

        // Pull to refresh
        swipeRefresh = (PullRefreshLayout) root.findViewById(R.id.refresh_layout);
        // The pull gesture only does something while applySwipeRefresh or the preferences left the
        // layout enabled.
        swipeRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh, load the page again
                webView.reload();
                // The spinner is stopped at once; the timed overlay from onPageStarted shows
                // loading instead.
                swipeRefresh.setRefreshing(false);
            }
        });
        // Apply the swipe refresh setting
        applySwipeRefresh();

        // Splash screen reference
        splashRef= FirebaseDatabase.getInstance().getReference("My_Splash_Screen");

        // Load the logo image
        splashRef.child("Splash_Logo").addValueEventListener(new ValueEventListener() {
            // Runs when the logo value first arrives and again each time it changes.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The Splash_Logo value is read as a String URL.
                String splashUrl = dataSnapshot.getValue(String.class);
                // Resizes the image to 250 by 250 pixels before setting it on logoView.
                Picasso.get().load(splashUrl).resize(250, 250).into(logoView);
            }

            // A cancelled read leaves the logo as it is.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Every preference below defaults to true when no value has been stored.
        prefs = this.getActivity().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);

        // Show On Start
        if (prefs.getBoolean("SwipeRefresh", true)) {
            // Calls applySwipeRefresh, so this still stays off when the swipe_refresh_lay string
            // is not "on".
            enableSwipeRefresh();
        } else {
            // Turns pull to refresh off whatever the string resource says.
            disableSwipeRefresh();
        }
        // These checks run in order, and the mode calls below also set zoom, so their setting
        // wins.
        if (prefs.getBoolean("ZoomControl", true)) {
            // Reloads the page as well as changing the zoom settings.
            enableZoom();
        } else {
            // Reloads the page as well as changing the zoom settings.
            disableZoom();
        }
        // With no stored value the desktop user agent is used.
        if (prefs.getBoolean("DesktopMode", true)) {
            // Turns zoom on, so ZoomControl false with DesktopMode true still ends with zoom
            // enabled.
            setDesktopMode();
        } else {
            // Turns zoom off, so ZoomControl true with DesktopMode false ends with zoom disabled.
            setMobileMode();
        }
        // Controls only whether logoView is visible; the image is loaded either way.
        if (prefs.getBoolean("RefreshLogo", true)) {
            // Makes the logo visible.
            showRefreshLogo();
        } else {
            // Removes the logo from the layout.
            hideRefreshLogo();
        }

        // The start page itself loads later, when the database listener in fetchWebPageUrl fires.
        return root;
    }

    /*
     * We need to deal with the case when the user selects a file
     * Important for files and images (input type file)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Answers the page's file input with what the chooser returned. The message string is read
        // first but only used by the pre-API-21 branch.
        String msg = resources.getString(R.string.failed_image);

        // From API 21 the chooser was started by onShowFileChooser with code 102; below that, code
        // 103 and pendingUploadCallback are used.
        if (Build.VERSION.SDK_INT >= 21) {
            // Results for other request codes are ignored on this path.
            if (requestCode != 102) {
                // Returns without touching the stored callback.
                return;
            }
            // No page is waiting, for example when the chooser was already answered.
            if (filePathCallback == null) {
                // Nothing to answer.
                return;
            }
            // parseResult gives the chosen URIs for a successful result and null for a cancel,
            // which tells the page no file was picked.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            // Cleared so a later chooser does not find a callback that was already answered.
            filePathCallback = null;
        } else {
            // On this path any other request code shows the failed_image toast.
            if (requestCode != 103) {
                // Uses the application context for the toast.
                Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                // Leaves pendingUploadCallback untouched.
                return;
            }
            // No page is waiting for a single file.
            if (pendingUploadCallback == null) {
                // Nothing to answer.
                return;
            }
            // Stays null for a cancel or a missing intent, which tells the page no file was
            // picked.
            Uri result = null;
            // Only an OK result with an intent yields a file.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                // The chosen file comes back as the intent's data URI.
                result = intent.getData();
            }

            // Answers the page exactly once.
            pendingUploadCallback.onReceiveValue(result);
            // Cleared so it cannot be answered twice.
            pendingUploadCallback = null;
        }
    }

    /*
     * Show the outcome of storage, location and microphone permission requests
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A request made while another is open is cancelled with an empty result array
        if (grantResults.length == 0) {
            return;
        }
        // If Request Code Is 100, User Storage Permissions
        if (requestCode == 100) {

            // Storage permission granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted - Show message the user
                String msg = resources.getString(R.string.a_ex_storage);
                // Every request in this class asks for a single permission, so only
                // grantResults[0] is checked.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                // Permission was not granted
                String msg = resources.getString(R.string.d_ex_storage);
                // A denial only shows a message; the download that asked is not retried.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
        // If Request Code Is 101, User Location Permissions
        if (requestCode == 101) {

            // GPS permission granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted - Show message the user
                String msg = resources.getString(R.string.a_gps);
                // Shown for code 101, which comes from both the geolocation prompt and the page
                // permission request.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                // Permission was not granted
                String msg = resources.getString(R.string.d_gps);
                // The page was already allowed or refused at the web level, so this only reports
                // the system answer.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
        // If Request Code Is 104, User Microphone Permissions
        if (requestCode == 104) {

            // Microphone permission granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted - Show message the user
                String msg = resources.getString(R.string.a_mic);
                // Shown for code 104 from onPermissionRequest.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                // Permission was not granted
                String msg = resources.getString(R.string.d_mic);
                // The page keeps its web-level grant even when this is denied.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Routes navigation from the web view. It shows the progress overlay on each page start, asks
     * the user about SSL errors, and sends some links to other apps.
     */
    private class CustomWebViewClient extends WebViewClient {
        /**
         * Adds nothing to the superclass behaviour.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // The overlay is hidden by its own timer in showProgress, not here.
            super.onPageFinished(view, url);
        }

        /**
         * Fires for every main-frame navigation, including reloads from the settings methods.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Calls the superclass before starting the overlay.
            super.onPageStarted(view, url, favicon);
            // Show progress animation
            showProgress();
        }

        // Handle Error
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            // Errors fall through to the superclass, so the web view shows its own error page.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * The annotation only tells lint the method is for API 23; the version check inside still
         * guards the call.
         */
        @TargetApi(23)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only on API 23 and above
            if (Build.VERSION.SDK_INT >= 23) {
                // Passed on to the superclass only on API 23 and above.
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }

        /**
         * Leaves the load paused until the user chooses in a dialog. Continue calls proceed and
         * Cancel calls cancel, and the choice is not stored, so each error asks again.
         */
        @Override
         public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Ask the user if want to continue
            final String c_ontinue = resources.getString(R.string.c_ontinue);
            // Both button labels come from string resources.
            final String cancel = resources.getString(R.string.cancel);
            // Needs the fragment's context, so the fragment must be attached when the error
            // arrives.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Sets the dialog text from the SSL error string.
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            // Continue loads the page despite the certificate error.
            builder.setPositiveButton(c_ontinue, new DialogInterface.OnClickListener() {
                // Runs when Continue is tapped.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Lets the web view finish loading despite the error.
                    handler.proceed();
                }
            });
            // Cancel stops the load that hit the error.
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                // Runs when Cancel is tapped.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stops the load that hit the error.
                    handler.cancel();
                }
            });

            // The dialog is built and shown at once, once per error.
            final AlertDialog dialog = builder.create();
            // The handler stays pending until one of the buttons is tapped.
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Handle intent
            if (url.startsWith("intent://")) {
                // A parse failure shows a toast and then falls through to the later checks, ending
                // in loadUrl of the raw URL.
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Only a parsed intent is dispatched.
                    if (intent != null) {
                        // Only let web links open browsable activities
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector keeps the link from naming an exact
                        // activity, so only a resolve by action, data and category can pick one.
                        intent.setComponent(null);
                        // The selector only exists from API 15.
                        if (Build.VERSION.SDK_INT >= 15) {
                            // Stops the selector from choosing the target activity.
                            intent.setSelector(null);
                        }
                        // The page load is stopped before the intent is dispatched or the fallback
                        // is loaded.
                        view.stopLoading();
                        // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the
                        // default category, as startActivity does.
                        if (getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            // Uses the fragment's context to start the app.
                            getContext().startActivity(intent);
                        } else {
                            // No activity resolves the intent
                            // Fallback - Load the url in the webView
                            view.loadUrl(intent.getStringExtra("browser_fallback_url"));
                        }
                        // Done whether an app opened or the fallback loaded.
                        return true;
                    }
                } catch (URISyntaxException e) {
                    // Handle the error
                    String msg = resources.getString(R.string.cant_intent);
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
            // Whatsapp support
            if (url.contains("whatsapp://")) {
                // The URL is passed on unchanged as the view intent's data.
                Uri intentUri = Uri.parse(url);
                // A plain view intent for the link.
                Intent waIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                // Pinned to one package, so the link opens only if that app is installed.
                waIntent.setPackage("com.whatsapp");
                // If there is an app associated with your custom scheme, get a list of the activities
                // that can be resolved with the associated Intent
                if (waIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    // There is an installed WhatsApp client that can resolve your Intent
                    startActivity(waIntent);
                } else {
                    // Load the url into the WebView
                    view.loadUrl(url);
                    // Handle the error
                    String msg = resources.getString(R.string.cant_intent);
                    // Shown after loading the URL in the web view when the pinned app is missing.
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                // Handled whether an app opened or not.
                return true;
            }

            // Matches any URL containing this text, anywhere in the URL.
            if (url.contains("https://maps")) {
                // The whole URL becomes the intent's data.
                Uri intentUri = Uri.parse(url);
                // A view intent pinned to the maps package below.
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                // Without that package installed, the URL stays in the web view with no message.
                mapsIntent.setPackage("com.google.android.apps.maps");
                // If there is an app associated with your custom scheme, get a list of the activities
                // that can be resolved with the associated Intent
                if (mapsIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    // There is an installed maps app that can resolve your Intent
                    startActivity(mapsIntent);
                } else {
                    // Load the url into the WebView
                    view.loadUrl(url);
                }
                // Handled either way.
                return true;
            }
            // Same handling as the check above, for the longer maps path.
            if (url.contains("https://www.google.com/maps")) {
                // The whole URL becomes the intent's data.
                Uri intentUri = Uri.parse(url);
                // A view intent pinned to the same maps package.
                Intent mapsIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                // Pinned to the same package as the check above.
                mapsIntent.setPackage("com.google.android.apps.maps");
                // If there is an app associated with your custom scheme, get a list of the activities
                // that can be resolved with the associated Intent
                if (mapsIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    // There is an installed maps app that can resolve your Intent
                    startActivity(mapsIntent);
                } else {
                    // Load the url into the WebView
                    view.loadUrl(url);
                }
                // Handled either way.
                return true;
            }
            // Phone support
            if (url.contains("tel:")) {
                // The tel text can sit anywhere in the URL, since contains is used.
                Uri intentUri = Uri.parse(url);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, intentUri);
                // If there is an app associated with your custom scheme, get a list of the activities
                // that can be resolved with the associated Intent
                if (callIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    // There is an installed dialer that can resolve your Intent
                    startActivity(callIntent);
                    // The current page is reloaded after the dialer opens.
                    view.reload();
                } else {
                    // Load the url into the WebView
                    view.loadUrl(url);
                    // Handle the error
                    String msg = resources.getString(R.string.cant_intent);
                    // Shown when no dialer resolves the intent.
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                // Handled whether a dialer opened or not.
                return true;
            }
            // Mail support
            if (url.contains("mailto:")) {
                // The whole URL, including any subject or body parameters, becomes the intent's
                // data.
                Uri mUri = Uri.parse(url);
                // SENDTO with a mailto URI resolves only to email apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, mUri);
                // Checks that some app can take the intent before starting it.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    // Starts the email app chosen by the system.
                    startActivity(intent);
                } else {
                    // Load the url into the WebView
                    view.loadUrl(url);
                    // Handle the error
                    String msg = resources.getString(R.string.cant_intent);
                    // Shown when no email app resolves the intent.
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                // Handled either way.
                return true;
            }
            // Play store
            if (url.contains("play.google.com/store/apps/details?id")) {
                // Create intent to handle market linking
                Intent intent = new Intent( Intent.ACTION_VIEW );
                // Fill in details
                intent.setData( Uri.parse( url ) );
                // Start the activity that should handle the url
                ((Activity)view.getContext()).startActivity( intent );
                // Loading has been handled
                return true;
            } else {
                // Any other URL is loaded again by the web view itself, so links stay inside the
                // app.
                view.loadUrl(url);
            }
            // Always true, because the URL has already been handled above.
            return true;
        }
    }

    /*
     * Gesture detector
     * Fling up or down to hide or show the top bar and bottom menu
     */
    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Only vertical movement of more than 20 pixels counts. For example, a fling from y 500 to
         * y 450 gives 500 minus 450 equals 50, which counts as upward; from 450 to 500 counts as
         * downward.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // The first event can be missing, so a null check comes before any reading.
            if (e1 != null && e2 != null) {
                // Multi-finger gestures such as pinch zoom are left to the web view.
                if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                    // False lets the gesture pass on.
                    return false;
                }
                else {

                    // Any exception, such as a failed cast or a detached fragment, only redraws
                    // the view.
                    try {
                        // Get resources from the layout
                        Resources resources = getResources();
                        // The string resources work as on and off switches for each bar.
                        String bottomMenuOnOff = resources.getString(R.string.bottom_menu);
                        // The top bar responds only when this string is "on".
                        String topBarOnOff = resources.getString(R.string.top_bar);
                        // Decides whether an upward fling shows or hides the top bar.
                        String admobOnOff = resources.getString(R.string.admob_banner_ad);

                        // Upward fling: finger moved toward the top of the screen.
                        if (e1.getY() - e2.getY() > 20) {
                            // Skipped entirely when the top bar switch is not "on".
                            if (topBarOnOff.equals("on")) {
                                // When the banner switch is "off", an upward fling shows the top
                                // bar instead of hiding it.
                                if (admobOnOff.equals("off")) {
                                    ((MainActivity) getActivity()).showActionBar();
                                } else {
                                    ((MainActivity) getActivity()).hideActionBar();
                                }

                            }
                            // Upward flings only hide the bottom menu and never show it.
                            if (bottomMenuOnOff.equals("on")) {
                                ((MainActivity) getActivity()).hideBottomNavigation();
                            }
                            // Redraws after the layout change so no stale area remains.
                            webView.invalidate();
                        } else if (e2.getY() - e1.getY() > 20) {
                            // A downward fling always shows the top bar when its switch is "on".
                            if (topBarOnOff.equals("on")) {
                                ((MainActivity) getActivity()).showActionBar();
                            }
                            // Downward flings bring the bottom menu back.
                            if (bottomMenuOnOff.equals("on")) {
                                ((MainActivity) getActivity()).showBottomNavigation();
                            }
                            // Redraws after the layout change.
                            webView.invalidate();
                        }
                    } catch (Exception e) {
                        // Redraw the web view
                        webView.invalidate();
                    }

                }
            }

            // Never consumes the fling, so the web view still scrolls.
            return false;
        }
    }


    // Show the loading progress for one second
    private void showProgress() {
        // Makes the overlay visible before the animation starts.
        progressLayout.setVisibility(View.VISIBLE);
        // Animates the bar's progress property from 0 to 100, unrelated to how far the page has
        // really loaded.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        // One second, matching the hide delay below.
        animation.setDuration(1000);
        // Starts fast and slows toward 100.
        animation.setInterpolator(new DecelerateInterpolator());
        // Runs on the main thread like the rest of this class.
        animation.start();
        // The Handler is bound to the calling thread, the main thread here, and each page start
        // posts its own hide.
        new Handler().postDelayed(new Runnable() {
            // Runs once, one second after the page started.
            @Override
            public void run() {
                // Hidden after one second even if the page is still loading.
                progressLayout.setVisibility(View.GONE);
            }
        }, 1000);
    }


    // Hide refresh logo
    public void hideRefreshLogo() {
        // GONE frees the logo's space in the layout.
        logoView.setVisibility(View.GONE);
    }

    // Show refresh logo
    public void showRefreshLogo() {
        // Makes the logo visible again.
        logoView.setVisibility(View.VISIBLE);
    }

    // Mobile user agent without zoom
    public void setMobileMode() {
        // A mobile browser user agent string, so servers send their mobile layout.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4.4; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36");
        // Mobile mode turns every zoom setting off.
        webView.getSettings().setSupportZoom(false);
        // Turns the pinch zoom built into the web view off.
        webView.getSettings().setBuiltInZoomControls(false);
        // Keeps the on-screen zoom buttons hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // Turn off plugins
        webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
        // Reload so the current page is fetched again with the new user agent.
        webView.reload();
    }

    // Desktop user agent with plugins and zoom
    public void setDesktopMode() {
        // A desktop browser user agent string, so servers send their desktop layout.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:15.0) Gecko/20120716 Firefox/15.0a2");
        // Turns plugins on.
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Desktop mode turns pinch zoom on.
        webView.getSettings().setSupportZoom(true);
        // Built-in zoom provides the pinch gesture.
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch works while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // Reload so the current page is fetched again with the new user agent.
        webView.reload();
    }

    // Reload the webpage
    public void reloadPage() {
        // Reloads whatever page is currently shown, which may differ from the start URL.
        webView.reload();
    }

    // Disable swipe to refresh
    public void disableSwipeRefresh() {
        // Turns pull to refresh off whatever the string resource says.
        swipeRefresh.setEnabled(false);
    }

    // Enable swipe to refresh
    public void enableSwipeRefresh() {
        // Re-applies the string switch, so this cannot turn pull to refresh on when
        // swipe_refresh_lay is not "on".
        applySwipeRefresh();
    }

    // Disable zoom in web view
    public void disableZoom() {
        // Same zoom settings as mobile mode, without changing the user agent.
        webView.getSettings().setSupportZoom(false);
        // Turns the pinch zoom built into the web view off.
        webView.getSettings().setBuiltInZoomControls(false);
        // Keeps the on-screen zoom buttons hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // Reloads so the page is laid out again with the new settings.
        webView.reload();
    }

    // Enable zoom in web view
    public void enableZoom() {
        // Same zoom settings as desktop mode, without changing the user agent.
        webView.getSettings().setSupportZoom(true);
        // Built-in zoom provides the pinch gesture.
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch works while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // Reloads so the page is laid out again with the new settings.
        webView.reload();
    }

    // Go back in webview
    public void goBack() {
        // Uses the web view's own history first.
        if (webView.canGoBack()) {
            // Moves one page back in the history.
            webView.goBack();
        } else {
            ((MainActivity)getActivity()).onRootBackPressed();
        }
    }

    // Pull to refresh is enabled only when swipe_refresh_lay is "on"
    private void applySwipeRefresh() {
        // Only the exact text "on" enables it; any other value disables.
        boolean enable = getResources().getString(R.string.swipe_refresh_lay).equals("on");
        // Clears any spinner still showing before the enabled state changes.
        swipeRefresh.setRefreshing(false);
        // A disabled layout ignores the pull gesture.
        swipeRefresh.setEnabled(enable);
    }

    // Page permissions go only to the origin (scheme, host and port) of the start URL
    private boolean isStartOrigin(Uri origin) {
        // Parsed on each call, so a new URL from the database changes the allowed site at once.
        Uri start = Uri.parse(webPageUrl);
        return start.getScheme().equalsIgnoreCase(origin.getScheme())
                && start.getAuthority().equalsIgnoreCase(origin.getAuthority());
    }

    // Load the start URL from the database
    public void fetchWebPageUrl() {
        // Keeps the reference in webPageRef.
        webPageRef= FirebaseDatabase.getInstance().getReference("WebPage");

        // The listener stays registered, so every later change to WebPageURL loads the new URL.
        webPageRef.child("WebPageURL").addValueEventListener(new ValueEventListener() {
            // Called after onCreateView has returned, so webView is already set by then.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The stored value must be a String; it also becomes the site that isStartOrigin
                // allows.
                webPageUrl = dataSnapshot.getValue(String.class);
                // Replaces whatever page is showing, so an edit in the database sends the user to
                // the new start page.
                webView.loadUrl(webPageUrl);
            }

            // A cancelled read leaves the current page and webPageUrl as they are.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
