/*
 * Compound view for one chat message in the left-hand layout, holding the message text and its
 * time. The text is parsed as HTML, while the time is shown exactly as given.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;

public class ConversationDetailLeftView extends LinearLayout {

    private TextView messageTime, messageText;
    
    public ConversationDetailLeftView(Context context) {
        this(context, null);
    }

    public ConversationDetailLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view with attachToRoot, so both text views are looked up as its
        // children.
        inflater.inflate(R.layout.view_conversation_detail_left, this, true);
        messageText = (TextView) findViewById(R.id.view_converstaion_detail_left_text);
        messageTime = (TextView) findViewById(R.id.view_converstaion_detail_left_date_hour);
    }

    public void setMessageText(String text) {
        // The text is read as HTML, so tags become styling and entities are decoded, e.g. "a &amp;
        // b" shows as "a & b".
        messageText.setText(Html.fromHtml(text));
    }
    
    public void setMessageTime(String text) {
        messageTime.setText(text);
    }

}
