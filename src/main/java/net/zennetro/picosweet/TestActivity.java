/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package net.zennetro.picosweet;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {
	static final String TAG = "TestActivity";
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
}
