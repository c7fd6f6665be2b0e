package com.qualenex.android.app.aplication.user;

import android.content.Intent;
import android.view.View;

/**
 * Opens the map starting at the current coordinates; the result comes back under request code 50.
 */
class MapOpenClickListener implements View.OnClickListener {

    final SignUpEditActivity activity;

    MapOpenClickListener(SignUpEditActivity activity) {
        this.activity = activity;
    }

    // If user click on the map image to open a map activity
    @Override
    public void onClick(View v) {
        // Open the google map, to select a point of our current location
        Intent i = new Intent(activity, MapActivity.class);
        i.putExtra(MapActivity.EXTRA_LATITUDE, activity.latitude);
        i.putExtra(MapActivity.EXTRA_LONGITUDE, activity.longitude);
        activity.startActivityForResult(i, 50);
    }
}
