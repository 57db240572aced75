// Stand-in for the android-cropimage library's CropImage screen. Called with a free aspect and no
// output size, it keeps the whole picture: it reads the source (file:// or content://), writes it
// as a JPEG to the EXTRA_OUTPUT Uri and returns RESULT_OK with that Uri, or RESULT_CANCELED when
// it can't read or write. It shows nothing.
package com.android.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {
	private static final String TAG = "CropImage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri src = getIntent().getData();
		@SuppressWarnings("deprecation")
		Uri out = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The aspect, output-size and scaleUpIfNeeded extras are never read: every request keeps
		// the whole picture.
		if (src != null && out != null && save(src, out)) {
			setResult(RESULT_OK, new Intent().setData(out));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean save(Uri i_src, Uri i_out) {
		Bitmap bmp = null;
		try {
			InputStream in = open(i_src);
			try {
				bmp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bmp == null) {
				Log.w(TAG, "not an image: " + i_src);
				return false;
			}
			OutputStream os = ContentResolver.SCHEME_FILE.equals(i_out.getScheme())
					? new FileOutputStream(i_out.getPath())
					: getContentResolver().openOutputStream(i_out);
			if (os == null) {
				Log.w(TAG, "no stream for " + i_out);
				return false;
			}
			try {
				return bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
			} finally {
				os.close();
			}
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "save: " + e);
			return false;
		} finally {
			if (bmp != null) {
				bmp.recycle();
			}
		}
	}

	private InputStream open(Uri i_uri) throws IOException {
		if (ContentResolver.SCHEME_FILE.equals(i_uri.getScheme())) {
			return new FileInputStream(i_uri.getPath());
		}
		InputStream in = getContentResolver().openInputStream(i_uri);
		if (in == null) {
			throw new IOException("no stream for " + i_uri);
		}
		return in;
	}
}
