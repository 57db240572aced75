// Stand-in for the Facebook Android SDK's FacebookSdk: logs the call, contacts nothing.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static void sdkInitialize(Context i_context) {
		Log.v("FacebookSdk", "sdkInitialize:" + i_context.getPackageName());
	}
}
