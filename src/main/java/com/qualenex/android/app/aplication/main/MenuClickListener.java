/*
 * Handles the overflow-menu tap on a pronunciation row by opening its detail screen. The
 * pronunciation's id goes under the "pronunciation" key that WordDetailActivity reads. Nothing
 * opens unless the activity's requireLogin returns true.
 */
package com.qualenex.android.app.aplication.main;

import android.content.Intent;
import android.os.Bundle;

import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.widget.PronunciationMenuClickListener;

class MenuClickListener implements PronunciationMenuClickListener {
    final ResultAdapter adapter;
    final Pronunciation pronunciation;

    MenuClickListener(ResultAdapter adapter, Pronunciation pronunciation) {
        this.adapter = adapter;
        this.pronunciation = pronunciation;
    }

    @Override
    public void onMenuClick() {
        if (adapter.fragment.activity.requireLogin()) {
            Intent intent = new Intent(adapter.fragment.getActivity(), WordDetailActivity.class);
            Bundle arguments = new Bundle();
            // WordDetailActivity looks up this key and finishes itself when the id is missing or
            // empty.
            arguments.putSerializable("pronunciation", pronunciation.getId());
            intent.putExtras(arguments);
            adapter.fragment.startActivity(intent);
        }
    }
}
