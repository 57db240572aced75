// Stand-in for appcompat-v7's ActionBarActivity: the support-v4 FragmentActivity it extends is all
// that its subclasses here use.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Unlike appcompat's class, this has no support action bar.
 */
public class ActionBarActivity extends FragmentActivity {
}
