// Stand-in for Google Analytics v4's Tracker: logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private static final String TAG = "GATracker";
	private final String mName;
	private String mScreenName;

	Tracker(String i_name) {
		mName = i_name;
	}

	public void setScreenName(String i_screenName) {
		mScreenName = i_screenName;
	}

	public void send(Map<String, String> i_params) {
		Map<String, String> hit = new HashMap<String, String>(i_params);
		if (mScreenName != null) {
			hit.put("&cd", mScreenName);
		}
		Log.v(TAG, mName + ":" + hit);
	}
}
