/*
 * A full-screen activity that loads the URL from the "url" extra into a WebView with JavaScript,
 * zoom and offline-first caching. Callers may pass finish_enter_anim and finish_exit_anim, and
 * finish applies that transition only when both are non-zero.
 */
package net.zennetro.picosweet.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;

import net.zennetro.picosweet.MyApplication;
import net.zennetro.picosweet.R;

public class WebViewActivity extends FragmentActivity {

	private static final String TAG = "WebViewActivity";
	private String mUrl;
	private int mEnterAnim;
	private int mExitAnim;

	@Override
	protected void onStart(){
		super.onStart();

		// Flurry interface
		if (Build.VERSION.SDK_INT <= 13) {
			// Flurry sessions are started here only on API level 13 and below.
			FlurryAgent.onStartSession(this);
		}

		// GA interface
		((MyApplication)getApplication()).ga_send(TAG + "/" + mUrl);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// GA interface
		((MyApplication)getApplication()).ga_send(TAG + "/" + mUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in onCreate, which runs before onStart, so the analytics name sent in onStart ends
		// with this URL.
		mUrl		= getIntent().getStringExtra("url");
		mEnterAnim	= getIntent().getIntExtra("finish_enter_anim", 0);
		mExitAnim	= getIntent().getIntExtra("finish_exit_anim", 0);

		// 全画面
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// アクションバー削除
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		// set the layout
		setContentView(R.layout.activity_webview);


		//WebViewを作成
		WebView wv = (WebView)findViewById(R.id.webView1);
		// A plain WebViewClient keeps link navigation inside this view instead of handing links to
		// an outside browser.
		wv.setWebViewClient(new WebViewClient());

		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		ws.setDisplayZoomControls(false);
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// load the url
		wv.loadUrl(mUrl);
	}

	@Override
	public void finish() {
		super.finish();
		// Both resources must be given; if either extra is missing and defaults to 0, the system
		// default transition is used.
		if (mEnterAnim != 0 && mExitAnim != 0)
			overridePendingTransition(mEnterAnim, mExitAnim);
	}
}
