/*
 * Lists search-result words under sticky headers, one header per result group, and can narrow the
 * list to a single group by language. The constructor keeps every group in allData and calls
 * filterByLanguage with the all-languages label, which flattens the words and records cumulative
 * group ends in headEnds. Choosing one language keeps that group's words and a single head, with
 * headEnds left empty. Rows for words with a pronunciation get play and word-tap actions, the
 * latter fetching that word's pronunciations and switching the owning BaseResultFragment to its
 * pronunciation tab; rows without one only open the recorder.
 */
package com.qualenex.android.app.aplication.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualenex.android.app.AppConstants;
import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.record.RecordActivity;
import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.core.ForvableData;
import com.qualenex.android.app.core.Head;
import com.qualenex.android.app.core.Word;
import com.qualenex.android.app.utils.api.ApiUrls;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.api.ResponseListener;
import com.qualenex.android.app.utils.playback.PlayerListener;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;
import com.qualenex.android.app.utils.widget.HeadView;
import com.qualenex.android.app.utils.widget.ResultLinearFullListener;
import com.qualenex.android.app.utils.widget.ResultLinearWordListener;
import com.qualenex.android.app.utils.widget.PlayRecordListener;
import com.qualenex.android.app.utils.widget.ResultItemView;

import java.net.URL;
import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

class WordResultsAdapter extends BaseAdapter
        implements StickyListHeadersAdapter {
    final BaseResultFragment fragment;
    ArrayList allData = new ArrayList();
    ArrayList heads = new ArrayList();
    ArrayList words = new ArrayList();
    /**
     * Cumulative exclusive end row per group; it is filled only when all languages are shown and
     * stays empty under a single-language filter.
     */
    ArrayList headEnds = new ArrayList();
    int wordCount = 0;
    /**
     * Group picked by the last language filter, or null when showing all or when no group matched.
     */
    ForvableData selectedData;

    public WordResultsAdapter(BaseResultFragment fragment, ArrayList data) {
        this.fragment = fragment;
        allData = data;
        // Starts unfiltered: the label_all string is the sentinel filterByLanguage compares
        // against.
        String language = fragment.activity.getResources().getString(R.string.label_all);
        filterByLanguage(language);
    }

    private void openRecorder(Word word) {
        // Proceeds only when requireLogin returns true; isLoading is set on the fragment before
        // the recorder starts, and the Word itself travels as the word extra.
        if (fragment.activity.requireLogin()) {
            fragment.isLoading = true;
            Intent recorderIntent = new Intent(fragment.getActivity(), RecordActivity.class);
            recorderIntent.putExtra("word", word);
            fragment.startActivity(recorderIntent);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Same strict scan as getHeaderId. Under a language filter headEnds is empty, so every row
        // falls back to head 0, the only head stored.
        int headPosition = 0;
        for (int i = 0; i < headEnds.size(); i++) {
            if (position < (Integer) headEnds.get(i)) {
                headPosition = i;
                break;
            }
        }

        HeadView headView = new HeadView(fragment.getActivity());

        headView.setBackgroundResource(R.color.qualenex_grey_cerler);

        Head head = (Head) heads.get(headPosition);

        // A head with a translation shows a fixed label instead of its own message: exact matches
        // when the translation starts with ex, related matches otherwise.
        if (head.getTranslation().isEmpty()) {
            headView.setText(head.getMessage(fragment.getActivity()));
        } else {
            if (head.getTranslation().startsWith("ex")) {
                headView.setText(fragment.getActivity().getResources().getString(R.string.label_translation_exact_matches));
            } else {
                headView.setText(fragment.getActivity().getResources().getString(R.string.label_translation_related_matches));
            }
        }

        return headView;
    }

    @Override
    public long getHeaderId(int position) {
        int headPosition = 0;
        for (int i = 0; i < headEnds.size(); i++) {
            if (position < (Integer) headEnds.get(i)) {
                // Ids are group index plus one, so headEnds [4, 6] gives row 5 the id 2. Under a
                // language filter the loop never runs and every row gets 0, so all rows share one
                // header.
                headPosition = i + 1;
                break;
            }
        }
        return headPosition;
    }


    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int i) {
        return getWord(i);
    }

    public Word getWord(int position) {
        return (Word) words.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ResultItemView view = new ResultItemView(fragment.getActivity());

        final Word word = getWord(position);

        // A word with a pronunciation gets its count and two click actions; one without gets only
        // the recorder action below.
        if (word.getPronunciation() != null) {
            view.setWord(word);

            view.setImageResource(word);

            view.setNumPronunciations(word);

            view.setOnPlayRecordClickListener(new PlayRecordListener() {
                @Override
                public void onPlayRecordClick() {
                    // Progress handling matches the row player in PronunciationsAdapter: shown
                    // when an item starts only while online, hidden on download or error.
                    PlayerListener listener = new PlayerListener() {
                        @Override
                        public void onError() {
                            fragment.activity.hideProgress();
                        }

                        @Override
                        public void onItemDownloaded(int which) {
                            fragment.activity.hideProgress();
                            view.startProgress();
                        }

                        @Override
                        public void onItemFinished(int which) {

                        }

                        @Override
                        public void onItemStarted(int which) {
                            if (fragment.activity.checkInternetConnection()) {
                                fragment.activity.showProgress();
                            }
                        }

                        @Override
                        public void onAllFinished() {
                            fragment.activity.promptRateApp();
                            fragment.activity.promptPurchasePremium();
                        }
                    };
                    PronunciationPlayer player = PronunciationPlayer.create(fragment.getActivity(), word.getPronunciation(), listener);
                    player.playNext();
                }
            });

            view.setOnLinearWordClickListener(new ResultLinearWordListener() {
                @Override
                public void onLinearWordClick() {
                    // An offline tap does nothing and shows no message.
                    if (fragment.activity.checkInternetConnection()) {
                        fragment.activity.showProgress();
                        // The language code comes from the word's own pronunciation, so the fetch
                        // is limited to that language.
                        URL url = ApiUrls.getWordPronunciationsByLanguageUrl(fragment.activity, word.getWord(), word.getPronunciation().getLanguage().getCode());
                        QualenexApi.getInstance().fetchPronunciations(fragment.getActivity(), url, new ResponseListener() {
                            @Override
                            public void onSuccess(Object response) {
                                fragment.activity.hideProgress();
                                // fragment.content is replaced even when the response holds no
                                // groups, but only a non-empty response changes the header text,
                                // adapter and tab.
                                fragment.content = (ForvableContent) response;
                                if (fragment.content.getDatas().size() > 0) {
                                    ForvableData data = fragment.content.getDatas().get(0);
                                    // The header text comes from the first group's head only.
                                    fragment.pronunciationHeadText.setText(data.getHead().getMessage(fragment.getActivity()));
                                    fragment.resultAdapter = new ResultAdapter(fragment);
                                    fragment.pronunciationListView.setAdapter(fragment.resultAdapter);
                                    // tab is set before setupViews so that call sees the new
                                    // value.
                                    fragment.tab = MainTab.PRONUNCIATION;
                                    fragment.setupViews();
                                }
                            }

                            @Override
                            public void onError(String message) {
                                fragment.activity.hideProgress();
                                // Empty error messages are dropped without logging.
                                if (!message.isEmpty()) {
                                    Log.e(AppConstants.LOG_TAG, message);
                                    fragment.activity.showMessage(message);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            view.setWord(word);
            view.setImageResource(word);

            view.setOnLinearFullClickListener(new ResultLinearFullListener() {
                @Override
                public void onLinearFullClick() {
                    // Tapping anywhere on a word with no pronunciation goes to the recorder,
                    // behind the login check in openRecorder.
                    openRecorder(word);
                }
            });
        }

        return view;
    }

    protected void filterByLanguage(String languageName) {
        // Fresh lists each call, so nothing from a previous filter carries over; wordCount
        // restarts at 0 so headEnds is rebuilt from scratch.
        heads = new ArrayList();
        words = new ArrayList();
        headEnds = new ArrayList();
        selectedData = null;
        wordCount = 0;

        if (!languageName.equals(fragment.getActivity().getResources().getString(R.string.label_all))) {
            // No break: if several groups share the language, the last one wins.
            for (int index = 0; index < allData.size(); index++) {
                ForvableData data = (ForvableData) allData.get(index);
                if (data.getHead().getLanguage().equals(languageName)) {
                    selectedData = data;
                }
            }

            // No match leaves heads and words empty, so getCount returns 0.
            if (selectedData != null) {
                heads.add(selectedData.getHead());
                // words takes the group's list as returned by getWords, and headEnds stays empty
                // in this branch.
                words = selectedData.getWords();
            }
        } else {
            // All-languages mode flattens every group: word counts 4 and 2 give a words list of
            // size 6 and headEnds [4, 6].
            for (ForvableData data : (ArrayList<ForvableData>) allData) {

                heads.add(data.getHead());
                ArrayList<Word> dataWords = data.getWords();
                wordCount += dataWords.size();
                headEnds.add(wordCount);

                for (Word word : dataWords) {
                    words.add(word);
                }
            }


        }
        // Tells the list to redraw with the new rows and headers.
        notifyDataSetChanged();
    }
}
