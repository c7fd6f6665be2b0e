/*
 * List adapter over the pronunciations of a result fragment's content. The constructor copies the
 * pronunciations of the first data entry once, so later changes to the content are not reflected.
 * Each row is a PronunciationItemView wired to a PlayClickListener and a MenuClickListener for its
 * pronunciation.
 */
package com.qualenex.android.app.aplication.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualenex.android.app.core.ForvableData;
import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.widget.PronunciationItemView;

import java.util.ArrayList;

class ResultAdapter extends BaseAdapter {
    final BaseResultFragment fragment;
    ArrayList pronunciations = new ArrayList();

    public ResultAdapter(BaseResultFragment fragment) {
        super();

        this.fragment = fragment;

        // With no content the list stays empty and getCount returns 0; only the first data entry's
        // pronunciations are ever used.
        if (fragment.content != null) {
            ForvableData pronunciationContent = fragment.content.getDatas().get(0);
            for (Pronunciation pronunciation : pronunciationContent.getPronunciations()) {
                pronunciations.add(pronunciation);
            }
        }
    }

    public Pronunciation getPronunciation(int index) {
        return (Pronunciation) pronunciations.get(index);
    }

    @Override
    public int getCount() {
        return pronunciations.size();
    }

    @Override
    public Object getItem(int position) {
        return getPronunciation(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is not reused, so each row gets fresh
        // listeners bound to its current pronunciation.
        PronunciationItemView itemView = new PronunciationItemView(fragment.getActivity(), null);
        final Pronunciation pronunciation = getPronunciation(position);
        itemView.setPronunciation(pronunciation);
        itemView.setOnPlayClickListener(new PlayClickListener(this, pronunciation, itemView));
        itemView.setOnMenuClickListener(new MenuClickListener(this, pronunciation));
        return itemView;
    }
}
