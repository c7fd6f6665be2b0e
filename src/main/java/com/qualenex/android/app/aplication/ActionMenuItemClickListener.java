/*
 * Handles taps in the navigation drawer list. It always closes the drawers first, then maps the
 * tapped row to a navigation item and opens the matching screen on the action activity. Search,
 * added words, favorites and own pronunciations all reuse the main activity, each with its own
 * code.
 */
package com.qualenex.android.app.aplication;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualenex.android.app.aplication.main.MainActivity;
import com.qualenex.android.app.utils.adapter.NavigationAdapter;
import com.qualenex.android.app.utils.adapter.NavigationItem;
import com.qualenex.android.app.utils.premium.PremiumChecker;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

class ActionMenuItemClickListener implements AdapterView.OnItemClickListener {

    final QualenexActionActivity activity;

    final NavigationAdapter menuAdapter;

    ActionMenuItemClickListener(QualenexActionActivity activity, NavigationAdapter menuAdapter) {
        this.activity = activity;
        this.menuAdapter = menuAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Closing happens before the position check, so taps on the first two rows still close the
        // drawer.
        activity.drawerLayout.closeDrawers();

        // the first two positions are not menu entries
        if (position > 1) {

            // The adapter's item index is one less than the list position. For example, position 2
            // reads item 1.
            NavigationItem item = menuAdapter.getNavigationItem(position - 1);
            switch (item) {
                case SEARCH:
                    // The same code 501 is sent by the search button listener, so both open the
                    // same main-activity view.
                    activity.openMainActivity(501);
                    break;

                case REPEAT_TUTORIAL:
                    // start main activity with tutorial
                    QualenexPrefs.getInstance(activity).setSandwichSearch(false);
                    // The sandwich-search preference is cleared before the restart. The main
                    // activity then receives the tutorial extra below.
                    Intent tutorialIntent = new Intent(activity, MainActivity.class);
                    // With CLEAR_TOP, any activities above an existing MainActivity in the task
                    // are removed instead of stacking a new copy on top.
                    tutorialIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    tutorialIntent.putExtra("key_tutorial", 500);
                    activity.startActivity(tutorialIntent);
                    // This activity is finished so it does not stay behind the restarted main
                    // screen.
                    activity.finish();
                    break;

                case ADDWORD:
                    activity.openAddWordScreen();
                    break;

                case RECORDPRON:
                    activity.openRecordListScreen();
                    break;

                case ADDED_WORDS:
                    activity.openMainActivity(502);
                    break;

                case MY_FAVORITES:
                    activity.openMainActivity(503);
                    break;

                case OWN_PRONUNCIATIONS:
                    activity.openMainActivity(504);
                    break;

                case PROFILE:
                    // The session's user is read only when requireLogin returns true. Otherwise
                    // nothing more happens here.
                    if (activity.requireLogin()) {
                        activity.openUserProfile(activity.getUserSession().getUser().getUsername());
                    }
                    break;

                // Items with no case here fall through the switch and do nothing beyond closing
                // the drawer.
                case VOTE:
                    activity.openStoreListing();
                    break;

                case MESSAGE:
                    activity.openChatListScreen();
                    break;

                case PRO:
                    PremiumChecker.purchasePremium(activity);
                    break;

                case CREDITS:
                    Intent credits = new Intent(activity, CreditsActivity.class);
                    activity.startActivity(credits);
                    break;

            }
        }
    }
}
