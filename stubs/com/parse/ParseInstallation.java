// Stand-in for the Parse SDK's ParseInstallation: one local installation; saving only logs.
package com.parse;

import android.util.Log;

public class ParseInstallation {
	private static ParseInstallation sCurrent;

	private ParseInstallation() {
	}

	public static synchronized ParseInstallation getCurrentInstallation() {
		if (sCurrent == null) {
			sCurrent = new ParseInstallation();
		}
		return sCurrent;
	}

	public void saveEventually() {
		Log.println(Parse.sLogLevel, Parse.TAG, "ParseInstallation.saveEventually");
	}
}
