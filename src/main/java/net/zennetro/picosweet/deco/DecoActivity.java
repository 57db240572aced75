/*
 * Shows the decoration screen for one photo: the photo URI and an optional deco string are read
 * from the launching intent, the photo is decoded into a bitmap, and a DecoFragment is placed in
 * the container, with getters exposing the bitmap, string, fragment and billing helper. The
 * activity also creates the BillingHelper, registers the shared helpers in SingletonContainer,
 * forwards activity results to billing, and releases billing and the bitmap in onDestroy.
 */
package net.zennetro.picosweet.deco;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ad_stir.AdstirTerminate;

import net.zennetro.picosweet.MyApplication;
import net.zennetro.picosweet.R;
import net.zennetro.picosweet.container.SingletonContainer;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.Log;

public class DecoActivity extends ActionBarActivity {
	
    private static final String TAG = "DecoActivity";
	private String mDecoString = "";
	private String mPictureUri = "";
	private Bitmap mPictureBmp;
	private BillingHelper mBillingHelper = null;
	private DecoFragment mFragment = null;
    /**
     * Google Analytics関連
     */
    @Override
    protected void onStart() {
        super.onStart();
        // タグの送信
        ((MyApplication)this.getApplication()).ga_send("DecoActivity");
    }
     
    @Override
    protected void onRestart() {
        super.onRestart();
        // タグの送信
        ((MyApplication)this.getApplication()).ga_send("DecoActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_deco);
        
        // Billing is enabled only when monthly pay is off; with false the helper skips setup and
        // every flow.
        mBillingHelper = new BillingHelper(this, ApplicationConfig.googleplay_publickey, !ApplicationConfig.isMonthlyPay);

        // Runs on every onCreate, replacing the registered DevicesHelper and NameUtil with new
        // instances.
        SingletonContainer.init(getApplicationContext());
        
		if (savedInstanceState == null) {
			// インテントデータの取得
			Intent intent = getIntent();
			// If the intent is null nothing is loaded and no fragment is added.
			if (intent != null) {
				// オリジナルの写真パスのURIの取得
				mPictureUri = getIntent().getStringExtra("PICTURE_URI");
				Log.i(TAG, "onCreate: PICTURE_URI : " + mPictureUri);
				// デコ済のデータ再編集の場合のデコレーション文字列の取得
				mDecoString = getIntent().getStringExtra("DECO_STRING");
				Log.i(TAG, "onCreate: DECO_STRING : " + mDecoString);

				// 写真用のビットマップの初期化
				picture_bitmap_init();
				DecoFragment_create();
			}
		} else {
			// On recreation the photo and deco string are read again from the same intent, and the
			// fragment manager has already restored the fragment.
			mPictureUri = getIntent().getStringExtra("PICTURE_URI");
			mDecoString = getIntent().getStringExtra("DECO_STRING");
			picture_bitmap_init();
			// Looks up the restored fragment instead of adding a second one on top of it.
			mFragment = (DecoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mFragment != null){
            mFragment = null;
        }
        AdstirTerminate.init(this);
        // Disposing stops billing callbacks that arrive after the activity is gone.
        mBillingHelper.dispose();
        // Recycled last; after this any holder of the getPictureBmp result has an unusable bitmap.
        picture_bitmap_despose();
    }

    
    @Override
    public void onResume() {
        super.onResume();
        AdstirTerminate.init(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

	private void DecoFragment_create() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		mFragment = DecoFragment.newInstanceFragment();
        transaction.add(R.id.container,mFragment);
        // Allowing state loss avoids an exception if the state was already saved, at the cost of
        // the add possibly being lost.
        transaction.commitAllowingStateLoss();
	}
	
	/**
	 * オリジナルの写真データ画像用ビットマップの作成
	 * 
	 */
	private void picture_bitmap_init() {
		// Reset first so any failure below leaves the bitmap null.
		mPictureBmp = null;

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Uri uri = Uri.parse(mPictureUri);
			String path = uri.getPath();
			// Only the path part of the URI is used, so it must name a readable file; decodeFile
			// returns null otherwise, getConfig then throws, and the catch leaves mPictureBmp
			// null.
			mPictureBmp = BitmapFactory.decodeFile(path, opts);
			Bitmap.Config bmpcfg=mPictureBmp.getConfig();
			Log.v(TAG, String.format("bmpcfg:%s", bmpcfg));
		} catch (Exception e) {
			Log.e(TAG, "picture_bitmap_init:" + e.toString());
		}
	}

	/**
	 * オリジナルの写真データ画像用ビットマップの削除
	 * 
	 */
	private void picture_bitmap_despose() {
		if (mPictureBmp != null) {
			mPictureBmp.recycle();
			mPictureBmp = null;
		}
	}

	public Bitmap getPictureBmp() {
		return mPictureBmp;
	}
	
	public String getDecoString() {
		return mDecoString;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only results the billing helper reports as handled skip the superclass; all others reach
    	// it as usual.
    	Log.v(TAG, String.format("onActivityResult : requestCode=%d, resultCode=%d",requestCode,resultCode));
    	
        // Pass on the activity result to the helper for handling
        if (mBillingHelper == null || !mBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // ActivityResultなどの共通処理のため
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    
    public BillingHelper getBillingHelper() {
    	return mBillingHelper;
    }
    
    public DecoFragment getDecoFragment(){
    	return mFragment;
    }
}
