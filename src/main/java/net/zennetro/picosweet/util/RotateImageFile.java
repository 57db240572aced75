/*
 * Rotates an image file on disk by decoding it to an ARGB_8888 bitmap, rotating it with a matrix,
 * and writing the result as JPEG to another file. Each stage's elapsed time is logged through
 * MyStopWatch. rotate logs and swallows failures instead of throwing, so callers get no failure
 * signal.
 */
package net.zennetro.picosweet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RotateImageFile {

	Context mContext;
	private static final String TAG = "RotateImageFile";

	public RotateImageFile(Context i_context) {
		mContext = i_context;
	}

	/*
	 * 写真回転
	 */
	public void rotate(File i_src_file, File i_dst_file, int i_angle) {

		MyStopWatch stop_watch = new MyStopWatch();
		stop_watch.start();

		// If decoding fails, file_get_bmp returns null and rotate_bmp then throws, which this
		// catch logs; in that case the destination file is not written.
		try {

			// ファイルからビットマップ取得
			Bitmap src_bm = file_get_bmp(i_src_file);

			stop_watch.lap("lap1");

			// 回転
			Bitmap dst_bm = rotate_bmp(src_bm, i_angle);

			stop_watch.lap("lap2");

			// ファイルにビットマップ格納
			file_put_bmp(i_dst_file, dst_bm);

			stop_watch.stop("lap3");

		} catch (Exception e) {
			Log.e(TAG, "rotate " + e.toString());
			e.printStackTrace();
		}
	}

	/*
	 * ビットマップ回転
	 */
	public Bitmap rotate_bmp(Bitmap i_bm, int i_angle) {

		// 回転する際の行列を作成
		Matrix matrix = new Matrix();
		// Rotation is about the origin, but createBitmap sizes the output to the rotated bounds: a
		// 400x300 bitmap at 90 degrees becomes 300x400. The true argument enables filtering for
		// angles that are not right angles.
		matrix.postRotate(i_angle);

		return Bitmap.createBitmap(i_bm, 0, 0, i_bm.getWidth(),
				i_bm.getHeight(), matrix, true);
	}

	/*
	 * ファイルからBitmap取得
	 */
	public Bitmap file_get_bmp(File i_file) {

		Bitmap dst_bm = null;
		InputStream in_st = null;

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

			in_st = new FileInputStream(i_file);
			dst_bm = BitmapFactory.decodeStream(in_st, null, opts);
			in_st.close();

		} catch (Exception e) {
			Log.e(TAG, "file_get_bmp " + e.toString());
			e.printStackTrace();
		} finally {
			if (in_st != null) {
				try {
					in_st.close();
				} catch (Exception e) {
					Log.e(TAG, "file_get_bmp " + e.toString());
					e.printStackTrace();
				}
			}
		}

		return dst_bm;
	}

	/*
	 * ファイルにBitmap格納
	 */
	public void file_put_bmp(File i_file, Bitmap i_bm) {

		FileOutputStream out_st = null;

		try {
			out_st = new FileOutputStream(i_file);

			// Output is always JPEG at quality 90 whatever the source format, so any alpha is
			// dropped, and the destination file is overwritten.
			i_bm.compress(Bitmap.CompressFormat.JPEG, 90, out_st);
			out_st.flush();

		} catch (Exception e) {
			Log.e(TAG, "file_put_bmp " + e.toString());
			e.printStackTrace();
		} finally {
			if (out_st != null) {
				try {
					out_st.close();
				} catch (IOException e) {
					Log.e(TAG, "file_put_bmp " + e.toString());
					e.printStackTrace();
				}
			}
		}

		return;
	}

	class MyStopWatch {
		
		StopWatch mStopWatch;
		
		/**
		 * start must run before lap or stop, since both read mStopWatch, which only start assigns.
		 */
		void start() {
			
			mStopWatch = new StopWatch();
			
			mStopWatch.start();
			
		}

		void lap(String i_mesg) {
			
			StopWatch.Record rec = mStopWatch.lap();

			Log.v(TAG, String.format("%s %d %d", i_mesg, rec.mLap, rec.mSplit));
			
		}
		
		void stop(String i_mesg) {

			StopWatch.Record rec = mStopWatch.stop();
			
			Log.v(TAG, String.format("%s %d %d", i_mesg, rec.mLap, rec.mSplit));

		}
	}
}
