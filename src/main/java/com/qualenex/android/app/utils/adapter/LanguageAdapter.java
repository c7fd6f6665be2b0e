/*
 * Adapter over a mixed list of Language entries: an entry with an empty code is a header, and any
 * other entry is a selectable language. Headers render as larger grey text and are disabled;
 * languages render as "name  (code)" in smaller text. The list is kept by reference, not copied,
 * so callers that change it must notify the adapter.
 */
package com.qualenex.android.app.utils.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.AppUtils;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class LanguageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList languages;

    public LanguageAdapter(Context context, ArrayList languages) {
        this.context = context;
        this.languages = languages;
    }

    public Language getLanguage(int position) {
        // Casts a raw element, so an element that is not a Language throws ClassCastException.
        return ((Language) languages.get(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which is how headers become
        // unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 1) are disabled. A Language whose code is null would throw in
        // getItemViewType.
        return getItemViewType(position) != 1;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return getLanguage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    // Entries without a code are group headers.
    @Override
    public int getItemViewType(int position) {
        // For example, code "" gives 1 (header) and code "en" gives 0.
        return (getLanguage(position).getCode().isEmpty()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view=null;
        // Both branches build a new TextView sized to the parent's current width with the same
        // padding. A header uses 16sp grey text with the name only; an item uses 13sp text such as
        // "English  (en)".
        if (getItemViewType(position) == 1) {
            view = new TextView(context);
            int paddingDp = (int) context.getResources().getDimension(R.dimen.qualenex_dp_04);
            ((TextView) view).setWidth(parent.getWidth());
            ((TextView) view).setTextSize(16);
            ((TextView) view).setTextColor(AppUtils.getColor(context, R.color.qualenex_grey_fanlo));

            ((TextView) view).setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
            ((TextView) view).setText(getLanguage(position).getLanguage());

        }else {
            view = new TextView(context);
            int paddingDp = (int) context.getResources().getDimension(R.dimen.qualenex_dp_04);
            ((TextView) view).setWidth(parent.getWidth());
            ((TextView) view).setTextSize(13);
            ((TextView) view).setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
            ((TextView) view).setText(getLanguage(position).getLanguage()+"  ("+getLanguage(position).getCode()+")");

        }
        return view;
    }
}
