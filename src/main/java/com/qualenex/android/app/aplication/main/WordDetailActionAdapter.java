package com.qualenex.android.app.aplication.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.widget.OptionDetailView;

/**
 * The action grid of the pronunciation detail; an action that is on (favourite, the user's vote, a
 * report or request already sent) is drawn in the highlight colour.
 */
class WordDetailActionAdapter extends BaseAdapter {
    /**
     * Grid positions of the actions.
     */
    static final int FAVORITE = 0;
    /**
     * These positions index TEXTS and IMAGES, so both arrays must keep this order.
     */
    static final int VOTE_GOOD = 1;
    static final int VOTE_REPORT = 2;
    static final int REPORT_PROBLEM = 3;
    static final int NEW_PRONUNCIATION = 4;
    static final int MODIFY_WORD = 5;

    /**
     * The pronunciation's vote code for the user's good vote and for the user's report; 0 is no
     * vote.
     */
    static final int VOTE_CODE_GOOD = 1;
    /**
     * Codes add into the rate in ActionResultCallback: a good vote counts +1, a report -1.
     */
    static final int VOTE_CODE_REPORT = -1;

    /**
     * getCount uses TEXTS alone, so IMAGES must have at least as many entries or getView throws.
     */
    private static final int[] TEXTS = {R.string.label_detail_favorite,
            R.string.label_detail_vote_good, R.string.label_detail_vote_report,
            R.string.label_detail_report_problem, R.string.label_detail_new_pronunciation,
            R.string.label_modify_word};

    private static final int[] IMAGES = {R.drawable.ic_detail_favorite,
            R.drawable.ic_detail_vote_good, R.drawable.ic_detail_vote_report,
            R.drawable.ic_detail_report_problem, R.drawable.ic_detail_new_pronunciation,
            R.drawable.ic_detail_modify_word};

    final Context context;
    final WordDetailActivity activity;

    /**
     * Set by ActionResultCallback once the server accepted the report or the request.
     */
    boolean problemReported;
    /**
     * Only ever set to true; they reset only when a new adapter is made.
     */
    boolean pronunciationRequested;

    WordDetailActionAdapter(Context context, WordDetailActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Whether the action at the given position is on.
     */
    boolean isActive(int position) {
        // Drives the highlight colour in getView; MODIFY_WORD and unknown positions are never on.
        boolean active;
        switch (position) {
            case FAVORITE:
                active = activity.favorite;
                break;
            case VOTE_GOOD:
                active = activity.voteCode == VOTE_CODE_GOOD;
                break;
            case VOTE_REPORT:
                active = activity.voteCode == VOTE_CODE_REPORT;
                break;
            case REPORT_PROBLEM:
                active = problemReported;
                break;
            case NEW_PRONUNCIATION:
                active = pronunciationRequested;
                break;
            default:
                active = false;
                break;
        }
        return active;
    }

    @Override
    public int getCount() {
        return TEXTS.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label's string resource id, boxed as an Integer.
        return TEXTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view on every call; convertView is not reused, so no old colour carries over.
        OptionDetailView view = new OptionDetailView(context);
        view.setImageResource(IMAGES[position]);
        view.setTextResource(TEXTS[position]);
        view.setTextColorResource(isActive(position) ? R.color.qualenex_blue_tramacastilla : R.color.qualenex_black_torla);
        return view;
    }
}
