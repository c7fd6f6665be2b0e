/*
 * Backs the RecordListActivity list with the fetched words, showing each one as a RecordItemView
 * with the word's original text.
 */
package com.qualenex.android.app.aplication.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualenex.android.app.core.Word;
import com.qualenex.android.app.utils.widget.RecordItemView;

import java.util.ArrayList;

class RecordListAdapter extends BaseAdapter {

    final RecordListActivity activity;

    /**
     * An untyped list whose elements must be Word, since getWord casts on every access.
     */
    private ArrayList words;

    public RecordListAdapter(RecordListActivity activity, ArrayList words) {
        this.activity = activity;
        this.words = words;
    }

    public Word getWord(int index) {
        return (Word) words.get(index);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getWord(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so ids cannot tell rows apart, and WordClickListener
        // relies on the position instead.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built for every row, and convertView is never reused.
        RecordItemView view = new RecordItemView(this.activity);
        view.setWordText(getWord(position).getOriginal());
        // The listener keeps the row position and looks up the word through this adapter only when
        // the row is clicked.
        view.setOnRecordItemClickListener(new WordClickListener(this, position));

        return view;
    }
}
