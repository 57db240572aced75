// Stand-in for the android-cropimage library's CropImageIntentBuilder: builds the explicit intent
// that starts the in-app crop screen com.android.camera.CropImage.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImageIntentBuilder {
	private final int mAspectX;
	private final int mAspectY;
	private final int mOutputX;
	private final int mOutputY;
	private final Uri mSaveUri;
	private final boolean mScaleUpIfNeeded;
	private Uri mSourceImage;

	/** Aspect 0:0 means free, output 0x0 means the size of the cut. */
	public CropImageIntentBuilder(int i_aspectX, int i_aspectY, int i_outputX, int i_outputY, Uri i_saveUri,
			boolean i_scaleUpIfNeeded) {
		mAspectX = i_aspectX;
		mAspectY = i_aspectY;
		mOutputX = i_outputX;
		mOutputY = i_outputY;
		mSaveUri = i_saveUri;
		mScaleUpIfNeeded = i_scaleUpIfNeeded;
	}

	public CropImageIntentBuilder setSourceImage(Uri i_sourceImage) {
		mSourceImage = i_sourceImage;
		return this;
	}

	public Intent getIntent(Context i_context) {
		Intent intent = new Intent(i_context, CropImage.class);
		intent.setData(mSourceImage);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mSaveUri);
		intent.putExtra("aspectX", mAspectX);
		intent.putExtra("aspectY", mAspectY);
		intent.putExtra("outputX", mOutputX);
		intent.putExtra("outputY", mOutputY);
		intent.putExtra("scaleUpIfNeeded", mScaleUpIfNeeded);
		return intent;
	}
}
