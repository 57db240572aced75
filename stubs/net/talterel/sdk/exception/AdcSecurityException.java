// Stand-in for the net.talterel offer-wall SDK's AdcSecurityException.
package net.talterel.sdk.exception;

public class AdcSecurityException extends Exception {
	private static final long serialVersionUID = 1L;

	public AdcSecurityException(String i_message) {
		super(i_message);
	}
}
