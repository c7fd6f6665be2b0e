package com.qualenex.android.app.aplication;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.add.AddWordActivity;
import com.qualenex.android.app.aplication.chat.ChatListActivity;
import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.aplication.record.RecordListActivity;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.adapter.NavigationAdapter;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.database.MessageDatabase;
import com.qualenex.android.app.utils.premium.PremiumChecker;
import com.qualenex.android.app.utils.widget.NavigationHeaderView;

/**
 * The type Qualenex Action Main Activity.
 */
public abstract class QualenexActionActivity extends QualenexActivity {

    // Main container.
    DrawerLayout drawerLayout;

    // Navigation.
    private ListView navigationList;

    // Content.
    private FrameLayout contentContainer;

    // Navigation menu header view.
    private NavigationHeaderView navigationHeader;

    // Navigation menu toggle listener.
    private ActionBarDrawerToggle drawerToggle;

    // Unread messages.
    TextView messageCountView;

    /**
     * Updates the unread message badge.
     */
    final void updateMessageCount(int count) {
        // The badge view only exists after onCreateOptionsMenu has run; counts that arrive earlier
        // are dropped, not queued.
        if (messageCountView != null) {
            // Posted to the UI thread because the count can come from a database listener running
            // off the main thread.
            runOnUiThread(new UnreadBadgeUpdater(this, count));
        }
    }

    /**
     * Opens the main screen with the given action.
     */
    protected void openMainActivity(int mainActionType) {
        Intent intent = new Intent(QualenexActionActivity.this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity, so the main screen is
        // reused instead of stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The main screen reads the "key_main" extra to decide what to do; onOptionsItemSelected
        // passes 501 for search.
        intent.putExtra("key_main", mainActionType);
        startActivity(intent);
    }

    /**
     * Requests the profile info of the given user.
     */
    public void openUserProfile(String username) {
        // On no connection, checkInternetConnection has already shown a dialog, so nothing more is
        // done here.
        if (checkInternetConnection()) {
            // The matching hideProgress is expected in UserInfoCallback; onPause also hides it if
            // the activity leaves first.
            showProgress();
            QualenexApi.getInstance().fetchUserInfo(this,
                    ApiUrls.getUserProfileInfoUrl(this, username),
                    new UserInfoCallback(this, username));
        }
    }

    /**
     * Creates the content view placed in the frame container.
     *
     * @return the content view.
     */
    public abstract View createContentView();

    /**
     * Opens the add word screen if the user is logged in.
     */
    protected void openAddWordScreen() {
        // requireLogin returns true when a user is logged in; otherwise it shows the login dialog
        // and nothing is opened.
        if (requireLogin()) {
            Intent intent = new Intent(this, AddWordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Opens the record list screen if the user is logged in.
     */
    protected void openRecordListScreen() {
        if (requireLogin()) {
            Intent intent = new Intent(this, RecordListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Opens the chat list screen if the user is logged in.
     */
    protected void openChatListScreen() {
        if (requireLogin()) {
            Intent intent = new Intent(this, ChatListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to be told about configuration changes so the drawer indicator keeps its
        // state.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualenex_action);

        // Main container.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Navigation menu.
        navigationList = (ListView) findViewById(R.id.navigation_list_view);

        // Content.
        contentContainer = (FrameLayout) findViewById(R.id.frame_container);
        // Subclasses must return a view not yet attached to a parent; it is built before the
        // toolbar and drawer are set up.
        contentContainer.addView(createContentView());

        // Add action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the default title so the toolbar shows only its custom views.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Set menu toggle listener.
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout,//navigation drawer
                toolbar, // toolbar
                R.string.app_name, // 'open drawer' description for accessibility
                R.string.app_name // 'close drawer' description for accessibility
        );

        // Listen to menu toggle events.
        drawerLayout.setDrawerListener(drawerToggle);

        // Sync the drawer indicator state.
        drawerToggle.syncState();

        // Set menu.
        NavigationAdapter adapter = new NavigationAdapter(this);

        // Add navigation header.
        navigationHeader = new NavigationHeaderView(this);
        navigationHeader.setOnActionClick(new NavigationHeaderClickListener(this));
        // The header must be added before setAdapter, so list positions seen by the item listener
        // start with the header.
        navigationList.addHeaderView(navigationHeader);

        navigationList.setAdapter(adapter);
        navigationList.setOnItemClickListener(new ActionMenuItemClickListener(this, adapter));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Add message update listener.
        RelativeLayout messagesItem = (RelativeLayout) menu.findItem(R.id.action_message).getActionView();
        // This view is also the null check used by updateMessageCount; it stays null until the
        // menu is built.
        messageCountView = (TextView) messagesItem.findViewById(R.id.letter_action_number_messages);

        UserSession session = getUserSession();
        // Logged-out users have no message database, so the badge keeps its layout default.
        if (session != null && session.getUser() != null) {
            // Show the current unread count.
            MessageDatabase database = MessageDatabase.getInstance(this, session.getUser().getUsername());
            updateMessageCount(database.getNotificationCount());
        }

        // Set action click listeners.
        messagesItem.setOnClickListener(new MessageClickListener(this));
        RelativeLayout plusItem = (RelativeLayout) menu.findItem(R.id.action_plus_add).getActionView();
        plusItem.setOnClickListener(new AddWordClickListener(this));
        RelativeLayout recordItem = (RelativeLayout) menu.findItem(R.id.action_micro).getActionView();
        recordItem.setOnClickListener(new RecordPronClickListener(this));
        RelativeLayout searchItem = (RelativeLayout) menu.findItem(R.id.action_search).getActionView();
        searchItem.setOnClickListener(new SearchClickListener(this));
        return true;
    }

    @Override
    protected void onDestroy() {
        // Release the premium checker.
        PremiumChecker.release();
        // The premium checker is released before the superclass tears down the activity.
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_plus_add:
                openAddWordScreen();
                break;
            case R.id.action_micro:
                openRecordListScreen();
                break;
            case R.id.action_search:
                // 501 is the action code MainActivity receives through the "key_main" extra.
                openMainActivity(501);
                break;
            default:
                // The user's action isn't recognized.
                // Invoke the superclass to handle it.
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnect from notification database.
        UserSession session = getUserSession();
        if (session != null && session.getUser() != null) {
            MessageDatabase database = MessageDatabase.getInstance(this, session.getUser().getUsername());
            // Clearing the listener on pause stops count updates reaching a paused activity;
            // onResume sets a new one.
            database.setNotificationListener(null);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Subscribe to notifications update.
        UserSession session = getUserSession();
        if (session != null && session.getUser() != null) {
            MessageDatabase database = MessageDatabase.getInstance(this, session.getUser().getUsername());
            // The count is refreshed on every resume, because messages may have arrived while no
            // listener was set.
            updateMessageCount(database.getNotificationCount());
            ActionIndexListener listener = new ActionIndexListener(this);
            database.setNotificationListener(listener);
        }

        // Update menu header.
        navigationHeader.refreshState();
    }
}
