/*
 * Hosts the user's added-words screen as one of four mutually exclusive panels (tutorial, result
 * list, pronunciation list, no-login), inflated and bound in onCreateView and switched by
 * setupViews from the inherited tab value. Each resume decides what to show. With a session and a
 * connection it starts a fetch of the user's words and hands the reply to AddedWordsLoadCallback.
 * Without a session it shows the no-login panel at once. Clicks and the back key are routed
 * through small listener objects that hold a reference to this fragment rather than through inner
 * classes.
 */
package com.qualenex.android.app.aplication.main;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.AddWordClickListener;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.widget.PlayAllPronunciationView;
import com.qualenex.android.app.utils.widget.ResultSpinnerView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AddedWordsFragment extends BaseResultFragment {
    private RelativeLayout pronunciationContainers;
    private LinearLayout resultContainers;

    @Override
    protected void setupViews() {
        // Every panel is hidden first, so at most one is visible afterwards; a tab value that
        // matches none of the four cases leaves all of them hidden.
        resultContainers.setVisibility(View.GONE);
        pronunciationContainers.setVisibility(View.GONE);
        tutorialLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);

        switch (tab) {
        case TUTORIAL:
            tutorialLayout.setVisibility(View.VISIBLE);
            break;
        case RESULT:
            resultContainers.setVisibility(View.VISIBLE);
            break;
        case PRONUNCIATION:
            pronunciationContainers.setVisibility(View.VISIBLE);
            break;
        case NOLOGIN:
            noLoginLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_added_word, container, false);

        // The cast means this fragment only works inside MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();

        resultContainers = (LinearLayout) rootView.findViewById(R.id.frag_added_words_result_containers);
        tutorialLayout = (LinearLayout) rootView.findViewById(R.id.frag_added_words_tutorial);
        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.frag_added_words_no_login);
        pronunciationContainers = (RelativeLayout) rootView.findViewById(R.id.frag_added_words_pronunciation_containers);

        // All panels start hidden, and nothing appears until setupViews runs with a chosen tab,
        // for example from onResume when there is no session.
        resultContainers.setVisibility(View.GONE);
        tutorialLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
        pronunciationContainers.setVisibility(View.GONE);

        tutorialButton = (Button) rootView.findViewById(R.id.frag_added_words_tutorial_button);
        loginButton = (Button) rootView.findViewById(R.id.frag_added_words_no_login_button_login);
        signUpButton = (Button) rootView.findViewById(R.id.frag_added_words_no_login_button_signup);
        resultListView = (StickyListHeadersListView) rootView.findViewById(R.id.frag_added_words_result_slh_list_view);
        topPronLangText = (TextView) rootView.findViewById(R.id.frag_added_words_result_top_pron_lang);
        resultSpinner = (ResultSpinnerView) rootView.findViewById(R.id.frag_added_words_result_spinner_filter);
        playAllContainer = (RelativeLayout) rootView.findViewById(R.id.include_relative_top_play_all_turtle);

        pronunciationListView = (ListView) rootView.findViewById(R.id.frag_added_words_pronunciation_list_view);
        autoPlaySwitch = (SwitchCompat) rootView.findViewById(R.id.include_switch_turtle_mode);
        playAllButton = (ImageButton) rootView.findViewById(R.id.include_play_all);
        playAllContainer = (RelativeLayout) rootView.findViewById(R.id.include_relative_top_play_all_turtle);
        pronunciationHeadText = (TextView) rootView.findViewById(R.id.frag_added_words_pronunciation_head_text);
        playAllView = (PlayAllPronunciationView) rootView.findViewById(R.id.frag_added_words_play_all_bottom);

        // MainActivity calls this listener's refresh when back is pressed while page 1 is showing,
        // instead of leaving the app.
        activity.setSecondTabBackListener(new AddedWordsBackListener(this));
        resultSpinner.setOnLanguageSelectedListener(new LanguageSelectedListener(this));
        tutorialButton.setOnClickListener(new AddWordClickListener(activity));
        // AddedWordsLoginClickListener and AddedWordsSignUpClickListener are the no-login panel's actions.
        loginButton.setOnClickListener(new AddedWordsLoginClickListener(this));
        signUpButton.setOnClickListener(new AddedWordsSignUpClickListener(this));

        // These run only after every inherited view field above has been bound.
        setupAutoPlaySwitch();
        setupPlayAllButton();

        return rootView;
    }

    @Override
    public void onResume() {
        // The parent chain runs first, so BaseResultFragment has already cleared isLoading before
        // a new fetch starts.
        super.onResume();

        // With a connection and a session, progress is shown and AddedWordsLoadCallback handles
        // the reply. With no session, the no-login panel is shown whether online or not. With a
        // session but no connection, nothing changes and the panels keep their previous state.
        if (activity.checkInternetConnection() && activity.getUserSession() != null) {
            activity.showProgress();
            QualenexApi qualenexApi = QualenexApi.getInstance();
            qualenexApi.fetchAddedWords(activity, ApiUrls.getUserWordsUrl(activity), new AddedWordsLoadCallback(this));
        } else if (activity.getUserSession() == null) {
            tab = MainTab.NOLOGIN;
            setupViews();
        }
    }
}
