// Stand-in for the ad-stir SDK's AdstirTerminate: nothing to release here; the call is logged.
package com.ad_stir;

import android.app.Activity;
import android.util.Log;

public class AdstirTerminate {
	public static void init(Activity i_activity) {
		Log.v("AdstirTerminate", "init:" + i_activity.getClass().getName());
	}
}
