/*
 * Shows one pronunciation's original text and information, current and total counters, and a
 * horizontal progress view. Callers drive it through the setters and startProgress, and the view
 * keeps no other state of its own.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Pronunciation;

public class PlayAllPronunciationView extends LinearLayout {

    /**
     * Kept because Pronunciation.getInformation needs a Context.
     */
    private Context context;
    private TextView pronunciationText;
    private TextView informationText;
    private TextView totalText;
    private TextView currentText;
    private ProgressHorizontalView progressView;

    public PlayAllPronunciationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_play_all_pronunciation, this, true);
        this.context = context;
        pronunciationText = (TextView) findViewById(R.id.view_play_all_pronunciation_tv_pronunciation);
        informationText = (TextView) findViewById(R.id.view_play_all_pronunciation_tv_pronunciation_information);
        currentText = (TextView) findViewById(R.id.view_play_all_pronunciation_tv_current);
        totalText = (TextView) findViewById(R.id.view_play_all_pronunciation_tv_total);
        progressView = (ProgressHorizontalView) findViewById(R.id.view_play_all_pronunciation_progress);

    }

    /**
     * Delegates to the start method of the ProgressHorizontalView.
     */
    public void startProgress() {
        this.progressView.start();
    }

    public void setCurrent(int current) {
        // String.valueOf is needed here: passing the int straight to setText would make it be read
        // as a string resource id.
        this.currentText.setText(String.valueOf(current));
    }

    public void setPronunciation(Pronunciation pronunciation) {
        this.pronunciationText.setText(pronunciation.getOriginal());
        this.informationText.setText(pronunciation.getInformation(this.context));
    }

    public void setTotal(int total) {
        this.totalText.setText(String.valueOf(total));
    }
}
