// Stand-in for the Parse Android SDK's Parse (1.9.x API): logs the call, contacts no server.
package com.parse;

import android.content.Context;
import android.util.Log;

public final class Parse {
	static final String TAG = "Parse";
	static int sLogLevel = Log.WARN;

	private Parse() {
	}

	public static void setLogLevel(int i_level) {
		sLogLevel = i_level;
	}

	public static void initialize(Context i_context, String i_appId, String i_clientKey) {
		Log.println(sLogLevel, TAG, "initialize:" + i_appId);
	}
}
