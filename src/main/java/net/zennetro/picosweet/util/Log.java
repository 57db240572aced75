package net.zennetro.picosweet.util;

/**
 * The app's logger: the two-argument android.util.Log calls under one name, so the whole app logs
 * through a single place.
 */
public class Log {

	/**
	 * Static calls only.
	 */
	private Log() {
	}

	public static void v(String i_tag, String i_msg) {
		// String.valueOf turns a null message into the text "null" before android.util.Log gets
		// it.
		android.util.Log.v(i_tag, String.valueOf(i_msg));
	}

	public static void d(String i_tag, String i_msg) {
		android.util.Log.d(i_tag, String.valueOf(i_msg));
	}

	public static void i(String i_tag, String i_msg) {
		android.util.Log.i(i_tag, String.valueOf(i_msg));
	}

	public static void w(String i_tag, String i_msg) {
		android.util.Log.w(i_tag, String.valueOf(i_msg));
	}

	public static void e(String i_tag, String i_msg) {
		android.util.Log.e(i_tag, String.valueOf(i_msg));
	}
}
