/*
 * Drawer toggle that keeps the standard ActionBarDrawerToggle behaviour and also hides the soft
 * keyboard while the drawer slides and again once it is fully open.
 */
package com.qualenex.android.app.aplication;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The type Action Bar Drawer Toggle Listener.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {

    final QualenexActionActivity activity;

    DrawerToggleListener(QualenexActionActivity activity,
                                Activity activityHost,
                                DrawerLayout drawerLayout,
                                Toolbar toolbar,
                                int drawerOpenRes,
                                int drawerCloseRes) {
        // The host is passed on to the toggle; activity is kept only to reach the input method
        // service.
        super(activityHost, drawerLayout, toolbar, drawerOpenRes, drawerCloseRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // super runs first so the toggle's own open handling still happens before the keyboard is
        // hidden.
        super.onDrawerOpened(drawerView);
        // Hide onscreen keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Called on every slide step, so the keyboard goes away as soon as the drawer starts being
        // dragged, not only after it opens.
        super.onDrawerSlide(drawerView, slideOffset);
        // Hide onscreen keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
    }
}
