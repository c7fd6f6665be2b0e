/*
 * Opens RecordActivity for the word at a fixed list position when its row is clicked.
 */
package com.qualenex.android.app.aplication.record;

import android.content.Intent;

import com.qualenex.android.app.utils.widget.RecordItemClickListener;

class WordClickListener implements RecordItemClickListener {

    final RecordListAdapter adapter;

    final int position;

    WordClickListener(RecordListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick() {
        Intent recordActivityIntent = new Intent(adapter.activity, RecordActivity.class);
        // The Word goes in as a serializable extra under the key "word", which
        // RecordActivity.onCreate reads back.
        recordActivityIntent.putExtra("word", adapter.getWord(position));
        adapter.activity.startActivity(recordActivityIntent);
    }
}
