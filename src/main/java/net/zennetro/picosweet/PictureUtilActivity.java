/*
 * Runs a pick-then-crop flow for a calling activity. It opens the camera or an album picker,
 * chosen by the PICTURE_SOURCE_TYPE extra, then passes the image to a crop activity and returns
 * the cropped file's Uri as its result. The camera file, the source Uri and the crop output file
 * are fields set step by step and saved in the instance state, because the activity can be
 * recreated while a child activity is in front. onActivityResult moves the flow on by request
 * code, and every non-OK result or exception ends it as a cancel.
 */
package net.zennetro.picosweet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

import net.zennetro.picosweet.util.BitmapUtil;
import net.zennetro.picosweet.util.ExifUtil;
import net.zennetro.picosweet.util.FileFactory;
import net.zennetro.picosweet.util.IntentFactory;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.util.RotateImageFile;

public class PictureUtilActivity extends Activity{
	private static final String TAG = "PictureUtilActivity";
	/**
	 * Request codes route each child activity's result to its step in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 100;
	private static final int REQUEST_ALBUM = 101;
	private static final int REQUEST_CROP_IMAGE = 102;
	File mPictureFile;	// カメラで利用するファイル
	/**
	 * Crop input: a file Uri for camera shots, or the Uri the album picker returned.
	 */
	Uri mPictureUri;
	/**
	 * Crop output file, created just before the crop starts; its Uri becomes the result.
	 */
	File mCropImgFile;
	FileFactory mFileFactory;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// フルスクリーンにする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// タイトルバーも消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mFileFactory = new FileFactory(this);
		// Any value other than CAMERA opens the album picker; on a first start the extra has to be
		// present, since type is dereferenced.
		String type = getIntent().getStringExtra("PICTURE_SOURCE_TYPE");
		// A recreated activity takes its files back and waits for the pending result.
		if(savedInstanceState != null){
			mPictureFile = (File)savedInstanceState.getSerializable("PICTURE_FILE");
			mPictureUri = savedInstanceState.getParcelable("PICTURE_URI");
			mCropImgFile = (File)savedInstanceState.getSerializable("CROP_IMG_FILE");
		// 撮影 or 選択
		} else if(type.equals("CAMERA")){
			action_cameraActivity();
		} else {
			action_albumActivity();
		}
	}
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// The keys match those read in onCreate; without them a recreated activity would lose the
		// camera file and crop target before their results arrive.
		outState.putSerializable("PICTURE_FILE", mPictureFile);
		outState.putParcelable("PICTURE_URI", mPictureUri);
		outState.putSerializable("CROP_IMG_FILE", mCropImgFile);
	}
	protected void onDestroy(){
		mPictureFile = null;
		mPictureUri = null;
		mCropImgFile = null;
		mFileFactory = null;
		super.onDestroy();
	}
	/**
	 * Flow is camera or album, then crop, then result. Any non-OK result or failed step cancels
	 * and finishes. st only records the branch taken for the final log.
	 */
	protected void onActivityResult(int i_requestCode, int i_resultCode, Intent i_data){
		super.onActivityResult(i_requestCode, i_resultCode, i_data);
		int st = 0;
		try{
			// Each branch needs the matching request code and RESULT_OK together; any other pair
			// falls through to the cancel branch.
			if(i_requestCode == REQUEST_CAMERA && i_resultCode == Activity.RESULT_OK){
				// カメラから元画像取得。
				st = 1;
				// ギャラリーに登録
				BitmapUtil.addGarally(mPictureFile, this);
				// The orientation is fixed before cropping, so the crop reads the already rotated
				// file.
				this.adjust_picture_orientation();
				this.action_cropImageActivity();
			}else if(i_requestCode == REQUEST_ALBUM && i_resultCode == Activity.RESULT_OK){
				// アルバムから元画像取得。
				st = 2;
				// Replaces mPictureUri with the picked image, so the crop reads the album choice.
				this.result_albumActivity(i_data);
				this.action_cropImageActivity();
			}else if(i_requestCode == REQUEST_CROP_IMAGE && i_resultCode == Activity.RESULT_OK){
				// 切り取ったファイルがある
				st = 3;
				// result_ok sets the crop file's Uri as the result before finish hands it back.
				this.result_ok();
				finish();
			}else{
				st = 4;
				// 中止された場合
				setResult(RESULT_CANCELED, null);
				finish();
			}
		}catch(Exception e){
			Log.e(TAG, "onActivityResult:" + e.toString());
			e.printStackTrace();
			// A failed step ends the flow as a cancel, so the caller is not left waiting.
			setResult(RESULT_CANCELED, null);
			finish();
		}
		// Runs on every path; after an exception, st shows which branch had started.
		Log.v(TAG, "onActivityResult:st=" + st);
	}
	// #############################################################################
	// activities
	// #############################################################################
	private void action_cameraActivity(){
		// The camera writes its shot to this file through the Uri; the same file is later rotated
		// and used as the crop source.
		mPictureFile = this.mFileFactory.cameraImage();
		mPictureUri = Uri.fromFile(mPictureFile);

		Log.i(TAG, "action_cameraActivity:" + mPictureUri);
		Intent intent = IntentFactory.camera(mPictureUri);
		this.startActivityForResult(intent, REQUEST_CAMERA);
	}
	private void action_albumActivity(){
		Intent intent = IntentFactory.album();
		this.startActivityForResult(intent, REQUEST_ALBUM);
	}
	// #############################################################################
	// android specific function
	// #############################################################################
	private void adjust_picture_orientation(){
		// Only an orientation of exactly 90 triggers a rotation, with the same file as both source
		// and target; any other value leaves the file as it is.
		int orientation = ExifUtil.getOrientation(mPictureUri);
		if(orientation == 90){
			RotateImageFile rif = new RotateImageFile(this);
			rif.rotate(mPictureFile, mPictureFile, orientation);
		}
	}
	// #############################################################################
	// processes
	// #############################################################################
	private void action_cropImageActivity(){
		IntentFactory intent_factory = new IntentFactory(this);
		// Each crop start makes a new target file, replacing any earlier one in the field.
		this.mCropImgFile = this.mFileFactory.cropImage();
		Intent intent = intent_factory.cropImage(mPictureUri, mCropImgFile);
		this.startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}
	// #############################################################################
	// activity result
	// #############################################################################
	private void result_albumActivity(Intent i_data){
		// Reads the picked Uri from the result intent, so a null i_data throws here and the flow
		// ends as a cancel.
		mPictureUri = i_data.getData();
		Log.i(TAG, "result_albumActivity:" + mPictureUri);
		// 向き情報取得
		int orientation = ExifUtil.getOrientation(mPictureUri);
		// The orientation is only logged; album images are not rotated before cropping.
		Log.v(TAG, "orientation=" + orientation);
	}
	private void result_ok(){
		Intent data = new Intent();
		// The caller reads this file Uri from the result intent's data.
		data.setData(Uri.fromFile(this.mCropImgFile));
		setResult(RESULT_OK, data);
	}
}
