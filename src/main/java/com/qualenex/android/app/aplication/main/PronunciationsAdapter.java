/*
 * Flattens grouped pronunciations into one row per pronunciation for a sticky-header list, with
 * one header per group. The constructor walks the groups once, filling heads, the flat
 * pronunciations list, and headEnds, the running row total after each group. getHeaderView and
 * getHeaderId map a row back to its group by scanning headEnds for the first end above the
 * position. Each row wires a play button to a PronunciationPlayer and a menu button that opens
 * WordDetailActivity.
 */
package com.qualenex.android.app.aplication.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.ForvableData;
import com.qualenex.android.app.core.Head;
import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.playback.PlayerListener;
import com.qualenex.android.app.utils.playback.PronunciationPlayer;
import com.qualenex.android.app.utils.widget.HeadView;
import com.qualenex.android.app.utils.widget.PronunciationItemView;
import com.qualenex.android.app.utils.widget.PronunciationMenuClickListener;
import com.qualenex.android.app.utils.widget.PronunciationPlayClickListener;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

class PronunciationsAdapter extends BaseAdapter
        implements StickyListHeadersAdapter {
    final FavoritesBaseFragment fragment;
    ArrayList data = new ArrayList();
    ArrayList heads = new ArrayList();
    ArrayList pronunciations = new ArrayList();
    /**
     * Cumulative exclusive end row of each group: groups of 2 and 3 pronunciations give [2, 5].
     */
    ArrayList headEnds = new ArrayList();
    int count = 0;

    public PronunciationsAdapter(FavoritesBaseFragment fragment, ArrayList data) {
        this.fragment = fragment;
        this.data = data;
        for (ForvableData forvableData : (ArrayList<ForvableData>) this.data) {
            heads.add(forvableData.getHead());
            ArrayList<Pronunciation> groupPronunciations = forvableData.getPronunciations();
            // count runs across all groups, so each entry added to headEnds is the first row past
            // that group.
            count += groupPronunciations.size();
            headEnds.add(count);
            for (Pronunciation pronunciation : groupPronunciations) {
                pronunciations.add(pronunciation);
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Linear scan: with [2, 5], row 3 fails 3 < 2 and passes 3 < 5, so head index 1. An empty
        // group repeats the previous end, as in [2, 2, 5], and never matches because the test is
        // strict.
        int headPosition = 0;
        for (int i = 0; i < headEnds.size(); i++) {
            if (position < (Integer) headEnds.get(i)) {
                headPosition = i;
                break;
            }
        }

        // A new HeadView is built on every call; convertView is not reused.
        HeadView headView = new HeadView(fragment.getActivity());
        headView.setBackgroundResource(R.color.qualenex_grey_cerler);
        headView.setText(((Head) heads.get(headPosition)).getMessage(fragment.getActivity()));

        return headView;
    }

    @Override
    public long getHeaderId(int position) {
        int headPosition = 0;
        for (int i = 0; i < headEnds.size(); i++) {
            if (position < (Integer) headEnds.get(i)) {
                // Ids are group index plus one, so row 3 with [2, 5] gets id 2; rows in the same
                // group share an id, which puts them under one sticky header. 0 comes back only
                // when no end exceeds the position.
                headPosition = i + 1;
                break;
            }
        }
        return headPosition;
    }


    @Override
    public int getCount() {
        return pronunciations.size();
    }

    @Override
    public Object getItem(int i) {
        return getPronunciation(i);
    }

    public Pronunciation getPronunciation(int position) {
        return (Pronunciation) pronunciations.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh item view per row, so the listeners below close over this row's own view and
        // pronunciation.
        final PronunciationItemView itemView = new PronunciationItemView(fragment.getActivity(), null);
        final Pronunciation pronunciation = getPronunciation(position);

        itemView.setPronunciation(pronunciation);

        itemView.setOnPlayClickListener(new PronunciationPlayClickListener() {
            @Override
            public void onPlayClick() {
                // Progress shows when an item starts only while online, and hides on download or
                // error; after download the row's own progress starts.
                PlayerListener listener = new PlayerListener() {
                    @Override
                    public void onError() {
                        fragment.activity.hideProgress();
                    }

                    @Override
                    public void onItemDownloaded(int which) {
                        fragment.activity.hideProgress();
                        itemView.startProgress();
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
                        // Once playback completes, the host activity may prompt for a rating and
                        // for a premium purchase.
                        fragment.activity.promptRateApp();
                        fragment.activity.promptPurchasePremium();
                    }
                };

                PronunciationPlayer player = PronunciationPlayer.create(fragment.getActivity(), true, pronunciation, listener);
                player.playNext();
            }
        });


        itemView.setOnMenuClickListener(new PronunciationMenuClickListener() {
            @Override
            public void onMenuClick() {
                Intent menuIntent = new Intent(fragment.getActivity(), WordDetailActivity.class);
                Bundle b = new Bundle();
                // Only the pronunciation id is passed, under the key pronunciation.
                b.putSerializable("pronunciation", pronunciation.getId());
                menuIntent.putExtras(b);
                fragment.startActivity(menuIntent);
            }
        });

        return itemView;
    }
}
