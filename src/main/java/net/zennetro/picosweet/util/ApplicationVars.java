package net.zennetro.picosweet.util;

/**
 * Process-wide state that changes at run time (ApplicationConfig holds the fixed settings).
 */
public class ApplicationVars {

	/**
	 * Flat-rate state: 0 = none, 1 = a monthly plan is active, 2 = the plan check failed.
	 */
	public static int mMonthlyPay = 0;

	/**
	 * Static state only; never instantiated.
	 */
	private ApplicationVars() {
	}
}
