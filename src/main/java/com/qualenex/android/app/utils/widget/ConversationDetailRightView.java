/*
 * Compound view for one chat message in the right-hand layout, holding the message text and its
 * time. The text is parsed as HTML, and the time is set as plain text.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;

public class ConversationDetailRightView extends LinearLayout {

    private TextView messageTime, messageText;

    public ConversationDetailRightView(Context context) {
        this(context, null);
    }

    public ConversationDetailRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view with attachToRoot, so the lookups below search its own children.
        inflater.inflate(R.layout.view_conversation_detail_right, this, true);
        messageText = (TextView) findViewById(R.id.view_converstaion_detail_right_text);
        messageTime = (TextView) findViewById(R.id.view_converstaion_detail_right_date_hour);
    }

    public void setMessageText(String text) {
        // Html.fromHtml turns markup into styled text, so a string containing "<" or "&" may
        // display differently from how it was typed.
        messageText.setText(Html.fromHtml(text));
    }

    public void setMessageTime(String text) {
        messageTime.setText(text);
    }
}
