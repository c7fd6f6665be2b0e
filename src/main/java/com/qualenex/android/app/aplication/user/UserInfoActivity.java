/*
 * Displays a user's profile statistics from a serialized UserInfo passed under the "userinfo"
 * extra, and closes at once if none is given. It compares the profile's username with the stored
 * session user's to choose the action button: an edit icon for one's own profile, a start-chat
 * icon for others when chat is allowed, and no button otherwise. UserInfoClickListener handles
 * presses. A screen view and activity start and stop are reported to Google Analytics.
 */
package com.qualenex.android.app.aplication.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActionActivity;
import com.qualenex.android.app.core.UserInfo;
import com.qualenex.android.app.utils.DebugLog;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class UserInfoActivity extends QualenexActionActivity {

	/**
	 * Package-private so UserInfoClickListener can read the profile shown.
	 */
	UserInfo userInfo;

	/**
	 * Set in onCreate and also read by UserInfoClickListener's package.
	 */
	boolean isOwnProfile;

	@Override
	@SuppressLint("InflateParams")
	public View createContentView() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root there is nothing to attach to, so the true flag has no effect and the
		// XML root's layout params are not applied.
		return inflater.inflate(R.layout.activity_userinfo, null, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get tracker
		Tracker t = ((QualenexApplication) getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("UserInfo");
		// Send a screen view
		t.send(new HitBuilders.AppViewBuilder().build());

		Intent intent = getIntent();

		// get serializable user
		if (intent.getExtras() != null) {
			userInfo = (UserInfo) intent.getExtras().getSerializable(
					"userinfo");
			// Logged only when the extra deserialized to a non-null object.
			if (userInfo != null) {
				DebugLog.logMessage("UserInfoActivity: " + userInfo.toString());
			}
		}

		// check
		if (userInfo == null) {
			// finish does not end onCreate, so all view setup stays in the else branch.
			finish();
		} else {

			// Requires a stored session with a user, and a non-null username in the profile, or
			// this comparison throws.
			isOwnProfile = userInfo
					.getUserInfoValues()
					.getUsername()
					.equals(SessionPrefs.getInstance(this).getSession()
							.getUser().getUsername());

			// set values on views
			TextView username = (TextView) findViewById(R.id.user_info_tv_username);
			username.setText(userInfo.getUserInfoValues().getUsername());

			TextView sexCountry = (TextView) findViewById(R.id.user_info_tv_sex_country);
			sexCountry.setText(userInfo.getUserInfoValues().getSexCountry(this));

			TextView pronunciations = (TextView) findViewById(R.id.tv_user_info_pronunciations);
			// Counts are converted to strings because setText with an int would be taken as a
			// string resource id.
			pronunciations.setText(String.valueOf(userInfo
					.getUserInfoValues().getNumPronunciations()));

			TextView addedWords = (TextView) findViewById(R.id.tv_user_info_added_words);
			addedWords.setText(String.valueOf(userInfo.getUserInfoValues()
					.getNumWords()));

			TextView votes = (TextView) findViewById(R.id.tv_user_info_votes);
			votes.setText(String
					.valueOf(userInfo.getUserInfoValues().getVotes()));

			TextView visits = (TextView) findViewById(R.id.tv_user_info_visits);
			visits.setText(String.valueOf(userInfo.getUserInfoValues()
					.getVisits()));

			TextView posPronunciations = (TextView) findViewById(R.id.tv_user_info_pos_pronunciations);
			posPronunciations.setText(String.valueOf(userInfo
					.getUserInfoValues().getRankingPronunciations()));

			TextView posAddedWords = (TextView) findViewById(R.id.tv_user_info_pos_added_words);
			posAddedWords.setText(String.valueOf(userInfo.getUserInfoValues()
					.getRankingWords()));

			// panel button
			ImageButton editButton = (ImageButton) findViewById(R.id.user_info_image_button_edit_user_or_message);
			// set button icon according by it's action
			if (isOwnProfile) {
				// One's own profile always gets the edit icon, whatever the chat flag says.
				editButton.setImageResource(R.drawable.ic_user_edit);
			} else if (!isOwnProfile && userInfo.isChat()) {
				// Another user's profile with chat enabled.
				editButton.setImageResource(R.drawable.ic_start_chat);
			} else {
				// Hidden views take no clicks, so the listener below has no effect in this case.
				editButton.setVisibility(View.GONE);
			}
			editButton.setOnClickListener(new UserInfoClickListener(this));

		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Report google analytics activity start
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Report google analytics activity stop
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}
