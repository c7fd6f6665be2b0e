/*
 * Base activity for the app's screens. It keeps at most one alert dialog at a time in alertDialog:
 * each dialog method first checks isAlertDialogHidden and quietly does nothing while another is
 * visible, and listener classes dismiss or clear the field. It also owns one progress dialog that
 * is hidden on pause, a lazily loaded user session, play counters that trigger the rate and
 * premium prompts, and a list of recent languages stored as JSON in SessionPrefs.
 */
package com.qualenex.android.app.aplication;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.NetworkStateReceiver;
import com.qualenex.android.app.utils.NetworkUsageCounter;
import com.qualenex.android.app.utils.api.ApiKeys;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Qualenex Activity.
 */
public class QualenexActivity extends AppCompatActivity {

    // User dialogs.
    AlertDialog alertDialog;

    // User session data.
    private UserSession userSession;

    // Progress dialog.
    private Dialog progressDialog;

    /**
     * Check if there is a visible alert dialog.
     *
     * @return true if not there is a visible alert dialog
     */
    private boolean isAlertDialogHidden() {
        // True when no dialog is stored or the stored one is no longer showing, so a dismissed
        // dialog left in the field does not block new ones.
        return (alertDialog == null || (alertDialog != null && !alertDialog.isShowing()));
    }

    /**
     * Show layer alert dialog with three choice answer.
     *
     * @param resMessage  the resource message
     * @param callback  the user choice callback
     */
    public void showThreeChoiceDialog(int resMessage, int resPos, int resNeutral, int resNeg, final ThreeChoiceCallback callback) {
        // Not cancelable, so the user must press one of the three buttons; each button gets its
        // own listener built with the activity and the callback.
        if (isAlertDialogHidden()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(resMessage);
            builder.setCancelable(false);
            builder.setNegativeButton(resNeg, new ProDismissDialogListener(this, callback));
            builder.setNeutralButton(resNeutral, new ProNeutralDialogListener(this, callback));
            builder.setPositiveButton(resPos, new ProConfirmDialogListener(this, callback));
            // The field is replaced only after the hidden check passed, so a visible dialog is
            // never overwritten.
            this.alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Show layer alert dialog with two choice answer.
     *
     * @param resMessage  the resource message
     * @param callback  the user choice callback
     */
    public void showTwoChoiceDialog(int resMessage, int resPos, int resNeg, final TwoChoiceCallback callback) {
        // Same single-dialog rule as the three-choice version, with only negative and positive
        // buttons and Back disabled.
        if (isAlertDialogHidden()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(resMessage);
            builder.setCancelable(false);
            builder.setNegativeButton(resNeg, new NegativeChoiceDialogListener(this, callback));
            builder.setPositiveButton(resPos, new PositiveChoiceDialogListener(this, callback));
            this.alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Save recent language used.
     */
    public void saveRecentLanguage(Language language) {
        // Keeps at most three languages, newest first. Example: stored [A, B, C] plus new D gives
        // [D, A, B]; passing B changes nothing, because nothing is written when the language is
        // already present.
        ArrayList<Language> languageFavorite = new ArrayList<>();
        boolean hasLanguage = false;
        String languagePref = SessionPrefs.getInstance(this).getLanguageFavoriteJson();
        // getLanguageFavoriteJson must not return null; an empty string means no list yet and
        // skips parsing.
        if (!languagePref.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(languagePref);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Language item = new Language();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    item.setLanguage(jsonObj.getString(ApiKeys.language));
                    item.setCode(jsonObj.getString(ApiKeys.code));
                    languageFavorite.add(item);
                }
            } catch (JSONException e) {
                // A malformed entry stops parsing there; languages read before it are kept and are
                // rewritten if a new language is added.
                e.printStackTrace();
            }
        }
        for (Language item : languageFavorite) {
            if (item.equals(language)) {
                hasLanguage = true;
            }
        }
        if (!hasLanguage) {
            // Trims to two entries so the list holds at most three after the insertion below; the
            // loop also shrinks a longer stored list.
            while (languageFavorite.size() >= 3) {
                languageFavorite.remove(languageFavorite.size() - 1);
            }
            languageFavorite.add(0, language);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < languageFavorite.size(); i++) {
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put(ApiKeys.language, languageFavorite.get(i).getLanguage());
                    jsonObj.put(ApiKeys.code, languageFavorite.get(i).getCode());
                    jsonArray.put(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The whole list is written again; an entry whose put failed is left out.
            SessionPrefs.getInstance(this).setLanguageFavoriteJson(jsonArray.toString());
        }
    }

    /**
     * Show layer alert dialog with message.
     *
     * @param resource the resource id
     */
    public void showMessage(int resource) {
        String message = this.getResources().getString(resource);
        showMessage(message);
    }

    /**
     * Show layer alert dialog with message.
     *
     * @param message the text to display
     */
    public void showMessage(String message) {
        if (isAlertDialogHidden()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            // Only an OK button, handled by CancelDialogListener; unlike the choice dialogs this
            // one stays cancelable.
            builder.setPositiveButton(R.string.button_ok, new CancelDialogListener(this));
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Checks if has internet connection.
     */
    public boolean checkInternetConnection() {
        boolean connected;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network; only whether an active NetworkInfo
        // exists is tested, not its state.
        NetworkInfo networkInfo = (manager != null ? manager.getActiveNetworkInfo() : null);
        if (networkInfo == null) {
            // OK goes to WifiSettingsDialogListener and Cancel to CloseDialogListener; false is
            // returned even if another dialog kept this one from showing.
            if (isAlertDialogHidden()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_internet_connection_description);
                builder.setPositiveButton(R.string.button_ok, new WifiSettingsDialogListener(this));
                builder.setNegativeButton(R.string.button_cancel, new CloseDialogListener(this));
                alertDialog = builder.create();
                alertDialog.show();
            }
            connected = false;
        } else {
            connected = true;
        }
        return connected;
    }

    /**
     * Get current user session.
     */
    public UserSession getUserSession() {
        // Loaded from SessionPrefs on first use and then cached; a null result is retried on each
        // call, but once non-null, later changes in SessionPrefs are not seen by this instance.
        if (this.userSession == null) {
            this.userSession = SessionPrefs.getInstance(this).getSession();
        }
        return this.userSession;
    }

    /**
     * Checks if has authenticated user.
     */
    public boolean requireLogin() {
        // True when a user is logged in and the action may proceed.
        boolean loggedIn;
        // A session without a user counts as logged out too.
        if (getUserSession() == null || getUserSession().getUser() == null) {
            if (isAlertDialogHidden()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_need_to_login);
                // Cancel is the neutral button, login the negative and sign-up the positive; false
                // is returned even when the dialog could not be shown.
                builder.setNeutralButton(R.string.button_cancel, new DismissDialogListener(this));
                builder.setNegativeButton(R.string.button_login, new LoginDialogListener(this));
                builder.setPositiveButton(R.string.button_singup, new SignUpDialogListener(this));
                alertDialog = builder.create();
                alertDialog.show();
            }
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * Shows progress.
     */
    public void showProgress() {
        // At most one progress dialog exists: repeated calls while it is up do nothing, and one
        // hideProgress call removes it.
        if (progressDialog == null) {
            this.progressDialog = new Dialog(this);
            // Not cancelable, so only hideProgress, called on pause or by callbacks such as
            // LogoutCallback, closes it.
            this.progressDialog.setCancelable(false);
            ProgressBar progressBar = new ProgressBar(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.progressDialog.addContentView(progressBar, params);
            this.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.progressDialog.show();
        }
    }

    /**
     * Hides progress.
     */
    public void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every subclass; NetworkStateReceiver.getInstance is called with this activity
        // and its result is not kept here.
        AppUtils.setTransparentStatusBar(this);
        NetworkStateReceiver.getInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the decrement in onStop, so each start is matched by one stop.
        NetworkUsageCounter.increment(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NetworkUsageCounter.decrement(this);
    }

    /**
     * Counts plays and asks the user to rate the app after five.
     */
    public void promptRateApp() {
        int count = QualenexPrefs.getInstance(this).getPlayVoted();
        // A stored -1 turns the prompt off. Example: stored 3 becomes 4 and is saved; stored 4
        // becomes 5, the dialog shows and nothing is saved, so the next call reaches 5 again
        // unless a new value is stored elsewhere.
        if (count != -1) {
            count = count + 1;
            if (count >= 5) {
                showTwoChoiceDialog(R.string.dialog_vote_app, R.string.button_yes, R.string.button_no, new VoteDialogListener(this));
            } else {
                QualenexPrefs.getInstance(this).setPlayVoted(count);
            }
        }
    }

    /**
     * Counts plays and offers the premium purchase after ten.
     */
    public void promptPurchasePremium() {
        int count = QualenexPrefs.getInstance(this).getPlayPurchase();
        if (count != -1) {
            count = count + 1;
            // Same scheme with a threshold of ten: -1 disables it, stored values up to 8 are
            // incremented and saved, and a stored 9 or more tries to show the three-choice dialog
            // without saving.
            if (count >= 10) {
                showThreeChoiceDialog(R.string.dialog_purchase_premium,
                        R.string.button_yes, R.string.button_remind_me_later, R.string.button_no, new ProDialogListener(this));
            } else {
                QualenexPrefs.getInstance(this).setPlayPurchase(count);
            }
        }
    }

    /**
     * Opens the app's store page, in the browser if no market app is present.
     */
    public void openStoreListing() {
        String appPackageName = getPackageName();
        try {
            // The market: scheme opens a store app; if none can handle it,
            // ActivityNotFoundException falls back to the web listing for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
