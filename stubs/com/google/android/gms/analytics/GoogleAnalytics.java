// Stand-in for Google Analytics v4's GoogleAnalytics (com.google.android.gms.analytics): hands out
// trackers that only log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;
	private final Context mContext;

	private GoogleAnalytics(Context i_context) {
		mContext = i_context;
	}

	public static synchronized GoogleAnalytics getInstance(Context i_context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics(i_context.getApplicationContext());
		}
		return sInstance;
	}

	public Tracker newTracker(String i_trackingId) {
		return new Tracker(i_trackingId);
	}

	/** The tracker is named by its configuration resource. */
	public Tracker newTracker(int i_configResId) {
		// Unlike the library, its settings are not read.
		return new Tracker(mContext.getResources().getResourceEntryName(i_configResId));
	}
}
