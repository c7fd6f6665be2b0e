/*
 * One form serves both account creation and profile editing; the EXTRA_MODE int picks MODE_SIGNUP,
 * the default, or MODE_EDIT. In sign-up mode it asks for fine location permission and, once that
 * is granted, listens for network location updates. In edit mode it fills the form from the
 * current user session and hides the editable username and the login link. A location picked on
 * MapActivity comes back through onActivityResult and is shown as an address. Recent languages and
 * the public IP are fetched asynchronously through QualenexApi callbacks, and most fields are
 * package-private so the helper listener and callback classes can reach them.
 */
package com.qualenex.android.app.aplication.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActivity;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.User;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.adapter.LanguageAdapter;
import com.qualenex.android.app.utils.api.QualenexApi;
import com.qualenex.android.app.utils.widget.LanguageSpinnerView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SignUpEditActivity extends QualenexActivity {

	// mode extra
	public static String EXTRA_MODE = "signup_edit";

	// operation modes
	public static int MODE_SIGNUP = 1;
	/**
	 * Any EXTRA_MODE value other than these two leaves the form without mode-specific setup.
	 */
	public static int MODE_EDIT = 2;

	// current mode
	int mode = MODE_SIGNUP;

	// current ip address
	String publicIp = "192.168.1.1";

	/**
	 * A fresh, empty User is created on every onCreate.
	 */
	User user;

	EditText emailField;
	EditText usernameField;
	private TextView usernameLabel;
	EditText passwordField;
	EditText passwordRepeatField;
	private TextView loginHint;
	TextView gpsAddressView;
	LanguageSpinnerView languageSpinner;
	private Button loginButton;
	private Button submitButton;
	Button maleButton;
	Button femaleButton;
	private ImageButton mapButton;

	// user sex
	String sex = "m";

	// user native language
	Language language;

	// adapter of the language spinner
	LanguageAdapter languageAdapter;

	// user location
	double latitude = MapActivity.DEFAULT_LATITUDE;
	/**
	 * Keep MapActivity's defaults until a map pick or, in edit mode, the session user's
	 * coordinates replace them.
	 */
	double longitude = MapActivity.DEFAULT_LONGITUDE;

	// current address from location
	String gpsAddress;

	// linked service location manager
	LocationManager locationManager;

	// listener of the location updates, removed at the latest when the screen is destroyed
	private SignUpLocationListener locationListener;

	/**
	 * Uses the network provider with at most one update per 10000 ms and 5 m of movement. The
	 * listener is stored so onDestroy can remove it.
	 */
	private void requestLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new SignUpLocationListener(this);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 10000, 5.0f,
				locationListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so cancelling on the map leaves the current coordinates and
		// address untouched.
		if (resultCode == RESULT_OK) {
			// 50: location picked on the map
			if (requestCode == 50) {

				// A result without data keeps the previous coordinates.
				if (data == null) {
					return;
				}

				// get location coordinates
				latitude = data.getDoubleExtra(MapActivity.EXTRA_LATITUDE,
						MapActivity.DEFAULT_LATITUDE);
				// A missing extra falls back to the default coordinate rather than keeping the old
				// value.
				longitude = data.getDoubleExtra(MapActivity.EXTRA_LONGITUDE,
						MapActivity.DEFAULT_LONGITUDE);

				gpsAddress = AppUtils.getAddressFromLocation(this, latitude,
						longitude);
				// When no address can be resolved, the label asking the user to correct the
				// location is shown instead.
				if (gpsAddress != null) {
					gpsAddressView.setText(gpsAddress);
				} else {
					gpsAddressView.setText(R.string.label_correct_location);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns RESULT_OK, whether or not anything was saved.
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_edit);

		// Get tracker
		Tracker t = ((QualenexApplication) getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("SignUp_Edit");
		// Send a screen view
		t.send(new HitBuilders.AppViewBuilder().build());

		// create user object
		user = new User();

		// init references on views
		emailField = (EditText) findViewById(R.id.signup_edit_text_email);
		usernameField = (EditText) findViewById(R.id.signup_edit_edit_text_username);
		usernameLabel = (TextView) findViewById(R.id.signup_edit_text_view_username);
		passwordField = (EditText) findViewById(R.id.signup_edit_text_password);
		passwordRepeatField = (EditText) findViewById(R.id.signup_edit_text_password_repeat);
		loginHint = (TextView) findViewById(R.id.signup_textview_login_button_hint);

		// location text view and auto selector language spinner
		gpsAddressView = (TextView) findViewById(R.id.signup_relative_gps_address);
		// Language spinner; its hint and selection listener depend on the mode and are set below.
		languageSpinner = (LanguageSpinnerView) findViewById(R.id.signup_spinner_language);

		loginButton = (Button) findViewById(R.id.signup_button_login);
		submitButton = (Button) findViewById(R.id.signup_button_signup_edit);
		maleButton = (Button) findViewById(R.id.signup_button_sex_male);
		femaleButton = (Button) findViewById(R.id.signup_button_sex_female);

		mapButton = (ImageButton) findViewById(R.id.signup_relative_gps_map);

		// load languages
		if (checkInternetConnection()) {
			// The language list and the public IP request below each need a connection, and their
			// results arrive later through the callbacks.
			QualenexApi
					.getInstance()
					.loadRecentLanguages(this, new SignUpAdapterCallback(this));
		}

		// get ip address
		if (checkInternetConnection()) {
			// Until this request answers, publicIp keeps its initial value.
			QualenexApi.getInstance().fetchPublicIp(new PublicIpCallback(this));
		}

		// get activity parameters
		Intent intent = getIntent();
		if (intent != null) {
			// Read after the asynchronous requests start, since neither request depends on the
			// mode.
			mode = intent.getIntExtra(EXTRA_MODE, MODE_SIGNUP);
		}

		// configure according current mode
		if (mode == MODE_SIGNUP) {

			// set values for the confirm button
			submitButton.setText(R.string.button_singup);

			// set male as default checked sex
			maleButton.setSelected(true);

			// Sign-up has no chosen language yet, so the spinner shows the default prompt.
			languageSpinner.setSpinnerHint(R.string.label_language_default);
			passwordField.setHint(getResources().getString(
					R.string.label_password));
			passwordRepeatField.setHint(getResources().getString(
					R.string.label_password_repeat));
			usernameField.setVisibility(View.VISIBLE);
			usernameLabel.setVisibility(View.GONE);

			// try to request location
			if (checkInternetConnection()) {

				// Request code 51 is matched in onRequestPermissionsResult; location updates start
				// here only when permission was granted earlier.
				if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

					// Permission is not granted, request it
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
							51);

				} else {

					requestLocation();

				}

			}

		} else if (mode == MODE_EDIT) {

			// set values for the confirm button
			submitButton.setText(R.string.button_edit);

			passwordField.setHint(getResources().getString(
					R.string.label_password));
			passwordRepeatField.setHint(getResources().getString(
					R.string.label_password_repeat));
			// Editing does not allow a username change, so the username shows as a plain label and
			// the login link is hidden.
			loginHint.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			usernameField.setVisibility(View.GONE);
			usernameLabel.setVisibility(View.VISIBLE);

			// get values from user session
			UserSession userSession = getUserSession();
			// Edit mode requires a stored session with a user; if getUserSession returns null,
			// this line throws.
			usernameLabel.setText(userSession.getUser().getUsername());

			emailField.setText(userSession.getUser().getEmail());
			sex = userSession.getUser().getSex();
			// Any sex value other than "m" selects the female button; a null value throws here.
			if (sex.equals("m")) {
				maleButton.setSelected(true);
				femaleButton.setSelected(false);
			} else {
				maleButton.setSelected(false);
				femaleButton.setSelected(true);
			}

			language = userSession.getUser().getLanguage();
			// The session user's language must be set; its name becomes the spinner hint.
			languageSpinner.setSpinnerHint(language.getLanguage());

			// Session coordinates replace the defaults; a later map pick replaces these.
			latitude = userSession.getUser().getLatitude();
			longitude = userSession.getUser().getLongitude();

			gpsAddress = AppUtils.getAddressFromLocation(this, latitude,
					longitude);
			if (gpsAddress != null) {
				gpsAddressView.setText(gpsAddress);
			} else {
				gpsAddressView.setText(R.string.label_correct_location);
			}

		}

		// set confirm button listener
		submitButton.setOnClickListener(new SignUpSubmitClickListener(this));

		// set login button click listener
		loginButton.setOnClickListener(new OpenLoginClickListener(this));

		// set sex button listener
		maleButton.setOnTouchListener(new MaleTouchListener(this));
		// Sex selection is handled through touch events rather than clicks.
		femaleButton.setOnTouchListener(new FemaleTouchListener(this));

		// click event for map button
		mapButton.setOnClickListener(new MapOpenClickListener(this));

		languageSpinner
				.setOnLanguageSelectedListener(new LanguageSelectListener(this));

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		/* Permission callback */
		if (requestCode == 51) {

			// Updates start only when the single requested permission was granted; a denial keeps
			// the default coordinates.
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				requestLocation();

			}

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

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// stop location updates that no fix has ended
		if (locationManager != null) {
			// locationManager is set only inside requestLocation, together with locationListener,
			// so the listener removed here is never null.
			locationManager.removeUpdates(locationListener);
		}
	}

}
