// Stand-in for the in-app billing helper's IabResult: a response code and a message.
package net.zennetro.picosweet.iab.util;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int i_response, String i_message) {
		mResponse = i_response;
		// The library shows the code's description instead.
		mMessage = i_message + " (response: " + i_response + ")";
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage;
	}
}
