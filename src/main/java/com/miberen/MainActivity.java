package com.miberen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.multidex.MultiDex;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.viewpager.widget.ViewPager;

import com.akswebtech.akswebtech.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hitomi.cmlibrary.CircleMenu;
import com.hitomi.cmlibrary.OnMenuSelectedListener;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;
import com.miberen.ViewPager.CustomViewPager;
import com.miberen.adapter.TabPagerAdapter;
import com.miberen.web.WebFragment;

import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Reports whether any network the system lists is in the CONNECTED state; a missing
     * ConnectivityManager or a null array gives false. It is static, so any Context works, and
     * onCreate uses it once to decide whether to show the offline panel.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    NavigationView navigationView;

    TabLayout tabLayout;

    View contentView;

    Resources resources;

    Button yesRateButton;
    Button yesRateButton2;

    Button noRateButton;
    Button noRateButton2;

    Button networkButton;

    ImageButton webHomeButton;
    ImageButton openNavButton;
    ImageButton refreshButton;
    ImageButton followBackButton;
    ImageButton aboutBackButton;
    ImageButton contactBackButton;
    ImageButton webSettingsBackButton;

    ImageButton contactPhoneButton;
    ImageButton contactEmailButton;
    ImageButton contactAddressButton;

    TextView dashboardText;
    TextView aboutTitle;
    TextView aboutText;
    TextView contactPhoneText;
    TextView contactEmailText;
    TextView contactAddressText;

    Intent facebookIntent;
    Intent youtubeIntent;

    /**
     * Holds the web fragment's pager. The overlay panels are drawn on top of it, and only the
     * settings panel sets it to GONE while open.
     */
    CustomViewPager mainPager;

    MenuItem socialItem;
    MenuItem aboutItem;
    MenuItem contactItem;
    MenuItem shareItem;
    MenuItem rateItem;
    MenuItem settingsItem;

    ImageView splashLogo;
    ImageView splashLogo2;
    ImageView aboutImage;
    ImageView aboutLogo;
    ImageView contactImage;
    ImageView navMenuBanner;
    ImageView navMenuLogo;

    DrawerLayout drawerLayout;
    RelativeLayout networkLayout;
    RelativeLayout dashboardLayout;
    RelativeLayout dashboardLayout2;
    RelativeLayout settingsLayout;
    RelativeLayout followLayout;
    RelativeLayout aboutLayout;
    RelativeLayout contactLayout;

    /**
     * Database roots for the panels' content. They are assigned in onCreate and read by the load*
     * methods, so those methods must run after the assignments.
     */
    DatabaseReference contactUsRef;
    DatabaseReference followUsRef;
    DatabaseReference aboutUsRef;
    DatabaseReference splashScreenRef;

    DatabaseReference navigationMenuRef;

    AppBarLayout actionBarLayout;

    BottomNavigationView bottomNavigation;

    /**
     * Created and first loaded in onCreate. showInterstitialAd either shows it or reloads it, so
     * it must exist before onResume or any button reaches that method.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private AdView bannerAd2;
    private AdView bannerAd3;

    /**
     * Filled asynchronously by the listeners in loadContactInfo and loadSocialIds and read when a
     * button or circle-menu entry is used. Until the first snapshot arrives they are null, and
     * string concatenation then turns them into the text "null".
     */
    String contactPhoneNumber;
    String contactAddress;
    String contactEmailAddress;
    String linkedinUserId;
    String twitterUserId;
    String instagramUserId;
    String facebookUserId;
    String facebookPageId;
    String youtubeChannelId;

    /**
     * Starts as an editor on the "PREF_NAME" file. Only the instance that runs the first-launch
     * branch of onCreate replaces it with an editor on "first_time", so that decides where the
     * refresh-button toggle writes "firstTime".
     */
    SharedPreferences.Editor firstTimeEditor;

    SharedPreferences prefs;
    SharedPreferences.Editor prefEditor;
    SharedPreferences firstTimePrefs;
    /**
     * Starts null in every new instance, so the first-launch check in onCreate always reaches the
     * stored flag in "first_time", and that flag decides whether defaults are written.
     */
    private Boolean isFirstTime = null;

    CircleMenu followCircleMenu;

    SwitchButton zoomControlToggle;
    SwitchButton desktopModeToggle;
    SwitchButton refreshLogoToggle;
    SwitchButton refreshButtonToggle;
    SwitchButton swipeRefreshToggle;

    /**
     * Any bottom_menu value other than exactly "on" counts as off. Off calls hideBottomNavigation,
     * which makes the bar INVISIBLE rather than GONE, so its space stays reserved.
     */
    private void applyBottomMenuSetting() {
        if (getResources().getString(R.string.bottom_menu).equals("on"))  {
            showBottomNavigation();
        } else {
            hideBottomNavigation();
        }
    }

    /**
     * Unlike the bottom bar, a top bar switched off is removed with GONE so the content can move
     * up. onCreate may then anchor the content below the first banner through adjustLayoutBelowAd.
     */
    private void applyTopBarSetting() {
        if (getResources().getString(R.string.top_bar).equals("on"))  {
            findViewById(R.id.MyActionBar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.MyActionBar).setVisibility(View.GONE);
        }
    }

    /**
     * Each of the six drawer items is visible only when its matching string resource equals "on"
     * exactly; any other value hides it. nav_home has no switch here and keeps the visibility the
     * menu resource gives it.
     */
    private void applyNavMenuItems() {
        Resources res = getResources();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu navigationMenu = navigationView.getMenu();

        String aboutItemStatus = res.getString(R.string.nav_about_us);
        String contactItemStatus = res.getString(R.string.nav_contact_us);
        String followItemStatus = res.getString(R.string.nav_follow_us);
        String shareItemStatus = res.getString(R.string.nav_share_app);
        String rateItemStatus = res.getString(R.string.nav_rate_app);
        String settingItemStatus = res.getString(R.string.nav_settings);

        aboutItem = navigationMenu.findItem(R.id.nav_about);
        contactItem = navigationMenu.findItem(R.id.nav_contact);
        socialItem = navigationMenu.findItem(R.id.nav_social);
        shareItem = navigationMenu.findItem(R.id.nav_share);
        rateItem = navigationMenu.findItem(R.id.nav_rate);
        settingsItem = navigationMenu.findItem(R.id.nav_settings);

        if (aboutItemStatus.equals("on")) {
            aboutItem.setVisible(true);
        } else {
            aboutItem.setVisible(false);
        }

        if (contactItemStatus.equals("on")) {
            contactItem.setVisible(true);
        } else {
            contactItem.setVisible(false);
        }

        if (followItemStatus.equals("on")) {
            socialItem.setVisible(true);
        } else {
            socialItem.setVisible(false);
        }

        if (shareItemStatus.equals("on")) {
            shareItem.setVisible(true);
        } else {
            shareItem.setVisible(false);
        }

        if (rateItemStatus.equals("on")) {
            rateItem.setVisible(true);
        } else {
            rateItem.setVisible(false);
        }

        if (settingItemStatus.equals("on")) {
            settingsItem.setVisible(true);
        } else {
            settingsItem.setVisible(false);
        }
    }

    /**
     * With navigation_menu set to anything but "on", LOCK_MODE_LOCKED_CLOSED stops the drawer from
     * opening by swipe, and the open button becomes INVISIBLE and disabled, so neither path can
     * open it. show/hideWebViewChrome run this again later.
     */
    private void applyNavigationDrawerLock() {
        String navDrawerStatus = getResources().getString(R.string.navigation_menu);
        ImageButton navButton = (ImageButton)findViewById(R.id.OpenNavMenu);
        if (navDrawerStatus.equals("on")) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            navButton.setVisibility(View.VISIBLE);
            navButton.setEnabled(true);
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            navButton.setVisibility(View.INVISIBLE);
            navButton.setEnabled(false);
        }
    }

    /**
     * MultiDex.install must run here, before onCreate, so that classes in secondary dex files can
     * be loaded on platform versions without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Both helpers act only when top_bar is "on". When the bar is switched off it stays GONE, as
     * applyTopBarSetting left it, instead of being made INVISIBLE or VISIBLE by a panel change.
     */
    private void hideActionBarIfOn() {
        if (getResources().getString(R.string.top_bar).equals("on"))  {
            hideActionBar();
        }
    }

    /**
     * Counterpart of hideActionBarIfOn, called whenever a panel closes.
     */
    private void showActionBarIfOn() {
        if (getResources().getString(R.string.top_bar).equals("on"))  {
            showActionBar();
        }
    }

    /**
     * Handler for the rate panel's No button. hideDashboard already starts the same slide-outs and
     * schedules the same delayed hide; this method adds showInterstitialAd, which either shows a
     * loaded ad or starts loading one.
     */
    private void hideRateDashboard() {
        hideDashboard();
        showBottomMenu();
        showInterstitialAd();
        ViewGroup Dashboard = (ViewGroup) findViewById(R.id.DashBoard_Lin);
        TransitionManager.beginDelayedTransition(Dashboard, new Slide(Gravity.TOP));
        Dashboard.setVisibility(View.GONE);

        ViewGroup YesButton = (ViewGroup) findViewById(R.id.Rel_YesRateBtn);
        TransitionManager.beginDelayedTransition(YesButton, new Slide(Gravity.RIGHT));
        YesButton.setVisibility(View.GONE);

        ViewGroup NoButton = (ViewGroup) findViewById(R.id.Rel_NoRateBtn);
        TransitionManager.beginDelayedTransition(NoButton, new Slide(Gravity.LEFT));
        NoButton.setVisibility(View.GONE);

        // The outer DashBoard_Rel container is hidden only after 500 ms. Making it GONE at once
        // would stop its children from drawing and cut off the slide transitions just started.
        Handler dashboardVisibility = new Handler();
        dashboardVisibility.postDelayed(new Runnable() {
            @Override
            public void run() {
                dashboardLayout.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Same sequence as hideRateDashboard for the exit panel's ...2 views, used by that panel's No
     * button. It dismisses the exit prompt and keeps the activity open.
     */
    private void hideRateDashboard2() {
        hideDashboard2();
        showBottomMenu();
        showInterstitialAd();
        ViewGroup Dashboard = (ViewGroup) findViewById(R.id.DashBoard_Lin2);
        TransitionManager.beginDelayedTransition(Dashboard, new Slide(Gravity.TOP));
        Dashboard.setVisibility(View.GONE);

        ViewGroup YesButton = (ViewGroup) findViewById(R.id.Rel_YesRateBtn2);
        TransitionManager.beginDelayedTransition(YesButton, new Slide(Gravity.RIGHT));
        YesButton.setVisibility(View.GONE);

        ViewGroup NoButton = (ViewGroup) findViewById(R.id.Rel_NoRateBtn2);
        TransitionManager.beginDelayedTransition(NoButton, new Slide(Gravity.LEFT));
        NoButton.setVisibility(View.GONE);

        Handler dashboardVisibility = new Handler();
        dashboardVisibility.postDelayed(new Runnable() {
            @Override
            public void run() {
                dashboardLayout2.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Handler for the rate panel's Yes button. The ad call runs first, and the store page opens
     * 1000 ms later through a Handler on the main thread. If no app handles the market: scheme,
     * the ActivityNotFoundException falls back to the web store URL for the same package name.
     */
    private void openMarketRating() {
        showInterstitialAd();
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                String appName = getPackageName();
                Uri marketUri = Uri.parse("market://details?id=" + appName);
                Intent marketDetails = new Intent(Intent.ACTION_VIEW, marketUri);
                // NO_HISTORY keeps the store activity out of the back stack once the user leaves
                // it. MULTIPLE_TASK together with NEW_DOCUMENT opens it as its own task rather
                // than inside this app's task.
                marketDetails.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(marketDetails);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // Runs inside the delayed Runnable, after startActivity, so the rate panel is
                // already dismissed when the user comes back from the store.
                hideDashboard();
                showBottomMenu();

            }
        }, 1000);

    }

    /**
     * Exit path for the exit panel's Yes button. The ad call runs first, and finish() then ends
     * this activity 1000 ms later on the main looper.
     */
    private void closeApp() {
        showInterstitialAd();
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * addValueEventListener keeps each listener attached, so the views refresh whenever a stored
     * value changes, not only once. The phone, email and address strings are also kept in fields
     * because the three buttons read them when clicked. The onCancelled bodies are empty, so a
     * failed read leaves the views as they were.
     */
    private void loadContactInfo() {
        contactUsRef.child("ContactImage").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String getContactImg = dataSnapshot.getValue(String.class);
                // Picasso fetches the image URL stored under ContactImage, resizes it to 1080x400
                // pixels and places it in contactImage.
                Picasso.get().load(getContactImg).resize(1080,400).into(contactImage);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        contactUsRef.child("ContactPhone").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                contactPhoneNumber = dataSnapshot.getValue(String.class);
                contactPhoneText.setText(contactPhoneNumber);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        contactUsRef.child("ContactEmail").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                contactEmailAddress = dataSnapshot.getValue(String.class);
                contactEmailText.setText(contactEmailAddress);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        contactUsRef.child("ContactAdress").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                contactAddress = dataSnapshot.getValue(String.class);
                contactAddressText.setText(contactAddress);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The call button goes through callPhone, which may request the CALL_PHONE permission
        // instead of dialling.
        contactPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });

        contactEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto. The
                // address is whatever ContactEmail held at click time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", contactEmailAddress, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Enter subject name.");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Enter a message.");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });

        contactAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a maps web URL with an empty saddr and the stored address as daddr, then
                // opens it with ACTION_VIEW, so the system picks whichever app handles that URL.
                String geoUri = "http://maps.google.com/maps?saddr=" + "&daddr=" + contactAddress;
                Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(geoIntent);
            }
        });
    }

    /**
     * The rate panel logo and the exit panel logo both come from the same Splash_Logo value, each
     * through its own listener, at 250x250. The exit panel's prompt text is also set here from the
     * would_exit resource, so dashboardText and resources must be set before this runs.
     */
    private void loadSplashLogo() {
        splashScreenRef.child("Splash_Logo").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String getDashLogo = dataSnapshot.getValue(String.class);
                Picasso.get().load(getDashLogo).resize(250,250).into(splashLogo);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        splashScreenRef.child("Splash_Logo").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String getDashLogo2 = dataSnapshot.getValue(String.class);
                Picasso.get().load(getDashLogo2).resize(250,250).into(splashLogo2);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        String dashText = resources.getString(R.string.would_exit);
        dashboardText.setText(dashText);
    }

    /**
     * Only caches the social IDs in fields. The open* methods read them when a circle-menu entry
     * fires, so an entry used before its snapshot arrives builds its URI from the text "null".
     */
    private void loadSocialIds() {
        followUsRef.child("LinkedinUserID").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                linkedinUserId = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        followUsRef.child("TwitterUserID").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                twitterUserId = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        followUsRef.child("InstagramUserID").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                instagramUserId = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        DatabaseReference getFacebookDetails = followUsRef.child("FacebookID");
        getFacebookDetails.child("FacebookUserID").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                facebookUserId = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        getFacebookDetails.child("FacebookPageID").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                facebookPageId = dataSnapshot.getValue(String.class);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        followUsRef.child("YouTubeChannelID").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                youtubeChannelId = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // The main button of the circle menu takes its color from the Main_Color resource, read as
        // text through getString and parsed with Color.parseColor.
        String mainColor = resources.getString(R.color.Main_Color);

        followCircleMenu = (CircleMenu) findViewById(R.id.FollowCircleMenu);

        // Sub-menu indexes follow the order of the addSubMenu calls: 0 ic_facebook_logo, 1
        // ic_instagram_logo, 2 ic_twitter_social, 3 ic_linkedin, 4 ic_youtube_logo. The switch
        // below must keep the same order.
        followCircleMenu.setMainMenu(Color.parseColor(mainColor), R.drawable.ic_social_options, R.drawable.ic_cancel_options)
                .addSubMenu(Color.parseColor("#3b5998"), R.drawable.ic_facebook_logo)
                .addSubMenu(Color.parseColor("#966842"), R.drawable.ic_instagram_logo)
                .addSubMenu(Color.parseColor("#1dcaff"), R.drawable.ic_twitter_social)
                .addSubMenu(Color.parseColor("#4875B4"), R.drawable.ic_linkedin)
                .addSubMenu(Color.parseColor("#FF3333"), R.drawable.ic_youtube_logo)
                .setOnMenuSelectedListener(new OnMenuSelectedListener() {
                    @Override
                    public void onMenuSelected(int index) {
                        // Each selection waits 1500 ms on a new main-thread Handler before calling
                        // the matching open* method. An index outside 0..4 does nothing.
                        switch (index) {
                            case 0:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openFacebook();
                                    }
                                }, 1500);
                                break;
                            case 1:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openInstagram();
                                    }
                                }, 1500);
                                break;
                            case 2:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openTwitter();
                                    }
                                }, 1500);
                                break;
                            case 3:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openLinkedin();
                                    }
                                }, 1500);
                                break;
                            case 4:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openYoutube();
                                    }
                                }, 1500);
                                break;
                        }
                    }
                });

    }

    /**
     * Restores the bars and slides the about panel out toward the top. The transition starts on
     * RelAbout01, which is the same view held in aboutLayout, so the GONE change on the field is
     * animated.
     */
    private void hideAboutSection() {
        showBottomMenu();
        showActionBarIfOn();
        ViewGroup Layout = (ViewGroup) findViewById(R.id.RelAbout01);
        TransitionManager.beginDelayedTransition(Layout, new Slide(Gravity.TOP));
        aboutLayout.setVisibility(View.GONE);
    }

    /**
     * Same pattern as hideAboutSection for the contact panel, sliding toward the bottom. The local
     * contactLayout shadows the field, so the visibility change goes through this.contactLayout.
     */
    private void hideContactSection() {
        showBottomMenu();
        showActionBarIfOn();
        ViewGroup contactLayout = (ViewGroup) findViewById(R.id.RelContact01);
        TransitionManager.beginDelayedTransition(contactLayout, new Slide(Gravity.BOTTOM));
        this.contactLayout.setVisibility(View.GONE);
    }

    /**
     * Dismisses the rate panel. The bars come back first; then the inner DashBoard_Lin and both
     * button rows slide out toward the top, right and left, and the outer DashBoard_Rel follows
     * after 500 ms. showHomeSection and onBackPressed also call it when the panel may already be
     * hidden, and setting GONE again changes nothing.
     */
    private void hideDashboard() {
        showBottomMenu();
        showActionBarIfOn();
        ViewGroup Dashboard = (ViewGroup) findViewById(R.id.DashBoard_Lin);
        TransitionManager.beginDelayedTransition(Dashboard, new Slide(Gravity.TOP));
        Dashboard.setVisibility(View.GONE);

        ViewGroup YesButton = (ViewGroup) findViewById(R.id.Rel_YesRateBtn);
        TransitionManager.beginDelayedTransition(YesButton, new Slide(Gravity.RIGHT));
        YesButton.setVisibility(View.GONE);

        ViewGroup NoButton = (ViewGroup) findViewById(R.id.Rel_NoRateBtn);
        TransitionManager.beginDelayedTransition(NoButton, new Slide(Gravity.LEFT));
        NoButton.setVisibility(View.GONE);

        Handler dashboardVisibility = new Handler();
        dashboardVisibility.postDelayed(new Runnable() {
            @Override
            public void run() {
                dashboardLayout.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Exit-panel version of hideDashboard, acting on the ...2 views and dashboardLayout2. It is
     * also the click handler for that panel's outer container.
     */
    private void hideDashboard2() {
        showBottomMenu();
        showActionBarIfOn();
        ViewGroup Dashboard = (ViewGroup) findViewById(R.id.DashBoard_Lin2);
        TransitionManager.beginDelayedTransition(Dashboard, new Slide(Gravity.TOP));
        Dashboard.setVisibility(View.GONE);

        ViewGroup YesButton = (ViewGroup) findViewById(R.id.Rel_YesRateBtn2);
        TransitionManager.beginDelayedTransition(YesButton, new Slide(Gravity.RIGHT));
        YesButton.setVisibility(View.GONE);

        ViewGroup NoButton = (ViewGroup) findViewById(R.id.Rel_NoRateBtn2);
        TransitionManager.beginDelayedTransition(NoButton, new Slide(Gravity.LEFT));
        NoButton.setVisibility(View.GONE);

        Handler dashboardVisibility = new Handler();
        dashboardVisibility.postDelayed(new Runnable() {
            @Override
            public void run() {
                dashboardLayout2.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Restores the bars and slides the follow panel out to the right, through the same view held
     * in this.followLayout.
     */
    private void hideFollowSection() {
        showBottomMenu();
        showActionBarIfOn();
        ViewGroup followLayout = (ViewGroup) findViewById(R.id.RelFollowUs);
        TransitionManager.beginDelayedTransition(followLayout, new Slide(Gravity.RIGHT));
        this.followLayout.setVisibility(View.GONE);
    }

    /**
     * The pager is made VISIBLE again here because showSettingsSection is the only panel method
     * that hides it.
     */
    private void hideSettingsSection() {
        showBottomMenu();
        showActionBarIfOn();
        mainPager.setVisibility(View.VISIBLE);
        ViewGroup settingsLayout = (ViewGroup) findViewById(R.id.Rel_Settings);
        TransitionManager.beginDelayedTransition(settingsLayout, new Slide(Gravity.LEFT));
        this.settingsLayout.setVisibility(View.GONE);
    }

    private void openFacebook() {
        try {
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebookUserId));
            startActivity(facebookIntent);
        } catch (ActivityNotFoundException e) {
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/" + facebookPageId));
            startActivity(facebookIntent);
        }
    }

    /**
     * setPackage restricts the first intent to one installed package, so it throws
     * ActivityNotFoundException when that package is missing. The plain web profile URL then opens
     * through any handler.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/" + instagramUserId);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + instagramUserId)));
        }
    }

    private void openLinkedin() {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://" + linkedinUserId));
        PackageManager packMan = getBaseContext().getPackageManager();
        List<ResolveInfo> resolvedInfoList = packMan.queryIntentActivities(appIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolvedInfoList.isEmpty()) {
            appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/profile/view?id=" + linkedinUserId));
        }
        startActivity(appIntent);
    }

    private void  openTwitter() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitterUserId));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + twitterUserId));
            startActivity(intent);
        }
    }

    /**
     * The stored YouTubeChannelID is used as the whole data URI, so it must hold a complete URL
     * rather than a bare ID. The first attempt is limited to the package given in setPackage; on
     * ActivityNotFoundException the same URI goes to any handler.
     */
    private void openYoutube() {
        try {
            youtubeIntent = new Intent(Intent.ACTION_VIEW);
            youtubeIntent.setPackage("com.google.android.youtube");
            youtubeIntent.setData(Uri.parse(youtubeChannelId));
            startActivity(youtubeIntent);
        } catch (ActivityNotFoundException e ) {
            youtubeIntent = new Intent(Intent.ACTION_VIEW);
            youtubeIntent.setData(Uri.parse(youtubeChannelId));
            startActivity(youtubeIntent);
        }
    }

    /**
     * Starts OneSignal push through its builder. The Notification display option shows messages
     * that arrive while the app is in front as system notifications. The device is unsubscribed
     * while the user has notifications turned off, and init() must come after the options.
     */
    private void  initOneSignal() {
        OneSignal.Builder oneSignal = OneSignal.startInit(this);
        oneSignal.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        oneSignal.init();
    }

    /**
     * Fills the drawer header: the banner image from Navigation_Menu/Nav_MenuBannerBG at 600x300,
     * and the logo from Splash_Logo at 250x250. splashScreenRef is assigned here to the same
     * My_Splash_Screen path that onCreate already set.
     */
    private void loadNavigationBanner() {
        navigationMenuRef.child("Nav_MenuBannerBG").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String getNavBanner = dataSnapshot.getValue(String.class);
                Picasso.get().load(getNavBanner).resize(600,300).into(navMenuBanner);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        splashScreenRef = FirebaseDatabase.getInstance().getReference("My_Splash_Screen");
        splashScreenRef.child("Splash_Logo").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String getDashLogo = dataSnapshot.getValue(String.class);
                Picasso.get().load(getDashLogo).resize(250,250).into(navMenuLogo);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The about, contact and follow show methods share one sequence. They hide the bars, close the
     * drawer, set the other panels GONE without animation, make sure the pager is visible, and
     * then slide the chosen panel in. Among the panels, only the chosen one is animated, so an
     * open panel simply disappears when another is chosen.
     */
    private void showAboutSection() {
        hideBottomMenu();
        hideActionBarIfOn();
        DrawerLayout navigationMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationMenu.closeDrawer(GravityCompat.START);
        settingsLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        followLayout.setVisibility(View.GONE);
        dashboardLayout.setVisibility(View.GONE);
        dashboardLayout2.setVisibility(View.GONE);
        mainPager.setVisibility(View.VISIBLE);
        ViewGroup aboutLayout = (ViewGroup) findViewById(R.id.RelAbout01);
        TransitionManager.beginDelayedTransition(aboutLayout, new Slide(Gravity.TOP));
        this.aboutLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The contact panel slides in from the bottom; loadContactInfo already keeps its text and
     * image current.
     */
    private void showContactSection() {
        hideBottomMenu();
        hideActionBarIfOn();
        DrawerLayout navigationMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationMenu.closeDrawer(GravityCompat.START);
        followLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        dashboardLayout.setVisibility(View.GONE);
        dashboardLayout2.setVisibility(View.GONE);
        mainPager.setVisibility(View.VISIBLE);
        ViewGroup contactLayout = (ViewGroup) findViewById(R.id.RelContact01);
        TransitionManager.beginDelayedTransition(contactLayout, new Slide(Gravity.BOTTOM));
        this.contactLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The follow panel slides in from the right; its circle menu was built in loadSocialIds during
     * onCreate.
     */
    private void showFollowSection() {
        hideBottomMenu();
        hideActionBarIfOn();
        DrawerLayout navigationMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationMenu.closeDrawer(GravityCompat.START);
        settingsLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        dashboardLayout.setVisibility(View.GONE);
        dashboardLayout2.setVisibility(View.GONE);
        mainPager.setVisibility(View.VISIBLE);
        ViewGroup followLayout = (ViewGroup) findViewById(R.id.RelFollowUs);
        TransitionManager.beginDelayedTransition(followLayout, new Slide(Gravity.RIGHT));
        this.followLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A new TabPagerAdapter and tab listener are installed on every call. The R.id.pager view is
     * the same one held in mainPager, here looked up again as a ViewPager.
     */
    private void showHomeSection() {
        hideBottomMenu();
        hideActionBarIfOn();
        DrawerLayout navigationMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationMenu.closeDrawer(GravityCompat.START);
        contactLayout.setVisibility(View.GONE);
        followLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        // hideDashboard and hideDashboard2 call showBottomMenu and showActionBarIfOn, so the bars
        // hidden at the start of this method end up shown again when their flags are on.
        hideDashboard();
        hideDashboard2();
        mainPager.setVisibility(View.VISIBLE);
        final ViewPager pager = findViewById(R.id.pager);
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setOnTabSelectedListener replaces the tab listener set in onCreate with one that drives
        // this adapter's pager.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        });

    }

    /**
     * A ready ad is shown via show(). When isLoaded() is false, this call shows nothing and only starts a
     * new load, so a later call can show it.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Closes the drawer and offers a plain-text share through the system chooser. The text is
     * app_name, ". ", the you_c_d text and then the web store URL, whose leading space separates
     * it from the description. The subject is the package name.
     */
    private void shareApp() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        String appSubject = resources.getString(R.string.app_name);
        String appDesc = resources.getString(R.string.you_c_d);
        String shareVia = resources.getString(R.string.share_via);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String description = appSubject + ". " + appDesc;
        String url = " https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getPackageName());
        shareIntent.putExtra(Intent.EXTRA_TEXT, description + url);
        startActivity(Intent.createChooser(shareIntent, shareVia));
    }

    /**
     * The only panel that sets the pager to GONE. The animation and the visibility change act on
     * the local Rel_Settings view, which is the same view as the settingsLayout field.
     */
    private void showSettingsSection() {
        hideBottomMenu();
        hideActionBarIfOn();
        mainPager.setVisibility(View.GONE);
        DrawerLayout navigationMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationMenu.closeDrawer(GravityCompat.START);
        aboutLayout.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        followLayout.setVisibility(View.GONE);
        dashboardLayout.setVisibility(View.GONE);
        dashboardLayout2.setVisibility(View.GONE);
        ViewGroup settingsLayout = (ViewGroup) findViewById(R.id.Rel_Settings);
        TransitionManager.beginDelayedTransition(settingsLayout, new Slide(Gravity.RIGHT));
        settingsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the about panel current from About_Us: the image at 1080x400, the title and the text.
     * The logo comes from the shared Splash_Logo value at 300x300.
     */
    private void loadAboutContent() {
        aboutUsRef.child("AboutImage").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String aboutImageLink = dataSnapshot.getValue(String.class);
                Picasso.get().load(aboutImageLink).resize(1080,400).into(aboutImage);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        aboutUsRef.child("AboutTitle").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String aboutContent = dataSnapshot.getValue(String.class);
                aboutTitle.setText(aboutContent);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        aboutUsRef.child("AboutText").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String aboutTextContent = dataSnapshot.getValue(String.class);
                aboutText.setText(aboutTextContent);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        splashScreenRef.child("Splash_Logo").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String aboutLogoLink = dataSnapshot.getValue(String.class);
                Picasso.get().load(aboutLogoLink).resize(300,300).into(aboutLogo);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * All three banners share one switch, admob_banner_ad, and anything but "on" makes them GONE.
     * onCreate still calls loadAd on each banner in either case.
     */
    private void setupBannerAds() {
        AdView banner01 = (AdView) findViewById(R.id.adView);
        AdView banner02 = (AdView) findViewById(R.id.adView2);
        AdView banner03 = (AdView) findViewById(R.id.adView3);
        int visibility;
        if (getResources().getString(R.string.admob_banner_ad).equals("on"))  {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        banner01.setVisibility(visibility);
        banner02.setVisibility(visibility);
        banner03.setVisibility(visibility);
    }

    /**
     * Panel-level wrappers that touch the bottom bar only when bottom_menu is "on", so a bar
     * switched off at start stays hidden through panel changes.
     */
    private void hideBottomMenu() {
        if (getResources().getString(R.string.bottom_menu).equals("on"))  {
            hideBottomNavigation();
        }
    }

    private void showBottomMenu() {
        if (getResources().getString(R.string.bottom_menu).equals("on"))  {
            showBottomNavigation();
        }
    }


    @Override
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any findViewById below, including the ones inside the
        // apply* helpers.
        setContentView(R.layout.activity_main);
        // Firebase is initialised before FirebaseDatabase.getInstance is used further down.
        FirebaseApp.initializeApp(this);

        // Cached because the load* helpers and the toggle listeners read strings through this
        // field. It must be set before loadSocialIds and loadSplashLogo run.
        resources = getResources();

        initOneSignal();
        applyNavMenuItems();
        applyNavigationDrawerLock();
        applyBottomMenuSetting();
        applyTopBarSetting();

        setupBannerAds();

        contentView = findViewById(R.id.Content_Main);
        // Only the exact value "off" anchors the content below the first banner. The hide in
        // applyTopBarSetting covers every value other than "on".
        if (resources.getString(R.string.top_bar).equals("off"))  {
            adjustLayoutBelowAd();
        }

        networkLayout = (RelativeLayout)findViewById(R.id.Rel_Network);
        networkButton = (Button)findViewById(R.id.Network_Button);

        // The offline panel's button starts SplashActivity again and finishes this activity, so
        // the whole start sequence repeats with a fresh connectivity check.
        networkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent restartSplash = new Intent(MainActivity.this, SplashActivity.class);
                startActivity(restartSplash);
                finish();
            }
        });

        // This is the only place the offline panel's visibility is set; leaving it goes through
        // the restart button.
        if (!isNetworkConnected(MainActivity.this)) {
            networkLayout.setVisibility(View.VISIBLE);
        }

        // Mobile Ads is initialised with the app ID resource before any ad request below.
        MobileAds.initialize(this, resources.getString(R.string.GoogleAdmobAppID));

        String adUnit = resources.getString(R.string.GoogleAdmobInterstitialID);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnit);
        // The first interstitial load starts here, so a later showInterstitialAd call can find an
        // ad ready.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // loadAd runs on each banner whatever visibility setupBannerAds gave it.
        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.loadAd(new AdRequest.Builder().build());

        bannerAd2 = (AdView) findViewById(R.id.adView2);
        bannerAd2.loadAd(new AdRequest.Builder().build());

        bannerAd3 = (AdView) findViewById(R.id.adView3);
        bannerAd3.loadAd(new AdRequest.Builder().build());

        // Every DatabaseReference field is assigned here, before the load* methods that attach
        // listeners to it.
        navigationMenuRef = FirebaseDatabase.getInstance().getReference("Navigation_Menu");
        splashScreenRef = FirebaseDatabase.getInstance().getReference("My_Splash_Screen");

        aboutUsRef = FirebaseDatabase.getInstance().getReference("About_Us");
        contactUsRef = FirebaseDatabase.getInstance().getReference("Contact_Us");
        followUsRef = FirebaseDatabase.getInstance().getReference("Follow_Us");

        followLayout = (RelativeLayout) findViewById(R.id.RelFollowUs);
        final Toolbar followToolBar = (Toolbar) findViewById(R.id.FollowToolBar);
        followBackButton = (ImageButton)findViewById(R.id.FollowtBackBtn);
        followBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFollowSection();
            }
        });
        // Runs after followUsRef and resources are set; it also builds the circle menu, which
        // reads the Main_Color resource.
        loadSocialIds();

        aboutLayout = (RelativeLayout) findViewById(R.id.RelAbout01);
        final Toolbar aboutToolBar = (Toolbar) findViewById(R.id.AboutToolBar);
        aboutImage = (ImageView)findViewById(R.id.AboutImage);
        aboutLogo = (ImageView)findViewById(R.id.AboutLogo);
        aboutTitle = (TextView)findViewById(R.id.AboutTitle);
        aboutText = (TextView)findViewById(R.id.AboutText);
        aboutBackButton = (ImageButton)findViewById(R.id.AboutBackBtn);
        aboutBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAboutSection();
            }
        });
        // Needs aboutUsRef, splashScreenRef and the about views bound just above.
        loadAboutContent();

        contactLayout = (RelativeLayout) findViewById(R.id.RelContact01);
        final Toolbar contactToolBar = (Toolbar) findViewById(R.id.ContactToolBar);
        contactBackButton = (ImageButton)findViewById(R.id.ContactBackBtn);
        contactImage = (ImageView)findViewById(R.id.ContactImage);
        contactPhoneText = (TextView)findViewById(R.id.ContactPhone);
        contactEmailText = (TextView)findViewById(R.id.ContactEmail);
        contactAddressText = (TextView)findViewById(R.id.ContactAdress);
        contactPhoneButton = (ImageButton)findViewById(R.id.ContactPhoneBtn);
        contactEmailButton = (ImageButton)findViewById(R.id.ContactEmailBtn);
        contactAddressButton = (ImageButton)findViewById(R.id.ContactAddressBtn);
        contactBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideContactSection();
            }
        });
        // Called only after all contact views and buttons are bound, because it sets text on the
        // views and attaches click listeners to the buttons.
        loadContactInfo();

        webSettingsBackButton = (ImageButton)findViewById(R.id.WebSettingsBackBtn);
        ViewGroup settingsLogo = (ViewGroup)findViewById(R.id.Settings_Logo);
        settingsLogo.findViewById(R.id.Settings_Logo);
        settingsLayout = (RelativeLayout) findViewById(R.id.Rel_Settings);
        zoomControlToggle = (SwitchButton) findViewById(R.id.ZCToggle);
        desktopModeToggle = (SwitchButton) findViewById(R.id.DMToggle);
        refreshLogoToggle = (SwitchButton) findViewById(R.id.RLToggle);
        refreshButtonToggle = (SwitchButton) findViewById(R.id.BRToggle);
        swipeRefreshToggle = (SwitchButton) findViewById(R.id.SRLToggle);

        webSettingsBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSettingsSection();
            }
        });

        webHomeButton = (ImageButton) findViewById(R.id.WebHomePage);
        openNavButton = (ImageButton)findViewById(R.id.OpenNavMenu);
        refreshButton = (ImageButton)findViewById(R.id.RefreshPage);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first entry of the list from getSupportFragmentManager().getFragments() is cast to WebFragment. This only works
                // while the web page is the first fragment there. Any other fragment ahead of it
                // makes the cast throw, and an empty list throws on get(0). The same assumption is
                // made in onBackPressed and in every settings toggle.
                WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                fragment.reloadPage();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // One tab is added, and the adapter below is sized from tabLayout.getTabCount(), so the
        // pager has as many pages as tabs at this point.
        tabLayout.addTab(tabLayout.newTab());

        mainPager = (CustomViewPager) findViewById(R.id.pager);
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        mainPager.setAdapter(pagerAdapter);
        // The page-change listener keeps the tab indicator in step with the pager, and the tab
        // listener below moves the pager when a tab is chosen.
        mainPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        mainPager.setPagingEnabled(false);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mainPager.setCurrentItem(tab.getPosition());
            }
        });

        dashboardLayout = (RelativeLayout) findViewById(R.id.DashBoard_Rel);
        dashboardLayout2 = (RelativeLayout) findViewById(R.id.DashBoard_Rel2);

        LinearLayout dashboardLinerLayout = (LinearLayout) findViewById(R.id.DashBoard_Lin);
        LinearLayout dashboardLinerLayout2 = (LinearLayout) findViewById(R.id.DashBoard_Lin2);
        splashLogo = (ImageView)findViewById(R.id.DashBoard_Logo);
        splashLogo2 = (ImageView)findViewById(R.id.DashBoard_Logo2);
        yesRateButton = (Button)findViewById(R.id.YesRateBtn);
        yesRateButton2 = (Button)findViewById(R.id.YesRateBtn2);
        noRateButton = (Button)findViewById(R.id.NoRateBtn);
        noRateButton2 = (Button)findViewById(R.id.NoRateBtn2);
        dashboardText = (TextView)findViewById(R.id.Dasboard2_Text);

        // Needs splashLogo, splashLogo2 and dashboardText bound just above.
        loadSplashLogo();

        // Context.getDrawable and ripple drawables are available from Lollipop on. Older versions
        // get flat background and text colors instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            yesRateButton.setBackground(getDrawable(R.drawable.ripple_color01));
            noRateButton.setBackground(getDrawable(R.drawable.ripple_color02));
            yesRateButton2.setBackground(getDrawable(R.drawable.ripple_color01));
            noRateButton2.setBackground(getDrawable(R.drawable.ripple_color02));
            networkButton.setBackground(getDrawable(R.drawable.ripple_color06));
            openNavButton.setBackground(getDrawable(R.drawable.ripple_color12));
            webHomeButton.setBackground(getDrawable(R.drawable.ripple_color12));
            refreshButton.setBackground(getDrawable(R.drawable.ripple_color12));
        } else {
            yesRateButton.setBackgroundColor(getResources().getColor(R.color.white));
            yesRateButton.setTextColor(getResources().getColor(R.color.green));
            noRateButton.setBackgroundColor(getResources().getColor(R.color.white));
            noRateButton.setTextColor(getResources().getColor(R.color.red));
            yesRateButton2.setBackgroundColor(getResources().getColor(R.color.white));
            yesRateButton2.setTextColor(getResources().getColor(R.color.green));
            noRateButton2.setBackgroundColor(getResources().getColor(R.color.white));
            noRateButton2.setTextColor(getResources().getColor(R.color.red));
            networkButton.setBackgroundColor(getResources().getColor(R.color.red));
            openNavButton.setBackgroundColor(getResources().getColor(R.color.Main_Color));
            webHomeButton.setBackgroundColor(getResources().getColor(R.color.Main_Color));
            refreshButton.setBackgroundColor(getResources().getColor(R.color.Main_Color));
        }

        // A tap on the outer rate or exit container dismisses that panel like No does, but without
        // the ad call.
        dashboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDashboard();
            }
        });

        dashboardLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDashboard2();
            }
        });

        // Rate panel: Yes opens the store through openMarketRating, and No dismisses with an ad
        // call. Exit panel: Yes ends the activity through closeApp, and No dismisses with an ad
        // call.
        yesRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketRating();
            }
        });


        noRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRateDashboard();
            }
        });

        yesRateButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeApp();
            }
        });
        noRateButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRateDashboard2();
            }
        });

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Drawer item clicks go to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(MainActivity.this);

        // The banner and logo live in the drawer's first header view, so they are looked up there
        // rather than in the activity layout.
        View navigationHeader = navigationView.getHeaderView(0);
        navMenuBanner = (ImageView) navigationHeader.findViewById(R.id.Nav_MenuBannerBG);
        navMenuLogo = (ImageView) navigationHeader.findViewById(R.id.Nav_MenuLogo);

        // show/hideWebViewChrome use these two views, so they must be bound before those public
        // methods can run.
        actionBarLayout = (AppBarLayout) findViewById(R.id.MyActionBar);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.BottomNavigation);

        // Needs navigationMenuRef and the header views bound just above.
        loadNavigationBanner();

        webHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeSection();
            }
        });

        // When navigation_menu is off, applyNavigationDrawerLock disables this button and locks
        // the drawer closed.
        openNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DrawerLayout navigationMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
                navigationMenu.openDrawer(GravityCompat.START);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Private to this app. prefs, prefEditor and the settings listeners must all
        // use the name "PREF_NAME" to see each other's values.
        prefs = getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
        prefEditor = getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).edit();
        firstTimeEditor = getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).edit();
        // The stored "firstTime" flag in the separate "first_time" file decides this branch. On
        // the very first launch it is set to false, and RefreshButton, ZoomControl and DesktopMode
        // are written as false into "PREF_NAME".
        if (isFirstTime == null) {
            firstTimePrefs = getSharedPreferences("first_time", Context.MODE_PRIVATE);
            isFirstTime = firstTimePrefs.getBoolean("firstTime", true);
            if (isFirstTime) {
                firstTimeEditor = firstTimePrefs.edit();
                firstTimeEditor.putBoolean("firstTime", false);
                firstTimeEditor.apply();

                prefEditor.putBoolean("RefreshButton", false);
                prefEditor.putBoolean("ZoomControl", false);
                prefEditor.putBoolean("DesktopMode", false);

                prefEditor.apply();
            }
        }

        // The toggles take their stored values before setupSettingsListeners attaches listeners,
        // so restoring them shows no Snackbar and calls no WebFragment method. RefreshLogo and
        // SwipeRefresh are never seeded and default to true.
        zoomControlToggle.setChecked(prefs.getBoolean("ZoomControl",false));
        desktopModeToggle.setChecked(prefs.getBoolean("DesktopMode",false));
        refreshLogoToggle.setChecked(prefs.getBoolean("RefreshLogo",true));
        swipeRefreshToggle.setChecked(prefs.getBoolean("SwipeRefresh",true));
        refreshButtonToggle.setChecked(prefs.getBoolean("RefreshButton",false));

        setupSettingsListeners();

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Returning true below marks the tapped item as selected in the drawer. IDs not listed
        // here fall through and are still reported as handled.
        if (id == R.id.nav_home) {
            showHomeSection();
        } else if (id == R.id.nav_about) {
            showAboutSection();
        } else if (id == R.id.nav_contact) {
            showContactSection();
        } else if (id == R.id.nav_social) {
            showFollowSection();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_rate) {
            // The drawer's rate item opens the rate panel, the one without the 2 suffix.
            showDashboardRate();
        } else if (id == R.id.nav_settings) {
            showSettingsSection();
        }
        return true;
    }

    /**
     * If isDrawerOpen(START) holds, only closeDrawer(START) runs and nothing else happens. Otherwise the web page steps
     * back and every overlay section is dismissed, leaving the pager visible.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
            // goBack goes to the web fragment first. The panel dismissals that follow run on every
            // back press that finds the drawer closed, even when no panel is open.
            fragment.goBack();
            hideAboutSection();
            hideContactSection();
            hideFollowSection();
            hideSettingsSection();
            hideDashboard();
            showBottomMenu();
            showActionBarIfOn();
            mainPager.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Show and hide slide the bottom bar from the bottom edge. Hiding uses INVISIBLE, so the bar
     * keeps its space and the content does not shift.
     */
    public void showBottomNavigation() {
        ViewGroup ChromeBar = (ViewGroup) findViewById(R.id.BottomNavigation);
        TransitionManager.beginDelayedTransition(ChromeBar, new Slide(Gravity.BOTTOM));
        ChromeBar.setVisibility(View.VISIBLE);
    }

    public void hideBottomNavigation() {
        ViewGroup ChromeBar = (ViewGroup) findViewById(R.id.BottomNavigation);
        TransitionManager.beginDelayedTransition(ChromeBar, new Slide(Gravity.BOTTOM));
        ChromeBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as the bottom-bar helpers for the top app bar, sliding from the top edge and hiding
     * with INVISIBLE.
     */
    public void showActionBar() {
        ViewGroup ChromeBar = (ViewGroup) findViewById(R.id.MyActionBar);
        TransitionManager.beginDelayedTransition(ChromeBar, new Slide(Gravity.TOP));
        ChromeBar.setVisibility(View.VISIBLE);
    }

    public void hideActionBar() {
        ViewGroup ChromeBar = (ViewGroup) findViewById(R.id.MyActionBar);
        TransitionManager.beginDelayedTransition(ChromeBar, new Slide(Gravity.TOP));
        ChromeBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Public switch for all the chrome around the web page: the nav button, the first banner, the
     * top bar and the bottom bar. They are set directly with no transition, and the top_bar and
     * bottom_menu flags are not checked. applyNavigationDrawerLock runs again and sets the nav
     * button's final visibility from navigation_menu.
     */
    public void showWebViewChrome() {
        openNavButton.setVisibility(View.VISIBLE);
        bannerAd.setVisibility(View.VISIBLE);
        applyNavigationDrawerLock();
        actionBarLayout.setVisibility(View.VISIBLE);
        bottomNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the same chrome with GONE so the page gets the space. Because
     * applyNavigationDrawerLock runs after the first line, the nav button ends VISIBLE or
     * INVISIBLE according to navigation_menu rather than GONE.
     */
    public void hideWebViewChrome() {
        openNavButton.setVisibility(View.GONE);
        bannerAd.setVisibility(View.GONE);
        applyNavigationDrawerLock();
        actionBarLayout.setVisibility(View.GONE);
        bottomNavigation.setVisibility(View.GONE);
    }

    /**
     * Adds a BELOW rule to Content_Main's existing layout params, placing it under the first
     * banner (adView). The params object is changed in place, which takes effect because this runs
     * from onCreate before the first layout pass.
     */
    public void adjustLayoutBelowAd() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.adView);
    }

    /**
     * Shadows are turned off on all five switches first. Four toggles then follow one sequence on
     * change: show a Snackbar, apply the change to the web fragment, and store the new value in
     * "PREF_NAME" with apply(), which writes asynchronously.
     */
    public void setupSettingsListeners() {
        zoomControlToggle.setShadowEffect(false);
        desktopModeToggle.setShadowEffect(false);
        refreshLogoToggle.setShadowEffect(false);
        refreshButtonToggle.setShadowEffect(false);
        swipeRefreshToggle.setShadowEffect(false);
        zoomControlToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked) {
                    String zoomEnabled = resources.getString(R.string.e_zoom);
                    Snackbar.make(drawerLayout, zoomEnabled, Snackbar.LENGTH_LONG).show();
                    WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                    fragment.enableZoom();
                    prefEditor.putBoolean("ZoomControl", true);
                    prefEditor.apply();

                } else {
                    String zoomDisabled = resources.getString(R.string.d_zoom);
                    Snackbar.make(drawerLayout, zoomDisabled, Snackbar.LENGTH_LONG).show();
                    WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                    fragment.disableZoom();
                    prefEditor.putBoolean("ZoomControl", false);
                    prefEditor.apply();
                }
            }
        });
        desktopModeToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            // TargetApi tells lint that this method uses APIs from Jelly Bean MR1.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked) {
                    String desktopEnabled = resources.getString(R.string.e_desktop);
                    Snackbar.make(drawerLayout, desktopEnabled, Snackbar.LENGTH_LONG).show();
                    WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                    fragment.setDesktopMode();
                    prefEditor.putBoolean("DesktopMode", true);
                    prefEditor.apply();
                } else {
                    String desktopDisabled = resources.getString(R.string.d_desktop);
                    Snackbar.make(drawerLayout, desktopDisabled, Snackbar.LENGTH_LONG).show();
                    WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                    fragment.setMobileMode();
                    prefEditor.putBoolean("DesktopMode", false);
                    prefEditor.apply();
                }
            }
        });
        refreshLogoToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked) {
                    String logoEnabled = resources.getString(R.string.e_refresh);
                    Snackbar.make(drawerLayout, logoEnabled, Snackbar.LENGTH_LONG).show();
                    WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                    fragment.showRefreshLogo();
                    prefEditor.putBoolean("RefreshLogo", true);
                    prefEditor.apply();
                } else {
                    String logoDisabled = resources.getString(R.string.d_refresh);
                    Snackbar.make(drawerLayout, logoDisabled, Snackbar.LENGTH_LONG).show();
                    WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                    fragment.hideRefreshLogo();
                    prefEditor.putBoolean("RefreshLogo", false);
                    prefEditor.apply();
                }
            }
        });
        swipeRefreshToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked) {
                    String swipeEnabled = resources.getString(R.string.e_swipe);
                    Snackbar.make(drawerLayout, "Swipe Refresh Enabled", Snackbar.LENGTH_LONG).show();
                    WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                    fragment.enableSwipeRefresh();
                    prefEditor.putBoolean("SwipeRefresh", true);
                    prefEditor.apply();
                } else {
                    String swipeDisabled = resources.getString(R.string.d_swipe);
                    Snackbar.make(drawerLayout, "Swipe Refresh Disabled", Snackbar.LENGTH_LONG).show();
                    WebFragment fragment = (WebFragment) getSupportFragmentManager().getFragments().get(0);
                    fragment.disableSwipeRefresh();
                    prefEditor.putBoolean("SwipeRefresh", false);
                    prefEditor.apply();
                }
            }
        });
        // This toggle needs no fragment: it shows or hides the activity's own refresh button,
        // using INVISIBLE so the neighbouring buttons keep their positions. The firstTime write
        // goes to whichever file firstTimeEditor targets in this instance.
        refreshButtonToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked) {
                    firstTimeEditor.putBoolean("firstTime", false);
                    firstTimeEditor.apply();
                    String buttonEnabled = resources.getString(R.string.e_rbutton);
                    Snackbar.make(drawerLayout, "Refresh Button Enabled", Snackbar.LENGTH_LONG).show();
                    refreshButton.setVisibility(View.VISIBLE);
                    prefEditor.putBoolean("RefreshButton", true);
                    prefEditor.apply();
                } else {
                    String buttonDisabled = resources.getString(R.string.d_rbutton);
                    Snackbar.make(drawerLayout, "Refresh Button Disabled", Snackbar.LENGTH_LONG).show();
                    refreshButton.setVisibility(View.INVISIBLE);
                    prefEditor.putBoolean("RefreshButton", false);
                    prefEditor.apply();
                }
            }
        });
        // Applies the stored choice at start. The first-launch seeding writes false, so the
        // default true here matters only if the key is missing.
        refreshButton.setVisibility(
                prefs.getBoolean("RefreshButton",true)? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * showInterstitialAd runs on every resume, including the first one right after onCreate, when
     * the load started there may not have finished; in that case this call only starts another
     * load.
     */
    @Override
    public void onResume() {
        this.showInterstitialAd();
        super.onResume();
    }

    /**
     * Opens the rate panel from the drawer. The other panels are hidden at once, and the outer
     * container becomes visible immediately so its children can draw. Then the inner panel and the
     * Yes and No rows slide in from the top, right and left.
     */
    public void showDashboardRate() {
        hideBottomMenu();
        hideActionBarIfOn();
        DrawerLayout navigationMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationMenu.closeDrawer(GravityCompat.START);
        contactLayout.setVisibility(View.GONE);
        followLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        dashboardLayout2.setVisibility(View.GONE);
        mainPager.setVisibility(View.VISIBLE);
        dashboardLayout.setVisibility(View.VISIBLE);

        ViewGroup Dashboard = (ViewGroup) findViewById(R.id.DashBoard_Lin);
        TransitionManager.beginDelayedTransition(Dashboard, new Slide(Gravity.TOP));
        Dashboard.setVisibility(View.VISIBLE);

        ViewGroup YesButton = (ViewGroup) findViewById(R.id.Rel_YesRateBtn);
        TransitionManager.beginDelayedTransition(YesButton, new Slide(Gravity.RIGHT));
        YesButton.setVisibility(View.VISIBLE);

        ViewGroup NoButton = (ViewGroup) findViewById(R.id.Rel_NoRateBtn);
        TransitionManager.beginDelayedTransition(NoButton, new Slide(Gravity.LEFT));
        NoButton.setVisibility(View.VISIBLE);

    }

    /**
     * Opens the exit panel. Unlike showDashboardRate, it leaves the other panels' visibility
     * unchanged; it only hides the bars and closes the drawer before sliding the exit views in.
     */
    public void showDashboardRate2() {
        hideBottomMenu();
        hideActionBarIfOn();
        DrawerLayout navigationMenu = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationMenu.closeDrawer(GravityCompat.START);

        dashboardLayout2.setVisibility(View.VISIBLE);

        ViewGroup Dashboard2 = (ViewGroup) findViewById(R.id.DashBoard_Lin2);
        TransitionManager.beginDelayedTransition(Dashboard2, new Slide(Gravity.TOP));
        Dashboard2.setVisibility(View.VISIBLE);

        ViewGroup YesButton = (ViewGroup) findViewById(R.id.Rel_YesRateBtn2);
        TransitionManager.beginDelayedTransition(YesButton, new Slide(Gravity.RIGHT));
        YesButton.setVisibility(View.VISIBLE);

        ViewGroup NoButton = (ViewGroup) findViewById(R.id.Rel_NoRateBtn2);
        TransitionManager.beginDelayedTransition(NoButton, new Slide(Gravity.LEFT));
        NoButton.setVisibility(View.VISIBLE);

    }

    /**
     * Called by the web fragment when back is pressed with no web history left: opens the exit
     * panel.
     */
    public void onRootBackPressed() {
        showDashboardRate2();
    }

    /**
     * From Marshmallow on, the CALL_PHONE runtime permission is checked first. If it is missing, a
     * request with code 105 goes out and the method returns without dialling, so the user must tap
     * again after granting. ACTION_CALL dials contactPhoneNumber directly, and any exception is
     * printed and swallowed.
     */
    public void callPhone() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                            105);
                    return;
                }
            }

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + contactPhoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Code 105 belongs to callPhone. A grant only re-enables the call button. A denial disables it
     * and shows the user_d message, and since callPhone is reached only through that button, no
     * new request comes from this activity instance.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 105:
                // An interrupted request delivers an empty result array
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    contactPhoneButton.setEnabled(true);
                } else {
                    contactPhoneButton.setEnabled(false);
                    Toast.makeText(this, resources.getString(R.string.user_d), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // The web fragment asks for its permissions through this activity.
                getSupportFragmentManager().getFragments().get(0)
                        .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
