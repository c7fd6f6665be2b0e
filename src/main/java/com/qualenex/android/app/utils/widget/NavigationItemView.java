/*
 * Navigation drawer row with an icon and a label, both set from resource ids.
 */
package com.qualenex.android.app.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;

public class NavigationItemView extends LinearLayout {

    private ImageView icon;
    private TextView labelText;

    /**
     * Only the attribute constructor exists, so the view is created from XML or with an
     * AttributeSet argument.
     */
    public NavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_navigation_item, this, true);
        icon = (ImageView) findViewById(R.id.view_nav_item_icon);
        labelText = (TextView) findViewById(R.id.view_nav_item_text);
    }

    /**
     * Expects a drawable resource id.
     */
    public void setImageResource(int resource) {
        icon.setImageResource(resource);
    }

    /**
     * Expects a string resource id; an int that is not one makes setText throw
     * Resources.NotFoundException.
     */
    public void setTextResource(int resource) {
        labelText.setText(resource);
    }
}
