/*
 * List adapter whose first row is the localized "all" label, followed by the language of each
 * ForvableData head, each shown as a plain padded TextView. Positions run one ahead of the source
 * list: position 0 is "all" and position n is list element n-1.
 */
package com.qualenex.android.app.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.ForvableData;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter{

    private Context context;
    private ArrayList items = new ArrayList<>();

    public FilterAdapter(Context context, ArrayList list) {
        this.context = context;
        items.add(this.context.getResources().getString(R.string.label_all));
        // The raw list is cast per element, so an element that is not a ForvableData throws
        // ClassCastException here.
        for(ForvableData data: (ArrayList<ForvableData>) list){
            items.add(data.getHead().getLanguage());
        }
    }

    public String getItemText(int position) {
        return (String)this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id -1, so ids cannot tell rows apart.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built for every row, and convertView is not reused.
        View view = new TextView(context);
        int paddingDp = (int) context.getResources().getDimension(R.dimen.qualenex_dp_04);
        ((TextView)view).setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        ((TextView)view).setText(getItemText(position));
        return view;
    }
}
