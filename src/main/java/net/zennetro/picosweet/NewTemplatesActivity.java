package net.zennetro.picosweet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ad_stir.AdstirTerminate;

import net.zennetro.picosweet.app.NewTemplatesFragment;
import net.zennetro.picosweet.container.SingletonContainer;
import net.zennetro.picosweet.util.Log;

/**
 * Host of the new-templates web page (NewTemplatesFragment).
 */
public class NewTemplatesActivity extends FragmentActivity {

	static final String TAG = "NewTemplatesActivity";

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
		setContentView(R.layout.activity_newtemplates);

		// After a recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, NewTemplatesFragment.newInstanceFlagment()).commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AdstirTerminate.init(this);
	}
}
