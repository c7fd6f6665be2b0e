/*
 * Writes debug-level Logcat messages only while AppConstants.debugMode is set; logMessage uses the
 * shared AppConstants.LOG_TAG.
 */
package com.qualenex.android.app.utils;

import android.util.Log;

import com.qualenex.android.app.AppConstants;

public class DebugLog {
	
	public static void logMessage(String message) {
		logMessageWithTag(AppConstants.LOG_TAG, message);
	}
	
	
	public static void logMessageWithTag(String tag, String message) {
		if(AppConstants.debugMode) {
			Log.d(tag, message);
		}
	}

}
