/*
 * Hosts the info screen: the FragmentHostActivity base inflates activity_info and adds
 * InfoFragment on a first creation only.
 */
package net.zennetro.picosweet;

import android.support.v4.app.Fragment;

import net.zennetro.picosweet.app.InfoFragment;

/**
 * Host of the info screen (InfoFragment).
 */
public class InfoActivity extends FragmentHostActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_info;
	}

	@Override
	protected Fragment newFragment() {
		return InfoFragment.newInstanceFlagment();
	}
}
