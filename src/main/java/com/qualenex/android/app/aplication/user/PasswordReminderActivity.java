package com.qualenex.android.app.aplication.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Asks the server to send a password reset email; the confirmation text stays hidden until the
 * server accepts the request.
 */
public class PasswordReminderActivity extends QualenexActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls, which return null without this layout.
		setContentView(R.layout.activity_password_reminder);

		// Get tracker
		Tracker t = ((QualenexApplication) getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("PasswordReminder");
		// Send a screen view
		t.send(new HitBuilders.AppViewBuilder().build());

		// The views are looked up once and handed to the listener, so it reads the email when
		// clicked.
		EditText emailInput = (EditText) findViewById(R.id.password_reminder_email);
		Button sendButton = (Button) findViewById(R.id.password_reminder_send);
		TextView messageView = (TextView) findViewById(R.id.password_reminder_message);

		// messageView goes to the listener, which is the only place the confirmation text is
		// shown.
		sendButton.setOnClickListener(new PasswordReminderClickListener(this,
				emailInput, messageView));
	}
}
