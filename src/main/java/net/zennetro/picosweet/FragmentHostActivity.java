package net.zennetro.picosweet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ad_stir.AdstirTerminate;

import net.zennetro.picosweet.container.SingletonContainer;
import net.zennetro.picosweet.util.Log;

/**
 * A full-screen host that shows one fragment in R.id.container, as MainActivity hosts its own.
 */
public abstract class FragmentHostActivity extends FragmentActivity {

	/** The host layout, holding R.id.container. */
	protected abstract int getLayoutId();

	/** The fragment shown when the screen is first created. */
	protected abstract Fragment newFragment();

	@Override
	protected void onStart() {
		// Reports the screen by its simple class name on every start, including returns from
		// screens above it.
		super.onStart();
		((MyApplication)getApplication()).ga_send(getClass().getSimpleName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(getClass().getSimpleName(), "onCreate");
		// BitmapUtil needs the device helper, also when this screen is restored on its own.
		SingletonContainer.init(getApplicationContext());
		// Must follow SingletonContainer.init: super.onCreate recreates saved fragments, which may
		// already need it.
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());

		// After a recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, newFragment()).commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, a recreation after a configuration change included.
		AdstirTerminate.init(this);
	}
}
