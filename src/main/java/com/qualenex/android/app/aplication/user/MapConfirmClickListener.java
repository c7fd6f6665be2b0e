package com.qualenex.android.app.aplication.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualenex.android.app.R;

/**
 * Confirm button of the map screen; the chosen point is accepted only once an address was resolved
 * for it.
 */
class MapConfirmClickListener implements View.OnClickListener {

    final MapActivity activity;

    MapConfirmClickListener(MapActivity activity) {
        this.activity = activity;
    }

    // When user click on confirm button, close this activity. Before, if an address
    // has been found, pass latitude and longitude extras to parent activity
    @Override
    public void onClick(View v) {
        // Coordinates alone are not enough: a point with no resolved address keeps the screen open
        // and asks for a correction.
        if (activity.address != null) {
            // Pass latitude and longitude to parent with the intent
            Intent i = activity.getIntent();
            i.putExtra(MapActivity.EXTRA_LATITUDE, activity.latitude);
            i.putExtra(MapActivity.EXTRA_LONGITUDE, activity.longitude);
            // Set result
            activity.setResult(Activity.RESULT_OK, i);
            // Finish activity
            activity.finish();
        } else {
            // Show message to correct location
            activity.showMessage(R.string.dialog_correct_location);
        }
    }
}
