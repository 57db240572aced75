// Stand-in for the Google Play Licensing Library's LicenseChecker: its licence server always
// refuses.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {
	private final String mPackageName;

	/** The public key would verify the server's signed answer; a refusal needs no check. */
	public LicenseChecker(Context i_context, String i_encodedPublicKey) {
		mPackageName = i_context.getPackageName();
	}

	/** Asks the licence server stand-in, which always refuses. */
	public boolean checkAccess() {
		// In the library, a callback gets the answer.
		Log.i("LicenseChecker", "licence check for " + mPackageName + ": not licensed");
		return false;
	}
}
