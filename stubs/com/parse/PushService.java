// Stand-in for the Parse SDK's PushService (1.9.x API): logs the default push target; no pushes
// arrive here.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class PushService {
	private PushService() {
	}

	public static void setDefaultPushCallback(Context i_context, Class<? extends Activity> i_cls) {
		Log.println(Parse.sLogLevel, Parse.TAG, "setDefaultPushCallback:" + i_cls.getName());
	}
}
