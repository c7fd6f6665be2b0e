/*
 * Process-wide count of users of the WebSocket connection: going from 0 to 1 authenticates, and
 * going from 1 to 0 disconnects, each only while a session is stored. increment and decrement must
 * be called in matching pairs.
 */
package com.qualenex.android.app.utils;

import android.content.Context;

import com.qualenex.android.app.utils.api.WebSocketClient;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

public class NetworkUsageCounter {

	private static int count = 0;

	// Authenticates when the first user arrives and disconnects when the last one leaves.
	public static void increment(Context context){
		// The check runs before count++, so only the caller that finds the count at zero triggers
		// authenticate.
		if(count == 0 && SessionPrefs.getInstance(context).getSession() != null)
			WebSocketClient.getInstance(context).authenticate();
		count++;
	}
	
	public static boolean isActive() {
		return count != 0;
	}

	public static void decrement(Context context){
		count = count - 1;
		if(count == 0 && SessionPrefs.getInstance(context).getSession() != null)
			WebSocketClient.getInstance(context).disconnect();
	}

}
