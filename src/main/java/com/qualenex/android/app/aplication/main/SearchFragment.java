/*
 * Drives the search screen, which switches among three containers (a search form, a result list
 * and a pronunciation list) according to the inherited tab field. Languages load into the spinner
 * on every resume through LanguageLoadCallback. A search saves the chosen pair and the recent-pair
 * history to session preferences, then asks the API for either words or translations, and
 * SearchResultCallback fills in the results. The listener classes created in onCreateView share
 * this fragment's package-private fields and call back into performSearch, setupViews and
 * reloadLanguages, so onCreateView must run before any of them fire.
 */
package com.qualenex.android.app.aplication.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.api.ApiKeys;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.qualenex.android.app.utils.widget.OpenSpinnerView;
import com.qualenex.android.app.utils.widget.PlayAllPronunciationView;
import com.qualenex.android.app.utils.widget.ResultSpinnerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SearchFragment extends BaseResultFragment {
    /**
     * Upper bound on the number of recent language pairs kept in recentLanguages and saved as
     * favourites.
     */
    private static int maxHistorySize = 3;

    /**
     * Tutorial hint that shows until it is tapped or a search finishes; QualenexPrefs remembers
     * the dismissal.
     */
    ImageView tutorialSandwich;

    /**
     * Search container
     */
    private LinearLayout searchContainers;
    private CardView searchCard;

    OpenSpinnerView languageSpinner;
    private EditText searchEditText;

    private LinearLayout searchButton;
    private ImageButton searchIcon;

    /**
     * Set by LanguageLoadCallback and shared with the spinner adapter, which reads it directly.
     */
    ArrayList languages;
    /**
     * Holds at most maxHistorySize pairs, most recent first, mirrored in the favourite pairs JSON.
     */
    ArrayList recentLanguages;
    LanguageSpinnerAdapter languageAdapter;
    /**
     * Text of the last search, with its first letter capitalised; SearchResultCallback shows it as
     * the result title, and the add-word screen receives it.
     */
    String query;
    /**
     * Code of the pair used by the last search; an empty code means a plain word search.
     */
    String languageCode;

    private ResponseListener searchCallback;

    /**
     * Result view
     */
    private LinearLayout resultContainers;
    TextView topWord;

    private RelativeLayout pronunciationContainers;

    final void reloadLanguages() {
        // Nothing loads without a connection, and the spinner keeps whatever it had.
        if (activity.checkInternetConnection()) {
            activity.showProgress();
            QualenexApi.getInstance().loadLanguages(getActivity(),
                    new LanguageLoadCallback(this));
        }
    }

    /**
     * Finds where the last used pair sits in the loaded list so the spinner can reselect it. The
     * stored JSON array holds one pair, as written by performSearch; if it held several, the last
     * would be used, because each loop pass overwrites the same Language. Returns the first
     * matching index by Language.equals, or 0 when no languages are loaded, nothing is stored or
     * nothing matches.
     */
    final int findSelectedLanguageIndex() {
        int selectedNumber = 0;
        Language language;
        String json = SessionPrefs.getInstance(getActivity())
                .getLanguagePairsLastJson();
        JSONArray languagePairsLastArray;
        language = new Language();
        if (languages != null && !json.isEmpty()) {
            try {
                languagePairsLastArray = new JSONArray(json);
                for (int i = 0; i < languagePairsLastArray.length(); i++) {
                    JSONObject languagePairsLastObject = languagePairsLastArray.getJSONObject(i);
                    language.setLanguage(languagePairsLastObject.getString(ApiKeys.pairName));
                    language.setCode(languagePairsLastObject.getString(ApiKeys.code));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < languages.size(); i++) {
                if (language.equals(languages.get(i))) {
                    selectedNumber = i;
                    break;
                }
            }
        }
        return selectedNumber;
    }

    /**
     * Runs a search only when there is a connection, the spinner has an adapter and the box is not
     * empty. The first letter of the query is upper-cased with the default locale, so "apple"
     * becomes "Apple". A pair with a code is saved as the last pair and pushed onto the recent
     * history; the pronounce entry, whose code is empty, clears the last pair instead. An empty
     * code sends a word search, and any other code sends a translation search.
     */
    @SuppressLint("DefaultLocale")
    final void performSearch() {
        activity.hideKeyboard();
        query = String.valueOf(searchEditText.getText());
        if (activity.checkInternetConnection()
                && languageSpinner.getAdapter() != null && !query.isEmpty()) {
            activity.showProgress();
            // The cast to Language holds because the adapter's getItem returns getLanguageAt.
            Language language = (Language) languageSpinner.getSelectedItem();
            query = query.isEmpty() ? query : query.substring(0, 1).toUpperCase() + query.substring(1);
            languageCode = language.getCode();

            // Update selected language pair
            if (!languageCode.isEmpty()) {
                JSONObject lastLanguage;
                // The last pair is stored as a one-element JSON array, the shape
                // findSelectedLanguageIndex reads back.
                JSONArray lastLanguages = new JSONArray();
                try {
                    lastLanguage = new JSONObject();
                    lastLanguage.put(ApiKeys.pairName, language.getLanguage());
                    lastLanguage.put(ApiKeys.code, language.getCode());
                    lastLanguages.put(lastLanguage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SessionPrefs.getInstance(getActivity()).setLanguagePairsLastJson(
                        lastLanguages.toString());
                boolean found = false;
                // The loop keeps going after a match, and found stays true once set.
                for (Object recentLanguage : recentLanguages) {
                    found = ((Language) recentLanguage).equals(language) || found;
                }
                if (!found) {
                    // Trimming to maxHistorySize - 1 before inserting at the front keeps the
                    // history at its cap: with [A, B, C], choosing D drops C and gives [D, A, B].
                    // A pair that is already present keeps its place.
                    while (recentLanguages.size() >= maxHistorySize) {
                        recentLanguages
                                .remove(recentLanguages.size() - 1);
                    }
                    recentLanguages.add(0, language);

                    // The whole history is rewritten as the favourite pairs JSON, which
                    // LanguageLoadCallback reads back on the next load.
                    JSONArray recentLanguagesArray = new JSONArray();
                    for (int i = 0; i < recentLanguages.size(); i++) {
                        try {
                            JSONObject recentLanguage = new JSONObject();
                            recentLanguage
                                    .put(ApiKeys.pairName,
                                            ((Language) recentLanguages.get(i))
                                                    .getLanguage());
                            recentLanguage.put(ApiKeys.code,
                                    ((Language) recentLanguages.get(i))
                                            .getCode());
                            recentLanguagesArray.put(recentLanguage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    SessionPrefs.getInstance(getActivity())
                            .setLanguagePairsFavoriteJson(
                                    recentLanguagesArray.toString());
                }
            } else {
                SessionPrefs.getInstance(getActivity()).setLanguagePairsLastJson(
                        "");
            }

            // Each search gets a fresh callback, which reads query and languageCode from the
            // fragment when the response arrives.
            searchCallback = new SearchResultCallback(this);
            if (languageCode.isEmpty()) {
                QualenexApi.getInstance().fetchWords(getActivity(),
                        ApiUrls.getWordsSearchUrl(getActivity(), query),
                        searchCallback);
            } else {
                QualenexApi.getInstance()
                        .fetchTranslations(getActivity(),
                                ApiUrls.getWordsSearchTranslationUrl(activity,
                                        query, languageCode), searchCallback);
            }
        }
    }

    @Override
    protected void setupViews() {
        // All three containers are hidden first so only the one for the current tab ends up
        // visible; SEARCH and any other tab show the search form.
        searchContainers.setVisibility(View.GONE);
        resultContainers.setVisibility(View.GONE);
        pronunciationContainers.setVisibility(View.GONE);
        switch (tab) {
            case RESULT:
                resultContainers.setVisibility(View.VISIBLE);
            break;

            case PRONUNCIATION:
                pronunciationContainers.setVisibility(View.VISIBLE);
            break;

            default:
                searchContainers.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_search, container, false);

        // Views groups
        searchContainers = (LinearLayout) view
                .findViewById(R.id.frag_search_search_containers);
        resultContainers = (LinearLayout) view
                .findViewById(R.id.frag_search_result_containers);
        pronunciationContainers = (RelativeLayout) view
                .findViewById(R.id.frag_search_pronunciation_containers);
        // tab is set before setupViews, which picks the visible container from it.
        tab = MainTab.SEARCH;
        setupViews();

        // Search
        tutorialSandwich = (ImageView) view
                .findViewById(R.id.frag_search_search_tutorial_sandwich);
        // The tutorial hint shows only until QualenexPrefs records it as dismissed.
        tutorialSandwich.setVisibility(QualenexPrefs.getInstance(activity).isSandwichSearch() ? View.GONE : View.VISIBLE);
        searchCard = (CardView) view
                .findViewById(R.id.frag_search_search_card_view);
        searchCard.setCardBackgroundColor(AppUtils.getColor(getActivity(), R.color.qualenex_white_broto));
        languageSpinner = (OpenSpinnerView) view
                .findViewById(R.id.frag_search_search_spinner);
        searchEditText = (EditText) view
                .findViewById(R.id.frag_search_search_edittext);
        searchButton = (LinearLayout) view
                .findViewById(R.id.frag_search_search_button_search);
        searchIcon = (ImageButton) view
                .findViewById(R.id.frag_search_search_edittext_search_icon);

        // Content
        resultListView = (StickyListHeadersListView) view
                .findViewById(R.id.frag_search_result_slh_list_view);
        // Head
        topWord = (TextView) view
                .findViewById(R.id.frag_search_result_top_word);
        topPronLangText = (TextView) view
                .findViewById(R.id.frag_search_result_top_pron_lang);
        resultSpinner = (ResultSpinnerView) view.findViewById(R.id.frag_search_result_spinner_filter);

        // Pronunciations
        pronunciationListView = (ListView) view
                .findViewById(R.id.frag_search_pronunciation_list_view);

        // Footer
        autoPlaySwitch = (SwitchCompat) view.findViewById(R.id.include_switch_turtle_mode);
        playAllButton = (ImageButton) view.findViewById(R.id.include_play_all);
        pronunciationHeadText = (TextView) view
                .findViewById(R.id.frag_search_pronunciation_head_text);

        playAllView = (PlayAllPronunciationView) view
                .findViewById(R.id.frag_search_play_all_bottom);

        // Registers SearchBackStateListener with the activity for its reload calls.
        activity.setReloadListener(new SearchBackStateListener(this));

        languageSpinner.setOnOpenListener(new SpinnerOpenListener(this));

        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        searchIcon.setOnClickListener(new SearchIconClickListener(this));

        searchEditText
                .setOnEditorActionListener(new SearchEditorActionListener(this));

        resultSpinner.setOnLanguageSelectedListener(new LanguageSelectedListener(this));

        tutorialSandwich.setOnClickListener(new TutorialDismissListener(this));

        setupAutoPlaySwitch();

        setupPlayAllButton();

        return view;
    }

    @Override
    public void onResume() {
        // Languages reload on every resume, which also refreshes the recent pairs from
        // preferences.
        reloadLanguages();
        // When the inherited isLoading flag is set, the result state is discarded and the search
        // form is shown again.
        if (isLoading) {
            resultListView.setAdapter(null);
            contentAdapter = null;
            forvableContent = null;
            tab = MainTab.SEARCH;
            setupViews();
        }

        super.onResume();
    }

}
