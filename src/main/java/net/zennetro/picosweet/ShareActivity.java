package net.zennetro.picosweet;

import android.support.v4.app.Fragment;

import net.zennetro.picosweet.deco.ShareFragment;

/**
 * Host of the share screen (ShareFragment). Started by DecoFragment with the extras DECO_STRING
 * (the deco URL) and DECO_PICTURE_PATH (path of the saved JPEG).
 */
public class ShareActivity extends FragmentHostActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share;
	}

	@Override
	protected Fragment newFragment() {
		return ShareFragment.newInstanceFragment();
	}

	/**
	 * Read from the intent on every call, so the value is there after a recreation too.
	 */
	public String getDecoString() {
		return getIntent().getStringExtra("DECO_STRING");
	}

	public String getDecoPicturePath() {
		// Null when the starter put no such extra; read afresh from the intent on each call.
		return getIntent().getStringExtra("DECO_PICTURE_PATH");
	}
}
