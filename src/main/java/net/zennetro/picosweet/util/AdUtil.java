package net.zennetro.picosweet.util;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ad_stir.AdstirView;
import com.ad_stir.AdstirWebTag;

import net.zennetro.picosweet.entity.AdstirEntity;

/**
 * Puts ad-stir ads into the screens' ad slots. A null entity (slot missing from
 * ApplicationConfig.adstir_config) adds nothing.
 */
public class AdUtil {

	private static final String TAG = "AdUtil";

	private AdUtil() {
	}

	/**
	 * Loads the slot's web tag into an existing WebView.
	 */
	public static void init_adstir_webview(Activity i_activity, WebView i_webview, AdstirEntity i_ae) {
		if (i_ae == null || i_webview == null) {
			Log.w(TAG, "init_adstir_webview: no slot");
			return;
		}
		Log.v(TAG, "init_adstir_webview:" + i_ae.mMedia + "/" + i_ae.mSpot);
		i_webview.getSettings().setJavaScriptEnabled(true);
		// A null base URL gives the page the blank origin.
		i_webview.loadDataWithBaseURL(null, AdstirWebTag.getHtml(i_ae.mMedia, i_ae.mSpot),
				"text/html", "UTF-8", null);
	}

	/**
	 * Creates a WebView holding the slot's web tag and appends it to the layout.
	 */
	public static void addnew_adstir_webview(Activity i_activity, LinearLayout i_layout, AdstirEntity i_ae) {
		// Checked here too, so no WebView is created for a missing slot.
		if (i_ae == null || i_layout == null) {
			Log.w(TAG, "addnew_adstir_webview: no slot");
			return;
		}
		// The WebView is built on the activity, which it then holds as its context.
		WebView wv = new WebView(i_activity);
		init_adstir_webview(i_activity, wv, i_ae);
		// Each call appends another view; calling twice for one slot shows two ads.
		i_layout.addView(wv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Creates an ad-stir banner view for the slot and appends it to the layout.
	 */
	public static void addnew_adstirview(Activity i_activity, LinearLayout i_layout, AdstirEntity i_ae) {
		if (i_ae == null || i_layout == null) {
			Log.w(TAG, "addnew_adstirview: no slot");
			return;
		}
		Log.v(TAG, "addnew_adstirview:" + i_ae.mMedia + "/" + i_ae.mSpot);
		AdstirView v = new AdstirView(i_activity, i_ae.mMedia, i_ae.mSpot);
		i_layout.addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
