/*
 * Shows a full-screen splash and, once ApplicationConfig.SPLASH_TIME_OUT has passed, opens
 * MainActivity and finishes. onCreate reads the launching intent before starting the timer, so a
 * pico: link is already stored in decoShareString when the timer fires. mHandler posts mRunnable,
 * which calls on_timer; on_timer checks mKeepSplash and then show_main_activity passes the string
 * on as extras. onDestroy cancels the pending call.
 */
package net.zennetro.picosweet.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import net.zennetro.picosweet.MainActivity;
import net.zennetro.picosweet.MyApplication;
import net.zennetro.picosweet.R;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.util.StringUtil;

/**
 * アプリ起動時に表示するスプラッシュ画面クラス
 */
public class SplashActivity extends Activity {

    static final String TAG = "SplashActivity";

	/**
	 * Set only by set_decoShareString for a pico: link; otherwise it stays empty and no deco
	 * extras are sent.
	 */
	protected String decoShareString = "";
    /**
     * Once true, start_timer posts nothing and a call already posted returns from on_timer without
     * leaving the splash. Nothing in this class sets it back to false.
     */
    protected boolean mKeepSplash = false;

    /**
     * Created with the activity on the main thread, so the delayed runnable runs on that thread.
     */
    public Handler mHandler = new Handler();
    public Runnable mRunnable =
        new Runnable() {
            @Override
			public void run() {
            	on_timer();
			}
        };

	@Override
    protected void onStart(){
    	super.onStart();

    	// Flurry interface
    	if (Build.VERSION.SDK_INT <= 13) {
	    	// A Flurry session is started here only on API level 13 and below.
	    	FlurryAgent.onStartSession(this);
    	}

        // GA interface
        ((MyApplication)getApplication()).ga_send(TAG);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

        // GA interface
        ((MyApplication)getApplication()).ga_send(TAG);
	}

	@Override
    protected void onResume() {
        super.onResume();

        // Paired with deactivateApp in onPause so the app events logger sees each foreground
        // period.
        if (ApplicationConfig.facebook_enabled)
            AppEventsLogger.activateApp(this);
    }

	@Override
    protected void onPause() {
        super.onPause();

        if (ApplicationConfig.facebook_enabled)
            AppEventsLogger.deactivateApp(this);
    }

	@Override
    protected void onDestroy() {
        // A splash left before its timeout opens no main screen.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// Flurry event
        FlurryAgent.logEvent("showPage-splash");

        // 全画面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // アクションバー削除
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // レイアウトファイルから画面を構築
        setContentView(R.layout.activity_splash);

        // スプラッシュの呪文からデコ情報を取り出す
        set_decoShareString();

        // タイマー開始
        start_timer();
	}

    /**
     * method : スプラッシュのタイマースタート
     */
    public void start_timer() {
        if (!mKeepSplash) {
        	// With SPLASH_TIME_OUT set to 2000, for example, on_timer runs about two seconds after
        	// onCreate.
        	mHandler.postDelayed(mRunnable, ApplicationConfig.SPLASH_TIME_OUT);
        }
    }

    /**
     * method : スプラッシュのタイマー停止 (見かけ上のbackground)
     */
    public void stop_timer() {
    	// Leaves any posted runnable in place; when it runs, on_timer sees the flag and returns,
    	// so the splash stays on screen.
    	mKeepSplash = true;
    }

    /**
     * スプラッシュタイムアウト時に呼ばれる (Runnableから呼ばれる)
     */
    protected void on_timer(){

        // タイムアウト時にスプラッシュ画面の表示をしない場合
        if(mKeepSplash){
            return;
        }

        //スプラッシュ画面終了
        show_main_activity();
    }

    /**
     * メイン画面を表示する
     */
    protected void show_main_activity() {

        //アクティビティ(スプラッシュ)を終了させた後にメインアクティビティを表示
        Intent i = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TOP reuses an existing MainActivity in the task and removes
        // the activities above it. The finish call below then removes the splash itself.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Deco extras are added only when a shared string was taken from the launching intent; a
        // plain launch opens the main screen with none.
        if(!(decoShareString == null || decoShareString == "")){
        	i.putExtra("DECO_SOURCE", "DECO_SHARE");
        	i.putExtra("DECO_STRING", decoShareString);
            Log.i(TAG, String.format("show_main_activity decoShareString = %s", decoShareString));
        }
        startActivity(i);

        //アクティビティ(スプラッシュ)のfinish()を呼ぶ
        finish();
    }

    /**
     * method : SPNよりキャリア情報の取得
     */
	protected String get_carrier(){
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// The map below matches the operator name exactly, including case. Any other name,
		// including an empty one, returns "unknown", and three names map to short lowercase keys.
		String spn = tm.getSimOperatorName();
        Log.i(TAG, String.format("get_carrier:spn=%s", spn));

		HashMap<String, String> carrier_from_spn = new HashMap<String,String>();
		carrier_from_spn.put("SoftBank", "softbank");
		carrier_from_spn.put("NTT DOCOMO", "docomo");
		carrier_from_spn.put("au", "au");

		String carrier_name = carrier_from_spn.get(spn);
		if ( carrier_name == null ) { carrier_name = "unknown"; };
		return carrier_name;
	}

	/**
	 * SPLASH画面に投げられた呪文への対応
	 */
	protected void set_decoShareString(){
		Intent	intent	= getIntent();
		String	action	= intent.getAction();
		String	url		= "";
		//URLの取り出し
		Uri	uri	= intent.getData();

		if (uri != null){
			url	= uri.toString();
			Log.i(TAG, "set_decoShareString: url=" + url);
		}

		if (Intent.ACTION_VIEW.equals(action)) {
			if(url.startsWith("pico:")){
				decoShareString	= StringUtil.urldecode_if_urlencoded(url);
				Log.i(TAG, String.format("decoShareString = %s", decoShareString));

			}
			else if(url.equals("picosweet://greereward")){
			}
			else if(url.equals("picosweet://start")){
			}
		}
	}
}
