package net.zennetro.picosweet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ad_stir.AdstirTerminate;

import net.zennetro.picosweet.container.SingletonContainer;
import net.zennetro.picosweet.deco.ShareFragment;
import net.zennetro.picosweet.util.Log;

/**
 * Host of the share screen (ShareFragment). Started by DecoFragment with the extras DECO_STRING
 * (the deco URL) and DECO_PICTURE_PATH (path of the saved JPEG).
 */
public class ShareActivity extends FragmentActivity {

	static final String TAG = "ShareActivity";

	@Override
	protected void onStart() {
		super.onStart();
		((MyApplication)getApplication()).ga_send(TAG);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate");
		// BitmapUtil needs the device helper, also when this screen is restored on its own.
		SingletonContainer.init(getApplicationContext());
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);

		// After a recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, ShareFragment.newInstanceFragment()).commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AdstirTerminate.init(this);
	}

	/**
	 * Read from the intent on every call, so the value is there after a recreation too.
	 */
	public String getDecoString() {
		return getIntent().getStringExtra("DECO_STRING");
	}

	public String getDecoPicturePath() {
		return getIntent().getStringExtra("DECO_PICTURE_PATH");
	}
}
