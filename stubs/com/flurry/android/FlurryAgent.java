// Stand-in for the Flurry Analytics SDK's FlurryAgent: nothing is sent anywhere; what it is given
// is written to the log once logging has been enabled.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static int sLogLevel = Log.WARN;
	private static boolean sLogEnabled = false;

	private FlurryAgent() {
	}

	public static void setLogLevel(int i_level) {
		sLogLevel = i_level;
	}

	public static void setLogEnabled(boolean i_enabled) {
		sLogEnabled = i_enabled;
	}

	public static void init(Context i_context, String i_apiKey) {
		log("init:" + i_apiKey);
	}

	public static void onStartSession(Context i_context) {
		log("onStartSession:" + i_context.getClass().getName());
	}

	public static void logEvent(String i_eventId) {
		log("logEvent:" + i_eventId);
	}

	public static void logEvent(String i_eventId, Map<String, String> i_params) {
		log("logEvent:" + i_eventId + ":" + i_params);
	}

	private static void log(String i_msg) {
		if (sLogEnabled) {
			Log.println(sLogLevel, TAG, i_msg);
		}
	}
}
