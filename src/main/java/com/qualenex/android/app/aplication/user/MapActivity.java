package com.qualenex.android.app.aplication.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Button;
import android.widget.TextView;

import com.qualenex.android.app.QualenexApplication;
import com.qualenex.android.app.R;
import com.qualenex.android.app.TrackerType;
import com.qualenex.android.app.aplication.QualenexActivity;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.DebugLog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Lets the user pick a location on a map, starting from the coordinates in the intent or from the
 * defaults.
 */
public class MapActivity extends QualenexActivity implements OnMapReadyCallback {

	// extras to pass on intent as latitude and longitude parameters
	public static String EXTRA_LATITUDE = "latitude";
	/**
	 * Callers read the result with these same keys, as SignUpEditActivity does.
	 */
	public static String EXTRA_LONGITUDE = "longitude";

	// defautl latitude and longitude used on location not present
	public static double DEFAULT_LATITUDE = 46.00;
	/**
	 * Used whenever an extra is absent; SignUpEditActivity also starts from these values.
	 */
	public static double DEFAULT_LONGITUDE = -7.00;

	/**
	 * Current received latitude
	 */
	double latitude = DEFAULT_LATITUDE;

	/**
	 * Current received longitude
	 */
	double longitude = DEFAULT_LONGITUDE;

	/**
	 * Text view to show the address from location
	 */
	TextView addressView;

	/**
	 * Current map loaded
	 */
	GoogleMap googleMap;

	/**
	 * Latitude and longitude coordinates
	 */
	LatLng targetLatLng;

	/**
	 * Current map market
	 */
	private Marker marker;

	/**
	 * Confirm button
	 */
	private Button locationButton;

	/**
	 * Address of the current location
	 */
	String address;

	/**
	 * Location manager
	 */
	LocationManager locationManager;

	/**
	 * Update marker position on map
	 */
	final void updateMarker() {
		// Removing the old marker first keeps a single marker on the map.
		if (marker != null) {
			marker.remove();
		}
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(targetLatLng);
		// Needs googleMap, so this may only run after onMapReady.
		marker = googleMap.addMarker(markerOptions);

		// request address
		address = AppUtils.getAddressFromLocation(this, latitude, longitude);
		if (address != null) {
			addressView.setText(address);
		}
		// Falls back to a prompt when no address resolves for the coordinates.
		if (address == null) {
			addressView.setText(R.string.label_correct_location);
		}
		DebugLog.logMessage("2  -  LAT: " + latitude + "   LNG: " + longitude);
	}

	/**
	 * Request location updates from the network provider
	 */
	private void requestLocation() {
		// Network provider updates, at most every 10000 ms and after 5 m of movement.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 10000, 5.0f,
				new MapLocationListener(this));
	}

	@Override
	public void onBackPressed() {
		// Backing out reports RESULT_CANCELED, so a caller that acts only on RESULT_OK keeps its
		// previous location.
		super.onBackPressed();

		// set result
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		// Get tracker
		Tracker t = ((QualenexApplication) getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		t.setScreenName("Map");
		// Send a screen view
		t.send(new HitBuilders.AppViewBuilder().build());

		// check for parameters
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to the defaults, not to the device location.
			latitude = intent.getDoubleExtra(EXTRA_LATITUDE, DEFAULT_LATITUDE);
			longitude = intent.getDoubleExtra(EXTRA_LONGITUDE,
					DEFAULT_LONGITUDE);

		} else {
			// request device location if not received by intent
			if (checkInternetConnection()) {

				// Location updates start only with fine location granted; otherwise the permission
				// is requested.
				if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

					// Permission is not granted, request it
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
							20);

				} else {

					requestLocation();

				}

			}
		}

		// load map
		SupportMapFragment mapFragment = (SupportMapFragment) this
				.getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

		// confirm button
		locationButton = (Button) findViewById(R.id.map_button_location);

		// address
		addressView = (TextView) findViewById(R.id.map_address);

		// request address
		address = AppUtils.getAddressFromLocation(this, latitude, longitude);
		if (address != null) {
			addressView.setText(address);
		}

		// Built once the coordinates for onCreate are known; onMapReady centres the camera on it.
		targetLatLng = new LatLng(latitude, longitude);

		// confirm button action
		locationButton.setOnClickListener(new MapConfirmClickListener(this));
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;

		// add map marker
		MarkerOptions markerOptions = new MarkerOptions();
		// Marker at the received coordinates; the camera then goes to zoom 10 and animates to 12
		// over 3000 ms.
		markerOptions.position(new LatLng(latitude, longitude));
		marker = googleMap.addMarker(markerOptions);

		// onMapReady arrives on the main thread after onCreate returns, so targetLatLng is already
		// set even though getMapAsync is called before it.
		googleMap.moveCamera(CameraUpdateFactory
				.newLatLngZoom(targetLatLng, 10));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(12), 3000, null);
		googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			// Permission is not granted, request it
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
					20);

		} else {

			// The my-location layer needs fine location, so it is enabled only when that
			// permission is held.
			googleMap.setMyLocationEnabled(true);
			
		}

		// get map settings
		UiSettings mapSettings = googleMap.getUiSettings();
		mapSettings.setZoomControlsEnabled(true);
		mapSettings.setMyLocationButtonEnabled(true);
		mapSettings.setCompassEnabled(true);

		// listener to update marker position
		googleMap.setOnMapLongClickListener(new MapLongClickListener(this));

		googleMap
				.setOnMyLocationButtonClickListener(new MyLocationButtonListener(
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
