/*
 * Shows a paged tutorial with one indicator dot per TutorialPage, and shows exit controls only on
 * the last page: a finish button when a user session exists, otherwise login, sign-up and skip.
 * onCreate builds the dots and sets up the pager adapter. It also attaches TutorialPageListener,
 * which calls updateDots and updateButtons on every page selection. Each click listener records
 * the tutorial as shown and closes this screen with RESULT_OK, and the back key does the same.
 */
package com.qualenex.android.app.aplication.tutorial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualenex.android.app.R;
import com.qualenex.android.app.aplication.QualenexActivity;
import com.qualenex.android.app.utils.adapter.TutorialPagerAdapter;
import com.qualenex.android.app.utils.prefs.QualenexPrefs;

public class TutorialActivity extends QualenexActivity {

	/**
	 * Holds pageCount ImageViews added in onCreate; child i is the dot for page i.
	 */
	private LinearLayout dotsLayout;

	/**
	 * Number of TutorialPage constants; both the dot loop and the button check depend on it.
	 */
	private int pageCount;

	/**
	 * Read once in onCreate, so a session change while the tutorial is open does not switch the
	 * button set.
	 */
	private boolean loggedIn;

	private Button loginButton;
	private Button signupButton;
	private TextView skipText;
	private Button finishButton;

	/**
	 * Resets every dot, then highlights one; position must lie in 0..pageCount-1, or getChildAt
	 * returns null and the call on it fails.
	 */
	final void updateDots(int position) {
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = (ImageView) dotsLayout.getChildAt(i);
			dot.setImageResource(R.drawable.ic_dot_normal);
		}
		ImageView selectedDot = (ImageView) dotsLayout.getChildAt(position);
		selectedDot.setImageResource(R.drawable.ic_dot_selected);
	}

	/**
	 * With 8 pages, positions 0 to 6 hide all four controls and position 7 shows either the finish
	 * button or the login, sign-up and skip trio.
	 */
	final void updateButtons(int currentPage) {
		if (currentPage < pageCount - 1) {
			loginButton.setVisibility(View.GONE);
			signupButton.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
			skipText.setVisibility(View.GONE);
		} else {
			if (loggedIn) {
				finishButton.setVisibility(View.VISIBLE);
				finishButton.setClickable(true);
			} else {
				loginButton.setVisibility(View.VISIBLE);
				loginButton.setClickable(true);
				signupButton.setVisibility(View.VISIBLE);
				signupButton.setClickable(true);
				skipText.setVisibility(View.VISIBLE);
				skipText.setClickable(true);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Leaving by back counts as having seen the tutorial, the same as skip.
		QualenexPrefs.getInstance(this).setTutorialShown();

		setResult(RESULT_OK);
		finish();

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		// Must be set before the dot loop and before the first updateDots call.
		pageCount = TutorialPage.values().length;
		loggedIn = getUserSession() != null;

		dotsLayout = (LinearLayout) findViewById(R.id.tutorial_linear_dots);
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Padding is in raw pixels, 16 on each side.
			dot.setPadding(16, 0, 16, 0);
			dot.setLayoutParams(layoutParams);
			dot.setImageResource(R.drawable.ic_dot_normal);
			dotsLayout.addView(dot);
		}
		ViewPager tutorialPager = (ViewPager) findViewById(R.id.tutorial_view_pager);
		TutorialPagerAdapter adapter = new TutorialPagerAdapter(this);
		tutorialPager.setAdapter(adapter);
		tutorialPager.addOnPageChangeListener(new TutorialPageListener(this));
		// Marks the starting page's dot directly rather than waiting for a page change.
		updateDots(tutorialPager.getCurrentItem());

		loginButton = (Button) findViewById(R.id.tutorial_button_login);
		loginButton.setOnClickListener(new TutorialLoginListener(this));

		signupButton = (Button) findViewById(R.id.tutorial_button_signup);
		signupButton.setOnClickListener(new TutorialSignupListener(this));

		skipText = (TextView) findViewById(R.id.tutorial_text_skip);
		skipText.setOnClickListener(new TutorialSkipListener(this));

		finishButton = (Button) findViewById(R.id.tutorial_button_finish);
		finishButton.setOnClickListener(new TutorialFinishListener(this));

		// Runs only after all four controls are assigned, because updateButtons touches them and
		// would fail on null fields.
		updateButtons(tutorialPager.getCurrentItem());

	}

}
