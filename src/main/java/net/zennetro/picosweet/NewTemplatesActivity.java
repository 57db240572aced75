/*
 * Hosts the new-templates screen: the FragmentHostActivity base inflates activity_newtemplates and
 * adds the fragment built here, but not after a recreation.
 */
package net.zennetro.picosweet;

import android.support.v4.app.Fragment;

import net.zennetro.picosweet.app.NewTemplatesFragment;

/**
 * Host of the new-templates web page (NewTemplatesFragment).
 */
public class NewTemplatesActivity extends FragmentHostActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_newtemplates;
	}

	@Override
	protected Fragment newFragment() {
		return NewTemplatesFragment.newInstanceFlagment();
	}
}
