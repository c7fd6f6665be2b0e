package com.qualenex.android.app;

/**
 * The type Qualenex Android Constants.
 */
public class AppConstants {

    /**
     * Debug mode flag.
     */
    public static boolean debugMode = false;

    /**
     * Log tag.
     */
    public static String LOG_TAG = "QUALENEX";
}
