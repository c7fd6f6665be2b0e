/*
 * Clickable view that shows a hint text and hands its clicks to a LanguageSpinnerClickListener,
 * which is built with this view and the context. The adapter and the selection listener are only
 * stored here, in package-visible fields, where same-package code can read them. Only the
 * attribute constructor exists, so creating the view always goes through it.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.utils.adapter.LanguageAdapter;

/**
 * Custom view for language spinner.
 */
public class LanguageSpinnerView extends LinearLayout {

    OnLanguageSelectedListener languageListener;
    TextView hintText;
    LanguageAdapter adapter;

    public LanguageSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_language_spinner, this, true);

        this.hintText = (TextView) findViewById(R.id.view_language_spinner_textview);
        // The hint starts as the app name until setSpinnerHint replaces it.
        this.hintText.setText(R.string.app_name);

        // Makes the whole view respond to taps, not just the hint text.
        setClickable(true);
        this.setOnClickListener(new LanguageSpinnerClickListener(this,context));
    }

    public LanguageAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(LanguageAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnLanguageSelectedListener(OnLanguageSelectedListener languageListener) {
        this.languageListener = languageListener;
    }

    /**
     * Takes a string resource id; the String overload below sets literal text instead.
     */
    public void setSpinnerHint(int resourceString) {
        this.hintText.setText(resourceString);
    }

    public void setSpinnerHint(String text) {
        this.hintText.setText(text);
    }
}
