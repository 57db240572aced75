// Stand-in for the net.talterel offer-wall SDK's AdcController: initialize makes the one instance;
// no offer server is contacted.
package net.talterel.sdk;

import android.app.Activity;
import android.util.Log;

import net.talterel.sdk.exception.AdcSecurityException;

public class AdcController {
	private static AdcController sInstance;

	private AdcController() {
	}

	public static synchronized void initialize(Activity i_activity) throws AdcSecurityException {
		if (i_activity == null) {
			throw new AdcSecurityException("no activity");
		}
		if (sInstance == null) {
			sInstance = new AdcController();
			Log.v("AdcController", "initialize:" + i_activity.getPackageName());
		}
	}

	public static synchronized boolean isInstance() {
		return sInstance != null;
	}
}
