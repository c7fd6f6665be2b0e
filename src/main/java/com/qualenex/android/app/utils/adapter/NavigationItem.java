/*
 * Ordered entries of the navigation list, each pairing a title string resource with an icon
 * drawable resource. An icon of -1 marks a section header, and the entries after a header belong
 * to it until the next header. NavigationAdapter uses the ordinal as the list position, so
 * declaration order is on-screen order.
 */
package com.qualenex.android.app.utils.adapter;

import com.qualenex.android.app.R;

public enum NavigationItem {

	/**
	 * MAINMENU, USER and APPLICATION are the three headers; NavigationAdapter checks for -1 before
	 * setting any icon, so -1 never reaches an image view.
	 */
	MAINMENU(R.string.label_navigation_main_menu, -1),
	SEARCH(R.string.label_navigation_search, R.drawable.ic_navigation_search),
	ADDWORD(R.string.label_navigation_plus, R.drawable.ic_navigation_plus),
	RECORDPRON(R.string.label_navigation_micro, R.drawable.ic_navigation_micro),
	USER(R.string.label_navigation_user, -1),
	PROFILE(R.string.label_navigation_profile, R.drawable.ic_navigation_profile),
	MESSAGE(R.string.label_navigation_message, R.drawable.ic_navigation_chat),
	ADDED_WORDS(R.string.label_navigation_added_words, R.drawable.ic_navigation_added_words),
	MY_FAVORITES(R.string.label_navigation_favorite_pronunciations, R.drawable.ic_navigation_favorite),
	OWN_PRONUNCIATIONS(R.string.label_navigation_own_pronunciations, R.drawable.ic_navigation_own_pronounciations),
	APPLICATION(R.string.label_navigation_application, -1),
	PRO(R.string.label_navigation_qualenex_premium, R.drawable.ic_navigation_qualenex_premium),
	VOTE(R.string.label_navigation_vote, R.drawable.ic_navigation_vote),
	REPEAT_TUTORIAL(R.string.label_navigation_repeat_tutorial, R.drawable.ic_navigation_tutorial),
	CREDITS(R.string.label_navigation_credits, R.drawable.ic_navigation_credits);

	private int titleRes;
	private int iconRes;

	private NavigationItem(int titleRes, int iconRes) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public int getIconRes() {
		return iconRes;
	}

}
