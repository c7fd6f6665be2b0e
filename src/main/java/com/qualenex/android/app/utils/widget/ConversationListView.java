/*
 * Row view for the conversation list, showing a username, a date, the last message and an unread
 * badge. The constructor inflates the row layout and gives its inner RelativeLayout a
 * ConversationListClickListener built with this view. The listener passed to
 * setOnChatListViewClickListener is kept in a package-visible field that same-package classes can
 * read.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;

public class ConversationListView extends RelativeLayout {

    private TextView usernameText;
    private TextView lastMessageText;
    private TextView unreadText;
    private TextView dateText;
    private RelativeLayout listLayout;
    /**
     * Set only after construction, so it is null until setOnChatListViewClickListener runs.
     */
    OnViewClickListener clickListener;
    
    public ConversationListView(Context context) {
        this(context, null);
    }

    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_conversation_list, this, true);
        listLayout = (RelativeLayout)findViewById(R.id.view_chat_list_relative_layout);
        usernameText = (TextView) findViewById(R.id.view_chat_list_username);
        dateText = (TextView)findViewById(R.id.view_chat_list_date);
        lastMessageText = (TextView) findViewById(R.id.view_chat_list_last_message);
        unreadText = (TextView) findViewById(R.id.view_chat_list_unread);
        // The click listener goes on the inflated inner layout, not on this outer view.
        listLayout.setOnClickListener(new ConversationListClickListener(this));
    }

    public void setUsername(String username) {
        usernameText.setText(username);
    }

    public void setDate(String date) {
        dateText.setText(date);
    }

    /**
     * Takes a Spanned, so callers pass text that is already formatted, such as the result of
     * Html.fromHtml.
     */
    public void setLastMessage(Spanned lastMessage) {
        lastMessageText.setText(lastMessage);
    }

    /**
     * A count of 0 hides the badge and any other count shows it, so reused rows show their own
     * count.
     */
    public void setUnRead(int unRead) {
        unreadText.setText(String.valueOf(unRead));
        if (unRead == 0){
            // Unlike GONE, INVISIBLE keeps the badge's space in the layout, so views positioned
            // relative to it keep their place.
            unreadText.setVisibility(View.INVISIBLE);
        } else {
            unreadText.setVisibility(View.VISIBLE);
        }
    }
    
    public void setOnChatListViewClickListener(OnViewClickListener listener) {
        this.clickListener = listener;
    }
}
