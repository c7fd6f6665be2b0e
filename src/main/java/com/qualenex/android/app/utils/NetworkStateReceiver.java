/*
 * Broadcast receiver that re-authenticates the WebSocketClient when a network comes up. It does so
 * only while NetworkUsageCounter reports active users and a session with a user is stored. The
 * public no-argument constructor is the form the system needs to create a receiver itself, while
 * getInstance hands out one shared instance.
 */
package com.qualenex.android.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualenex.android.app.utils.api.WebSocketClient;
import com.qualenex.android.app.utils.prefs.SessionPrefs;

public class NetworkStateReceiver extends BroadcastReceiver{
	
	private Context context;

	/**
	 * The shared instance is created on the first getInstance call, and later calls ignore their
	 * Context argument.
	 */
	private static NetworkStateReceiver instance;
	
	public static NetworkStateReceiver getInstance(Context base) {
		if(instance == null)
			instance = new NetworkStateReceiver(base);
		return instance;
	}
	
	public NetworkStateReceiver() {
	}
	
	private NetworkStateReceiver(Context base) {
		super();
		context = base;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Broadcasts that carry no extras are ignored.
		if(intent.getExtras() != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// A network that is still connecting also counts, so authentication starts as soon as
			// a network is being brought up.
			if(networkInfo!=null && networkInfo.isConnectedOrConnecting()){
				// Without active users or a logged-in session there is nothing to reconnect, so
				// the broadcast is dropped.
				if(!NetworkUsageCounter.isActive() || SessionPrefs.getInstance(context).getSession() == null || SessionPrefs.getInstance(context).getSession().getUser() == null)
					return;
				DebugLog.logMessage("NetworkStateReceiver -- isConnectedOrConnecting");
				WebSocketClient.getInstance(context).authenticate();
			}
		}
	}
}
