/*
 * Navigation title view whose text can be set only from a string resource id through setTitle.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;

public class NavigationTitleView extends LinearLayout {

    private TextView titleText;

    public NavigationTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views to this layout, so the lookup below finds the
        // title TextView among its children.
        inflater.inflate(R.layout.view_navigation_title, this, true);

        titleText = (TextView) findViewById(R.id.view_nav_title_text);
    }

    public void setTitle(int resource) {
        titleText.setText(resource);
    }
}
