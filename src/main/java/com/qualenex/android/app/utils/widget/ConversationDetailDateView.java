/*
 * Compound view that inflates the conversation date layout into itself and exposes a single setter
 * for its date text.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;

public class ConversationDetailDateView extends LinearLayout {

    private TextView dateText;
    
    public ConversationDetailDateView(Context context) {
        // Delegates to the attribute constructor, so inflation happens in one place.
        this(context, null);
    }

    public ConversationDetailDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's views as children of this LinearLayout, which is why
        // findViewById below can find them.
        inflater.inflate(R.layout.view_conversation_detail_date, this, true);
        dateText = (TextView) findViewById(R.id.view_converstaion_detail_date_text);
    }

    public void setDateText(String text) {
        dateText.setText(text);
    }
}
