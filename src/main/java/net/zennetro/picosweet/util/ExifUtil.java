package net.zennetro.picosweet.util;

import android.media.ExifInterface;
import android.net.Uri;

/**
 * Reads the rotation of a picture from its EXIF orientation tag.
 */
public class ExifUtil {

	private static final String TAG = "ExifUtil";

	private ExifUtil() {
	}

	/**
	 * The clockwise rotation in degrees (0, 90, 180 or 270) that shows the picture upright. Only a
	 * file Uri (or a plain path) can be read without a Context; anything else, a missing tag or an
	 * error gives 0. Never throws.
	 */
	public static int getOrientation(Uri i_uri) {
		try {
			if (i_uri == null) {
				return 0;
			}
			String scheme = i_uri.getScheme();
			// A null scheme is taken as a plain path such as "/sdcard/a.jpg"; content and other
			// Uris give 0.
			if (scheme != null && !"file".equals(scheme)) {
				Log.v(TAG, "getOrientation: not a file uri: " + i_uri);
				return 0;
			}
			String path = i_uri.getPath();
			if (path == null || path.length() == 0) {
				return 0;
			}
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations also fall to 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Throwable e) {
			// Throwable also covers errors raised while reading the file, which keeps the
			// never-throws rule.
			Log.e(TAG, "getOrientation: " + e.toString());
			return 0;
		}
	}
}
