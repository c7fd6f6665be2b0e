/*
 * Feeds the language spinner of SearchFragment from a raw list of Language objects.
 * getItemViewType sorts each entry into one of three kinds: a translation pair (non-empty code),
 * the pronounce entry (empty code and a name equal to the label_pronounce string), or a section
 * label (any other entry with an empty code). getDropDownView draws labels as grey text over a
 * thin line and all other entries as plain text, and isEnabled makes the labels unselectable. The
 * collapsed spinner shows only the entry's name.
 */
package com.qualenex.android.app.aplication.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.utils.AppUtils;

import java.util.ArrayList;

class LanguageSpinnerAdapter extends BaseAdapter {
    final SearchFragment fragment;
    /**
     * Held as passed in; every element must be a Language, because getLanguageAt casts it.
     */
    ArrayList items;

    public LanguageSpinnerAdapter(SearchFragment fragment, ArrayList items) {
        super();
        this.fragment = fragment;
        this.items = items;
    }

    public Language getLanguageAt(int position) {
        return (Language) items.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which lets label rows be
        // skipped.
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new view is built for every row; convertView is not reused.
        Language language = getLanguageAt(position);
        int viewType = getItemViewType(position);
        View view;
        switch (viewType) {
            // Types 0 and 2 both land here and get a plain row with dark text.
            default:
                TextView itemText = new TextView(fragment.activity);
                view = itemText;
                int padding = (int) fragment.activity.getResources().getDimension(R.dimen.qualenex_dp_04);
                itemText.setPadding(padding, padding, padding, padding);
                itemText.setBackgroundResource(R.color.qualenex_white_broto);
                itemText.setTextColor(AppUtils.getColor(fragment.getActivity(), R.color.qualenex_black_torla));
                itemText.setText(language.getLanguage());
                break;

            case 1:
                LayoutInflater mInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.view_language_spinner_line, null);
                TextView labelText = (TextView) view.findViewById(R.id.view_language_spinner_line_textview);
                int labelPadding = (int) fragment.activity.getResources().getDimension(R.dimen.qualenex_dp_04);
                labelText.setPadding(labelPadding, labelPadding, labelPadding, labelPadding);
                labelText.setBackgroundResource(R.color.qualenex_white_broto);
                labelText.setTextColor(AppUtils.getColor(fragment.getActivity(), R.color.qualenex_grey_panticosa));
                labelText.setText(language.getLanguage());
                LinearLayout line = (LinearLayout) view.findViewById(R.id.view_language_spinner_line_line);
                // The divider is one pixel high, fills the row width and stops a small margin
                // short of the right edge.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(0, 0,
                        (int) fragment.getActivity().getResources().getDimension(R.dimen.qualenex_dp_05), 0);
                line.setLayoutParams(params);
                line.setBackgroundResource(R.color.qualenex_grey_panticosa);
                break;

        }

        return view;
    }

    @Override
    public Object getItem(int position) {
        return getLanguageAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Language language = getLanguageAt(position);
        int type;
        if (!language.getCode().isEmpty()) {
            type = 2;
        } else if (!language.getLanguage()
                .equals(fragment.getActivity().getResources().getString(R.string.label_pronounce))) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Language language = getLanguageAt(position);
        // The collapsed spinner shows just the name in a default TextView, without the drop-down
        // styling.
        TextView tv = new TextView(fragment.getActivity());
        tv.setText(language.getLanguage());
        return tv;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only section labels (type 1) are disabled; translation pairs and the pronounce entry can
        // be picked.
        return getItemViewType(position) != 1;
    }
}
