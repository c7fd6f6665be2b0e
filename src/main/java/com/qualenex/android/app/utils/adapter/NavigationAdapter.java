/*
 * Adapter for the navigation list that shows every NavigationItem constant in declaration order,
 * one row per constant. Constants whose icon is -1 become disabled NavigationTitleView section
 * titles. All other constants become clickable NavigationItemView rows with text and icon.
 * Position maps straight to ordinal, so reordering the enum reorders the list.
 */
package com.qualenex.android.app.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.qualenex.android.app.utils.widget.NavigationItemView;
import com.qualenex.android.app.utils.widget.NavigationTitleView;

public class NavigationAdapter extends BaseAdapter {

	private Context context;

	public NavigationAdapter(Context context) {
		this.context = context;
	}

	public NavigationItem getNavigationItem(int position) {
		return NavigationItem.values()[position];
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section titles carry icon -1 as their marker, so they cannot be selected.
		return getNavigationItem(position).getIconRes() != -1;
	}

	@Override
	public int getCount() {
		return NavigationItem.values().length;
	}

	@Override
	public Object getItem(int position) {
		return getNavigationItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Items without an icon are section titles.
	@Override
	public int getItemViewType(int position) {
		// Type 0 is a title and type 1 is an item; for example, MAINMENU gives 0 and SEARCH gives
		// 1.
		return (getNavigationItem(position).getIconRes() == -1) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view;
		// A new view is built on each call, so convertView is not reused.
		if (getNavigationItem(position).getIconRes() == -1) {
			view = new NavigationTitleView(context, null);
			((NavigationTitleView) view).setTitle(getNavigationItem(position).getTitleRes());
		} else {
			view = new NavigationItemView(context, null);
			((NavigationItemView) view).setTextResource(getNavigationItem(position).getTitleRes());
			((NavigationItemView) view).setImageResource(getNavigationItem(position).getIconRes());
		}
		return view;
	}

}
