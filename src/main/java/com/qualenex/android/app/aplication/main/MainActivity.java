/*
 * Main tabbed screen: a ViewPager of tab fragments with a TabLayout, plus the start-up flow that
 * chooses what to show first. onCreate checks the stored version code and session, refreshes
 * cached language lists when stale, builds the pager and then tries the launch-intent extras in a
 * fixed order. It tries tutorial, then a target tab, then a notification. Only if none applies
 * does it open the intro. onActivityResult chains the intro, tutorial, login and sign-up screens
 * by request codes 20 to 23 and ends in the Play Services check and push registration. Fragments
 * plug into the back key through the two listener setters.
 */
package com.qualenex.android.app.aplication.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActionPubActivity;
import com.qualenex.android.app.aplication.IntroActivity;
import com.qualenex.android.app.aplication.chat.ChatListActivity;
import com.qualenex.android.app.aplication.tutorial.TutorialActivity;
import com.qualenex.android.app.aplication.user.LoginActivity;
import com.qualenex.android.app.aplication.user.SignUpEditActivity;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.adapter.TabPagerAdapter;
import com.qualenex.android.app.utils.adapter.TabType;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.api.WebSocketClient;
import com.qualenex.android.app.utils.database.MessageDatabase;
import com.qualenex.android.app.utils.notifications.GcmRegistration;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class MainActivity extends QualenexActionPubActivity {
    /**
     * Result-extra key under which the tutorial returns 40 (open login) or 41 (open sign-up).
     */
    public static String TUTORIAL_LOGIN_EXTRA = "tutorial_login_register";
    /**
     * Result-extra key under which login and sign-up return true to switch to the other screen.
     */
    public static String LOGIN_REGISTER_EXTRA = "login_register";

    ViewPager viewPager;
    TabLayout tabLayout;

    private TabPagerAdapter pagerAdapter;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = ((QualenexApplication) getApplication()).getTracker(TrackerType.APP_TRACKER);
        t.setScreenName("Search");
        t.send(new HitBuilders.AppViewBuilder().build());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // This is read before checkSavedAppCode overwrites the stored code, so the check below
        // sees the value from the previous run.
        int oldCode = QualenexPrefs.getInstance(MainActivity.this).getVersionCode();
        DebugLog.logMessage("CODE: " + oldCode);

        UserSession session = getUserSession();
        if(session != null){
            DebugLog.logMessage("USERSESSION: "+session.toString());
            // When the stored code is below 16 and the session has a user, the saved session is
            // cleared and the process exits, so the next launch starts without that session.
            if(oldCode < 16 && session.getUser() != null) {
                DebugLog.logMessage("CLEANING USERSESSION!!!");
                SessionPrefs sessionPrefs = SessionPrefs.getInstance(MainActivity.this);
                sessionPrefs.clear();

                System.exit(0);
            }
        }else{
            DebugLog.logMessage("USERSESSION: NULL");
        }

        refreshLanguageCache();

        checkSavedAppCode();

        pagerAdapter = new TabPagerAdapter(MainActivity.this, getFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // A limit equal to the page count keeps every tab fragment alive, so their views and
        // registered back listeners survive swiping between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new PageTrackingListener(this));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Posting defers the tab setup until the UI thread handles the posted message, which is
        // after onCreate returns.
        tabLayout.post(new TabLayoutSetup(this));

        // Each handler returns -1 when its extra is absent, so the chain stops at the first extra
        // present. The intro (request 23) opens only when none of the three applies. A key_main
        // value other than 501 to 504 still stops the chain without switching tabs.
        int showedExtra = handleTutorialExtra();

        if (showedExtra == -1) {
            showedExtra = handleMainExtra();
        }

        if (showedExtra == -1) {
            showedExtra = handleNotificationExtra();
        }

        if (showedExtra == -1) {
            Intent intent = new Intent(MainActivity.this, IntroActivity.class);
            startActivityForResult(intent, 23);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any progress indicator left by a fragment request so it is not still showing when
        // the user returns.
        hideProgress();
    }

    @Override
    protected void onResume() {
        // Both handlers remove their extra after reading it, so calling them again here only acts
        // on a value set after the last read, such as a new intent.
        handleTutorialExtra();
        handleMainExtra();

        if(getUserSession() != null && getUserSession().getUser() != null) {
            MessageDatabase messageDatabase = MessageDatabase.getInstance(MainActivity.this, getUserSession().getUser().getUsername());
            // The per-user message database is reset and the socket re-authenticated on every
            // resume, but only when a logged-in user exists.
            messageDatabase.reset();

            WebSocketClient webSocketClient = WebSocketClient.getInstance(MainActivity.this);
            webSocketClient.authenticate();
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Extras checking
     */

    private void refreshLanguageCache() {
        if (getUserSession() != null) {
            JsonPrefs prefs = JsonPrefs.getInstance(this);
            SessionPrefs sessionPrefs = SessionPrefs.getInstance(this);

            Long timeRefresh = sessionPrefs.getLanguageTime();
            Long currentTime = System.currentTimeMillis();
            String languageList = prefs.getLanguageJson();
            String languagePair = prefs.getLanguagePairsJson();
            // A refetch happens when the cache is older than CACHE_DURATION_MS or either cached
            // JSON string is empty. For example, a refresh time stored at T gives a refetch at any
            // moment after T plus CACHE_DURATION_MS. Offline, nothing is requested and the old
            // cache stays.
            if (((currentTime - timeRefresh > QualenexApi.CACHE_DURATION_MS) ||
                    languageList.isEmpty() || languagePair.isEmpty())) {
                if (checkInternetConnection()) {
                    QualenexApi qualenexApi = QualenexApi.getInstance();
                    // Three independent requests, each with its own callback that receives both
                    // preference stores.
                    qualenexApi.fetchWithCallback(this, ApiUrls.getLanguageListUrl(), new ListSyncCallback(this, sessionPrefs, prefs));
                    qualenexApi.fetchWithCallback(this, ApiUrls.getLanguagePopularUrl(), new PopularLanguagesSyncCallback(this, sessionPrefs, prefs));
                    qualenexApi.fetchWithCallback(this, ApiUrls.getSearchTranslationLanguagesUrl(this), new LanguagePairsSyncCallback(MainActivity.this, sessionPrefs, prefs));
                }
            }
        }
    }

    private int handleTutorialExtra() {
        int showTutorial = getIntent().getIntExtra("key_tutorial", -1);
        // Removed right after reading, so the tutorial is launched once per intent value even
        // though onResume calls this again.
        getIntent().removeExtra("key_tutorial");

        if (showTutorial != -1) {
            Intent intent = new Intent(this, TutorialActivity.class);
            startActivityForResult(intent, 20);
        }
        return showTutorial;
    }

    private int handleMainExtra() {
        int tabTo = getIntent().getIntExtra("key_main", -1);
        getIntent().removeExtra("key_main");

        // Codes 501 to 504 select the search, added-words, favorites and own-pronunciations pages.
        // The page is set at once, and the matching tab is selected 200 ms later by a posted
        // runnable.
        if (tabTo == 501) {
            viewPager.setCurrentItem(TabType.SEARCH.ordinal());
            new Handler().postDelayed(new SelectSearchTab(this), 200);
        } else if (tabTo == 502) {
            viewPager.setCurrentItem(TabType.MY_ADDED_WORDS.ordinal());
            new Handler().postDelayed(new SelectAddedWordsTab(this), 200);
        } else if (tabTo == 503) {
            viewPager.setCurrentItem(TabType.MY_FAVORITES_PRONUNCIATIONS.ordinal());
            new Handler().postDelayed(new SelectFavoritesTab(this), 200);
        } else if (tabTo == 504) {
            viewPager.setCurrentItem(TabType.MY_OWN_PRONUNCIATIONS.ordinal());
            new Handler().postDelayed(new SelectOwnPronunciationsTab(this), 200);
        }

        return tabTo;
    }

    private int handleNotificationExtra() {
        int openType = getIntent().getIntExtra("key_notification", -1);

        // Type 1 opens the word detail screen and removes the extra. Any other value opens the
        // chat list and leaves the extra in place. Both forward every extra of the launch intent.
        if(openType != -1) {
            switch (openType){
            case 1:
                Intent intent = new Intent(MainActivity.this, WordDetailActivity.class);
                intent.putExtras(getIntent().getExtras());
                getIntent().removeExtra("key_notification");
                startActivity(intent);
                break;
            default:
                intent = new Intent(MainActivity.this, ChatListActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                break;
            }
        }

        return openType;
    }

    private void checkSavedAppCode(){
        QualenexPrefs qualenexPrefs = QualenexPrefs.getInstance(this);
        int savedCode = qualenexPrefs.getVersionCode();
        int appCode = AppUtils.getVersionCode(MainActivity.this);
        DebugLog.logMessage("SAVED CODE: " + savedCode);
        // Only raises the stored code, so installing an older build never lowers it.
        if(savedCode < appCode){
            qualenexPrefs.setVersionCode(appCode);
            DebugLog.logMessage("UPDATED TO: " + appCode);
        }
    }

    private void checkGooglePlayServices() {
        // Runs only with a session. A recoverable problem shows the Play Services error dialog, an
        // unrecoverable one closes the activity, and success starts push registration with
        // RegistrationIdSender.
        if (getUserSession() != null) {
            int gcmCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity.this);
            if (gcmCheck != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(gcmCheck)) {
                    GooglePlayServicesUtil.getErrorDialog(gcmCheck, this, 9000).show();
                } else {
                    DebugLog.logMessage("No supported device");
                    finish();
                }
            } else {
                GcmRegistration.register(MainActivity.this, new RegistrationIdSender(this));
            }
        }
    }

    /**
     * Layout & Utils
     */

    public void setSecondTabBackListener(RefreshListener refreshListener) {
        // Called by AddedWordsFragment; onBackPressed uses it while page 1 is showing.
        this.secondTabBackListener = refreshListener;
    }

    private RefreshListener secondTabBackListener;

    private ReloadListener firstTabBackListener;

    /**
     * Used by onBackPressed while page 0 is showing.
     */
    public void setReloadListener(ReloadListener reloadListener) {
        this.firstTabBackListener = reloadListener;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Activity Results
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes form a chain: 23 is the intro, 20 the tutorial, 21 login and 22 sign-up.
        // Each OK result either opens the next screen or ends in checkGooglePlayServices.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent;
            switch (requestCode) {
            case 20:
                // Tutorial action 40 opens login (21) and 41 opens sign-up (22); any other value
                // does nothing.
                if (data != null && data.getExtras().containsKey(TUTORIAL_LOGIN_EXTRA)) {
                    int action = data.getExtras().getInt(TUTORIAL_LOGIN_EXTRA, -1);
                    if (action == 40) {
                        intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 21);
                    } else if (action == 41) {
                        intent = new Intent(MainActivity.this, SignUpEditActivity.class);
                        intent.putExtra(SignUpEditActivity.EXTRA_MODE, SignUpEditActivity.MODE_SIGNUP);
                        startActivityForResult(intent, 22);
                    }
                }
                break;
            case 21:
                // A true flag sends the user from login to sign-up. A missing extra means login
                // completed, which triggers the Play Services check.
                if (data != null && data.getExtras().containsKey(LOGIN_REGISTER_EXTRA)) {
                    boolean action = data.getExtras().getBoolean(LOGIN_REGISTER_EXTRA, false);
                    if (action) {
                        intent = new Intent(MainActivity.this, SignUpEditActivity.class);
                        intent.putExtra(SignUpEditActivity.EXTRA_MODE, SignUpEditActivity.MODE_SIGNUP);
                        startActivityForResult(intent, 22);
                    }
                } else {
                    checkGooglePlayServices();
                }
                break;
            case 22:
                if (data != null && data.getExtras().containsKey(LOGIN_REGISTER_EXTRA)) {
                    boolean action = data.getExtras().getBoolean(LOGIN_REGISTER_EXTRA, false);
                    if (action) {
                        intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 21);
                    }
                } else {
                    checkGooglePlayServices();
                }
                break;
            case 23:
                // After the intro the tutorial is shown once. When it has already been shown, the
                // flow goes straight to the Play Services check.
                if (!QualenexPrefs.getInstance(MainActivity.this).isTutorialShown()) {
                    intent = new Intent(MainActivity.this, TutorialActivity.class);
                    startActivityForResult(intent, 20);
                } else {
                    checkGooglePlayServices();
                }
                break;
            default:
                break;
            }
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling login or the intro closes the main screen. Cancelling sign-up returns to
            // login, so the user cannot reach the tabs without going through one of them.
            if (requestCode == 21 || requestCode == 23) {
                finish();
            }

            if (requestCode == 22) {
                Intent goToLogin = new Intent(MainActivity.this, LoginActivity.class);
                startActivityForResult(goToLogin, 21);
            }
        }
    }

    /**
     * Goodbye functions
     */

    @Override
    public void onBackPressed() {
        DebugLog.logMessage("onBackPressed  --  mViewPager.getCurrentItem(): " + viewPager.getCurrentItem());

        // Pages 0 and 1 give back presses to their registered listener when one is set. Every
        // other case goes to the home screen.
        if (viewPager.getCurrentItem() == 0 && firstTabBackListener != null) {
            firstTabBackListener.reload();
        } else if (viewPager.getCurrentItem() == 1 && secondTabBackListener != null) {
            secondTabBackListener.refresh();
        } else {
            navigateBack();
        }
    }

    public void navigateBack() {
        // Sending the user to the launcher keeps this activity in its task instead of finishing
        // it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Utils for the view
     */

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        // The keyboard is only dismissed when the focused view is an EditText; otherwise nothing
        // happens.
        if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
