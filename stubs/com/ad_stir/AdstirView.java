// Stand-in for the ad-stir SDK's AdstirView: a visible placeholder in the ad slot; no ad network
// is contacted.
package com.ad_stir;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdstirView extends TextView {
	/** Fixed placeholder colour, so an ad slot is easy to tell apart. */
	public static final int PLACEHOLDER_COLOR = 0xFFFFE082;

	public AdstirView(Activity i_activity, String i_media, int i_spot) {
		super(i_activity);
		setText("AD " + i_media + "/" + i_spot);
		setTextColor(Color.BLACK);
		setBackgroundColor(PLACEHOLDER_COLOR);
		setGravity(Gravity.CENTER);
		setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics()));
	}
}
