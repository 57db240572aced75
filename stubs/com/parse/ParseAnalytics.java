// Stand-in for the Parse SDK's ParseAnalytics: logs the app-open, sends nothing.
package com.parse;

import android.content.Intent;
import android.util.Log;

public final class ParseAnalytics {
	private ParseAnalytics() {
	}

	public static void trackAppOpened(Intent i_intent) {
		Log.println(Parse.sLogLevel, Parse.TAG, "trackAppOpened:" + i_intent);
	}
}
