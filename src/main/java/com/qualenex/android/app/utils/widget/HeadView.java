/*
 * Header view that inflates its own layout and shows text in a single TextView.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;

public class HeadView extends LinearLayout {

    private TextView text;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_head, this, true);
        text = (TextView) findViewById(R.id.view_head_text);
    }

    public HeadView(Context context) {
        this(context, null);
    }

    /**
     * The CharSequence overload keeps styled text such as Spanned, and the String overload covers
     * plain strings; both set the same TextView.
     */
    public void setText(CharSequence value) {
        text.setText(value);
    }

    public void setText(String value) {
        text.setText(value);
    }
}
