// Stand-in for OpenCV's Android helper org.opencv.android.Utils (the openpnp build of OpenCV has no
// org.opencv.android package). Copies pixels between a Bitmap and an RGBA Mat; loads OpenCV's
// native library from the openpnp jar first.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
	static {
		nu.pattern.OpenCV.loadLocally();
	}

	/** A new CV_8UC4 Mat holding the bitmap's pixels as R, G, B, A bytes. */
	public static Mat bitmapToMat(Bitmap i_bmp) {
		// OpenCV's bitmapToMat fills a Mat the caller passes; this one makes a new Mat.
		int w = i_bmp.getWidth();
		int h = i_bmp.getHeight();
		int[] pixels = new int[w * h];
		i_bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] rgba = new byte[w * h * 4];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			rgba[i * 4] = (byte) (c >> 16);
			rgba[i * 4 + 1] = (byte) (c >> 8);
			rgba[i * 4 + 2] = (byte) c;
			rgba[i * 4 + 3] = (byte) (c >>> 24);
		}
		Mat mat = new Mat(h, w, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
		return mat;
	}

	/**
	 * Writes an 8-bit Mat of the bitmap's size into the (mutable) bitmap: 4 channels are R, G, B, A;
	 * 3 channels R, G, B (opaque); 1 channel grey (opaque).
	 */
	public static void matToBitmap(Mat i_mat, Bitmap o_bmp) {
		int w = o_bmp.getWidth();
		int h = o_bmp.getHeight();
		int ch = i_mat.channels();
		if (i_mat.cols() != w || i_mat.rows() != h) {
			throw new IllegalArgumentException("Mat " + i_mat.cols() + "x" + i_mat.rows()
					+ " does not match bitmap " + w + "x" + h);
		}
		if (i_mat.depth() != CvType.CV_8U || (ch != 1 && ch != 3 && ch != 4)) {
			throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4: " + i_mat);
		}
		byte[] buf = new byte[w * h * ch];
		i_mat.get(0, 0, buf);
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			int o = i * ch;
			int r = buf[o] & 0xFF;
			int g = ch == 1 ? r : buf[o + 1] & 0xFF;
			int b = ch == 1 ? r : buf[o + 2] & 0xFF;
			int a = ch == 4 ? buf[o + 3] & 0xFF : 0xFF;
			pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
		o_bmp.setPixels(pixels, 0, w, 0, 0, w, h);
	}
}
