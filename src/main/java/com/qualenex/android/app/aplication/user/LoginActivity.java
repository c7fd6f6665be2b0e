/*
 * Shows the login form and wires its three controls: LoginButtonListener submits the credentials,
 * OpenSignUpClickListener serves the sign-up button and ForgotPasswordClickListener the
 * forgot-password text. On create a screen view named Login is sent to the app tracker, and
 * activity start and stop are reported to Google Analytics.
 */
package com.qualenex.android.app.aplication.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class LoginActivity extends QualenexActivity {

	/**
	 * Package-private so LoginButtonListener can read the entered text.
	 */
	EditText usernameField;
	EditText passwordField;
	private Button loginButton;
	private Button signupButton;
	private TextView forgotPasswordText;

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed closes the screen, so the caller receives
		// RESULT_OK even when the user leaves without logging in.
		super.setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_login);

		// Get tracker
		Tracker t = ((QualenexApplication) getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("Login");
		// Send a screen view
		t.send(new HitBuilders.AppViewBuilder().build());

		usernameField = (EditText) findViewById(R.id.login_edit_text_emai_or_username);
		passwordField = (EditText) findViewById(R.id.login_edit_text_password);
		loginButton = (Button) findViewById(R.id.login_button_login);
		signupButton = (Button) findViewById(R.id.login_button_signup);
		forgotPasswordText = (TextView) findViewById(R.id.login_button_forgot_password);

		// Each listener receives this activity so it can reach the form fields and helper methods.
		loginButton.setOnClickListener(new LoginButtonListener(this));
		signupButton.setOnClickListener(new OpenSignUpClickListener(this));
		forgotPasswordText.setOnClickListener(new ForgotPasswordClickListener(
				this));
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
