/*
 * Writes the switch's new checked state to SessionPrefs through setTurtle on every toggle, using
 * the fragment's activity as context; setupAutoPlaySwitch reads the initial value back with
 * isTurtle.
 */
package com.qualenex.android.app.aplication.main;

import android.widget.CompoundButton;

import com.qualenex.android.app.utils.prefs.SessionPrefs;

class AutoPlayCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MainTabFragment fragment;

    AutoPlayCheckListener(MainTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SessionPrefs.getInstance(fragment.activity).setTurtle(isChecked);
    }

}
