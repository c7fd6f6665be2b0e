package com.qualenex.android.app;

/**
 * Keys for QualenexApplication.getTracker; each constant maps to one cached analytics tracker.
 */
public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
