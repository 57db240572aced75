/*
 * Shows a remote list of new templates in a WebView and turns a tapped link into a deco string for
 * the main screen. Every link tap is intercepted and handed to GetHttpRequestTask, which opens the
 * link on a background thread, follows it to its final URL and stores that URL in mDecoStr. When
 * the task finishes, action_close opens MainActivity with mDecoStr attached if it is not empty.
 * The done button, the back key and both dialog buttons also end in action_close, so mDecoStr is
 * the state shared by the network path and every way of leaving the screen.
 */
package net.zennetro.picosweet.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.zennetro.picosweet.MainActivity;
import net.zennetro.picosweet.MyApplication;
import net.zennetro.picosweet.R;
import net.zennetro.picosweet.entity.AdstirEntity;
import net.zennetro.picosweet.util.AdUtil;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.Log;

public class NewTemplatesFragment extends Fragment {

    private View mRootView;
    final String TAG = "NewTemplatesFragment";
    /**
     * An empty string means no template was chosen, and action_close then sends no deco extras.
     * The background query writes this field, and the dialog's cancel button clears it.
     */
    private String mDecoStr = "";

	public static NewTemplatesFragment newInstanceFlagment() {
		return new NewTemplatesFragment();
	}

    @Override
    public void onStart() {
        super.onStart();

        // GA interface
        ((MyApplication)getActivity().getApplication()).ga_send(TAG);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // Passes false for attachToRoot; the fragment manager attaches the returned view itself.
        View root_view = inflater.inflate(R.layout.fragment_newtemplates, container, false);
        mRootView = root_view;

        key_init();
        btnDone_init();
        webview_init();
        ad_init();

        return root_view;
    }

	//==============================================================================
	// private
	//==============================================================================
	// done button
	private void btnDone_init() {

		Button btn = (Button)mRootView.findViewById(R.id.newtemplates_button_done);
	    btn.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {

		    	action_close();
	        }
	    });
	}


	// back button
	public void key_init() {
		// we need the focus for accepting key event
		mRootView.setFocusableInTouchMode(true);
		mRootView.requestFocus();
		mRootView.setOnKeyListener(new View.OnKeyListener() {
    		public boolean onKey(View v, int key_code, KeyEvent event) {
    			boolean ret_val = false;

    			// Only key-down is acted on. Back closes the screen with whatever mDecoStr
    			// currently holds, and menu is consumed with no effect.
    			if(event.getAction() == KeyEvent.ACTION_DOWN){
    				switch (key_code) {
    	                case KeyEvent.KEYCODE_MENU:
    	                	ret_val = true;
    	                    break;
    	                case KeyEvent.KEYCODE_BACK:
    	                	ret_val = true; // consumed
    	                	action_close();
    	                    break;
    	            }
    			}

    			return ret_val;
            }
        });
	}

	// handler of web
	class GetHttpRequestTask extends AsyncTask<String, Void, String> {

		/**
		 * Runs on a worker thread, because the network call in action_query_deco must stay off the
		 * main thread. Only the first parameter is used.
		 */
		@Override
		protected String doInBackground(String... i_params) {

			// follow the url and get the deco string
			return action_query_deco(i_params[0]);
		}

		@Override
		protected void onPostExecute(String i_result) {
			// Runs on the main thread. The result is only logged, because action_close reads
			// mDecoStr directly.
			Log.v(TAG, "GetHttpRequestTask.onPostExecute:result=" + i_result);

			// The screen may already be closed by back or done.
			if (isAdded()) {
				action_close();
			}
			super.onPostExecute(i_result);
		}
	}

	// website init
	@SuppressLint("SetJavaScriptEnabled")
	private void webview_init() {
		WebView wv = (WebView)mRootView.findViewById(R.id.newtemplates_webview);
		//JavaScriptの許可
		wv.getSettings().setJavaScriptEnabled(true);

		// Together with the wide viewport, the page is laid out at its own declared width and then
		// zoomed out to fit the screen.
		wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);

        // setting for offline
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.getSettings().setAppCacheEnabled(true);
        // Cached copies are used even when stale, and the network is used only on a cache miss, so
        // a page seen before can still be shown offline.
        wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        wv.loadUrl("http://website.example/app/templates/new/");
	    // Returning true keeps the WebView on the list page. Every navigation it would make,
	    // including links within the site, starts a separate background query instead.
	    wv.setWebViewClient(new WebViewClient() {
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {

		    	Log.v(TAG, "shouldOverrideUrlLoading url=" + url);

		        // start background thread to get deco string.
		        new GetHttpRequestTask().execute(url);

		        // the url is always handled here, not by the WebView
	            return true;
		    }
		});
	}

	// adstir
	private void ad_init() {
        if (!ApplicationConfig.adstir_enabled)
            return;

        // Ad settings for this screen are stored under the "newtemp_footer" key.
        AdstirEntity ae = ApplicationConfig.adstir_config.get("newtemp_footer");

		LinearLayout v = (LinearLayout)mRootView.findViewById(R.id.adstir_newtemp_footer);
        AdUtil.addnew_adstirview(getActivity(), v, ae);
	}

	//==============================================================================
	// action
	//==============================================================================
    /**
     * アクション：アクティビティを終了する
     */
    private void action_close() {

    	//メインアクティビティを表示
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // After a successful query, MainActivity gets DECO_SOURCE "NEW_TEMPLATES" and DECO_STRING
        // set to the resolved URL. With an empty mDecoStr it is opened with no extras.
        if(!(mDecoStr.isEmpty())) {
            intent.putExtra("DECO_SOURCE", "NEW_TEMPLATES");
            intent.putExtra("DECO_STRING", mDecoStr);
        }
        // CLEAR_TOP returns to an existing MainActivity in the task and removes the activities
        // above it, including this screen's host, instead of stacking a new main screen on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    /**
     * アクション：配信用URLからデコ情報を取得する
     */
    private String action_query_deco(String i_url) {

        // Cleared first so that a malformed URL or an I/O failure leaves it empty, and the close
        // that follows sends no deco extras.
        mDecoStr = "";

        HttpURLConnection http_conn = null;
        try {
            URL url = new URL(i_url);
            Log.v(TAG, "action_query_deco url=" + url);
            http_conn = (HttpURLConnection)url.openConnection();

            // get response code and the final url
            http_conn.getResponseCode();    // from URL.openConnection to this line, the connection establishment will occur if the URLConnection object is newly created.
            // After the response, getURL gives the address HttpURLConnection actually ended on
            // once it followed any redirects. A link that redirects once stores the redirect
            // target, not the tapped address. Any status code is accepted here.
            mDecoStr = http_conn.getURL().toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (http_conn != null) {
                // Done in finally so the connection is released on both the success path and the
                // error paths.
                http_conn.disconnect();
            }
        }

        Log.v(TAG, "action_query_deco mDecoStr=" + mDecoStr);

        return mDecoStr;
    }


	//==============================================================================
	// confirm
	//==============================================================================
    void confirm() {
        // Not cancelable. OK closes and keeps any resolved deco string; Cancel empties mDecoStr
        // first, so the main screen opens with no deco extras.
        AlertDialog.Builder bld = new AlertDialog.Builder(getActivity());
        bld.setIcon(android.R.drawable.ic_dialog_alert);
        bld.setTitle(R.string.newtemplate_dialog_title);
        bld.setMessage(R.string.newtemplate_dialog_message);
        bld.setCancelable(false);
        bld.setPositiveButton(
            android.R.string.ok,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	action_close();
                    dialog.dismiss();
                }
        });

        bld.setNegativeButton(
            android.R.string.cancel,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	mDecoStr = "";
                	action_close();
                    dialog.dismiss();
                }
        });

        bld.create().show();

    }

}
