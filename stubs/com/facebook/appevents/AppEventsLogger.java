// Stand-in for the Facebook SDK's AppEventsLogger: logs activation, sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	public static void activateApp(Context i_context) {
		Log.v(TAG, "activateApp:" + i_context.getClass().getName());
	}

	public static void deactivateApp(Context i_context) {
		Log.v(TAG, "deactivateApp:" + i_context.getClass().getName());
	}
}
