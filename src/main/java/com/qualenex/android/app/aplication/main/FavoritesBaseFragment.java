/*
 * Base fragment for lists of pronunciations, grouped under sticky headers, that shows one of three
 * panels: the list, a tutorial, or a login and sign-up prompt. Subclasses supply the fetch URL and
 * the text resources through the abstract hooks, and implement setupViews, which in both
 * subclasses shown just calls showCurrentState. onCreateView binds the views and wires the buttons
 * with every panel hidden. onResume then fetches the groups, builds a PronunciationsAdapter, picks
 * the tab from the result or from a missing session, and calls setupViews so the matching panel
 * appears.
 */
package com.qualenex.android.app.aplication.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.record.RecordListActivity;
import com.qualenex.android.app.aplication.user.LoginActivity;
import com.qualenex.android.app.aplication.user.SignUpEditActivity;
import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.widget.PlayAllPronunciationView;

import java.net.URL;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public abstract class FavoritesBaseFragment extends MainTabFragment {

    protected StickyListHeadersListView listView;
    protected PronunciationsAdapter adapter;
    protected RelativeLayout pronunciationContainer;

    /**
     * Endpoint fetched in onResume; it is called only while a user session exists.
     */
    abstract URL getUrl();

    abstract int getTutorialTextRes();

    /**
     * Return -1 to hide the tutorial button; any other value is used as the button's string
     * resource.
     */
    abstract int getTutorialButtonRes();

    abstract int getNoLoginTextRes();

    /**
     * Hides all three panels first so a tab change never leaves two visible, then shows only the
     * one matching tab; a tab value with no case here leaves every panel hidden.
     */
    protected void showCurrentState() {
        pronunciationContainer.setVisibility(View.GONE);
        tutorialLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);

        switch (tab) {
            case PRONUNCIATION:
                pronunciationContainer.setVisibility(View.VISIBLE);
                break;

            case TUTORIAL:
                tutorialLayout.setVisibility(View.VISIBLE);
                break;

            case NOLOGIN:
                noLoginLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate rootView from xml
        View rootView = inflater.inflate(R.layout.fragment_my_favorites_own_pronunciations, container, false);

        pronunciationContainer = (RelativeLayout) rootView.findViewById(R.id.frag_my_favorites_own_pronunciations_container);
        tutorialLayout = (LinearLayout) rootView.findViewById(R.id.frag_my_favorites_own_pronunciations_tutorial);
        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.frag_my_favorites_own_pronunciations_no_login);

        // All panels start hidden, and nothing becomes visible until onResume sets a tab and
        // setupViews runs.
        pronunciationContainer.setVisibility(View.GONE);
        tutorialLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);

        tutorialButton = (Button) rootView.findViewById(R.id.frag_my_favorites_own_pronunciations_tutorial_button);
        int textRes = getTutorialButtonRes();
        // -1 is the hook's sentinel for no button: FavoritesFragment returns it and loses the
        // button, while OwnPronunciationsFragment returns a string resource and gets a labelled
        // one.
        if (textRes == -1) {
            tutorialButton.setVisibility(View.GONE);
        } else {
            tutorialButton.setText(textRes);
        }

        loginButton = (Button) rootView.findViewById(R.id.frag_my_favorites_own_pronunciations_no_login_button_login);
        signUpButton = (Button) rootView.findViewById(R.id.frag_my_favorites_own_pronunciations_no_login_button_signup);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                // Launched from the host activity with request code 21, distinct from the 22 used
                // for sign-up below.
                activity.startActivityForResult(loginIntent, 21);
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, SignUpEditActivity.class);
                activity.startActivityForResult(i, 22);
            }
        });

        tutorialText = (TextView) rootView.findViewById(R.id.frag_my_favorites_own_pronunciations_tutorial_text);
        tutorialText.setText(getTutorialTextRes());

        noLoginText = (TextView) rootView.findViewById(R.id.frag_my_favorites_own_pronunciations_no_login_text);
        noLoginText.setText(getNoLoginTextRes());

        listView = (StickyListHeadersListView) rootView.findViewById(R.id.frag_my_favorite_slh_list_view);

        autoPlaySwitch = (SwitchCompat) rootView.findViewById(R.id.include_switch_turtle_mode);
        playAllButton = (ImageButton) rootView.findViewById(R.id.include_play_all);
        playAllContainer = (RelativeLayout) rootView.findViewById(R.id.include_relative_top_play_all_turtle);

        playAllView = (PlayAllPronunciationView) rootView.findViewById(R.id.frag_my_favorite_play_all_bottom);

        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shared by both subclasses, but only reachable where the button was left visible
                // above.
                Intent intent = new Intent(getActivity(), RecordListActivity.class);
                startActivity(intent);
            }
        });


        // Runs after autoPlaySwitch, playAllButton and playAllContainer have been assigned above.
        setupAutoPlaySwitch();
        setupPlayAllButton();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Fetches on every resume, so coming back from login, sign-up or recording refreshes the
        // list. With a session but no connection neither branch runs and the panels keep their
        // current state, which on a first resume means all hidden.
        if (activity.checkInternetConnection() && activity.getUserSession() != null) {
            activity.showProgress();
            QualenexApi.getInstance().fetchFavourites(activity, getUrl(), new ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    activity.hideProgress();
                    // The response is cast unchecked to ForvableContent, and each successful fetch
                    // gets a fresh adapter built from its groups.
                    content = (ForvableContent) response;

                    adapter = new PronunciationsAdapter(FavoritesBaseFragment.this, content.getDatas());
                    listView.setAdapter(adapter);

                    // The test counts groups, not pronunciations: one group holding no
                    // pronunciations still selects PRONUNCIATION, while an empty group list
                    // selects TUTORIAL.
                    if (content.getDatas().size() > 0) {
                        tab = MainTab.PRONUNCIATION;
                        setupViews();
                    } else {
                        tab = MainTab.TUTORIAL;
                        setupViews();
                    }
                }

                @Override
                public void onError(String message) {
                    activity.hideProgress();
                    // An empty message only hides the progress, with no log entry and no user
                    // message.
                    if (!message.isEmpty()) {
                        Log.e(AppConstants.LOG_TAG, message);
                        activity.showMessage(message);
                    }
                }
            });
        } else if (activity.getUserSession() == null) {
            // Without a session the fetch is skipped whatever the connectivity, and the login and
            // sign-up panel is shown.
            tab = MainTab.NOLOGIN;
            setupViews();
        }
    }
}
