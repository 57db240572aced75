/*
 * Applies or removes an image filter on the deco screen's selected images in the background,
 * showing a progress view meanwhile. onPreExecute shows the view, doInBackground runs doExecute
 * and keeps any exception in mException, and onPostExecute hides the view and sends the drawable
 * to doSuccess or doFailure. changeFilter and doSuccess walk mAddStickerList and
 * mDecoFragment.mMainEditView.mImages by the same index, so mImages must be at least as long as
 * the sticker list. Filter number 0 means take the filter off.
 */
package net.zennetro.picosweet.deco;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import net.zennetro.picosweet.entity.AddStickerEntity;
import net.zennetro.picosweet.util.FilterBox;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.view.GlassView;
import net.zennetro.picosweet.view.MainEditView;

import org.norneren.ps_imageprocessor.FilterManipulator;

public class FilterApiCallableTask extends AsyncTask<Void, Void, Drawable>{
	private final String TAG = "FilterApiCallableTask";
	private Activity mActivity = null;
	private ArrayList<AddStickerEntity> mAddStickerList = null;
	/**
	 * Requested filter id; 0 removes the filter, and doExecute then returns null without touching
	 * any image.
	 */
	private int mFilterNumber;

	private DecoFragment mDecoFragment = null;
	
	/**
	 * Written only in doInBackground and read in onPostExecute; AsyncTask makes that write visible
	 * on the UI thread.
	 */
	private Throwable mException = null;
	
	private View mProgressView = null;
	public FilterApiCallableTask(Activity i_activity, int i_res_id, ArrayList<AddStickerEntity> i_addStickerList, int i_filterNumber, DecoFragment i_decoFragment){
		mActivity = i_activity;
		
		mAddStickerList = i_addStickerList;
		mFilterNumber = i_filterNumber;
		mDecoFragment = i_decoFragment;
		
		// The id must name a GlassView in the activity's current layout: another view type throws
		// ClassCastException here, and a missing one leaves null, which fails in onPreExecute.
		mProgressView = (GlassView) mActivity.findViewById(i_res_id);
	}
	
	@Override
	protected void onPreExecute() {
		Log.v(TAG, "onPreExecute");
		super.onPreExecute();
		mProgressView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected Drawable doInBackground(Void... params) {
		Log.v(TAG, "doInBackground");
		Drawable _drawable = null;
		try {
			_drawable = doExecute(mActivity);
		}catch(Exception e){
			// Only Exception is caught; _drawable stays null because the assignment never
			// completes, so doFailure always receives null.
			mException = e;
		}
		return _drawable;
	}
	
	
	@Override
	protected void onPostExecute(Drawable i_result) {
		Log.v(TAG, "onPostExecute");
		mProgressView.setVisibility(View.GONE);
		
		// Failure is judged by mException, not by a null result, since a null drawable is a normal
		// outcome for filter 0 or for images that need no change.
		if(mException != null) {
			doFailure(mActivity, i_result);
		}else{
			doSuccess(mActivity, i_result);
		}
	}

	protected Drawable doExecute(Activity i_activity) {
		Log.v(TAG, "doExecute");
		return mFilterNumber == 0 ? null :  changeFilter(mFilterNumber);
	}

	
	/**
	 * Runs every sticker index through the filter and returns only the drawable of the last
	 * selected image that needed work, since earlier results are overwritten; an entry already
	 * carrying the same id is skipped. Example: index 0 selected with filter 3, index 1 unselected
	 * and unfiltered, request 3: index 0 is skipped and index 1 is not selected, so null comes
	 * back.
	 */
	private Drawable changeFilter(int i_filterId) {
		String _filterNamgeString = new FilterBox().getFilterNameString(i_filterId);
	    int _rawId = mActivity.getResources().getIdentifier(_filterNamgeString, "raw", mActivity.getPackageName());
	    Log.v(TAG, String.format("rawId = %d", _rawId));
		Drawable _drawable = null;
		
		FilterManipulator _filter;
		
		for(int i = 0 ; i < mAddStickerList.size(); i++){
			
			//すでにフィルター適用済みの画像
			if(mAddStickerList.get(i).pFilterFlg){
				//変更前に取ってきたやつが変更する値と異かる場合(適応し直し)
				if(mAddStickerList.get(i).addFilterId != i_filterId){
					_filter = new FilterManipulator(mActivity.getResources());
	        		MainEditView.Img _img = mDecoFragment.mMainEditView.mImages.get(i);
	    			if(_img.pSelectFlg){
	    				if(_img.flipFlg){
	    					Log.v(TAG, "img is flip");
						    // This path casts getTmpDrawable() to BitmapDrawable, so that drawable
						    // must be one; the flip is applied before filtering.
						    BitmapDrawable _bitmapDrawable2 = (BitmapDrawable) _img.getTmpDrawable();
						    Bitmap _bitmap2 = _bitmapDrawable2.getBitmap();
		        			_drawable = _filter.getFilterDrawable(mDecoFragment.mMainEditView.createFlippedDrawable(_bitmap2), i_filterId);
	    				}else{
	    					Log.v(TAG, "img is not flip");
	    					_drawable = _filter.getFilterDrawable(_img.getTmpDrawable(), i_filterId);
	    				}
	    			}
				}
				
			}else{
			   //まだなにも適応していない画像
				_filter = new FilterManipulator(mActivity.getResources());
    			MainEditView.Img _img = mDecoFragment.mMainEditView.mImages.get(i);
    			if(_img.pSelectFlg){
    				BitmapDrawable _bitmapDrawable = (BitmapDrawable) _img.getTmpDrawable();
		    		Bitmap _bitmap = _bitmapDrawable.getBitmap();
    				
    				if(_img.flipFlg){
    					Log.v(TAG, "img is flip");
					    _drawable = _filter.getFilterDrawable(mDecoFragment.mMainEditView.createFlippedDrawable(_bitmap), i_filterId);
					    
    				}else{
    					Log.v(TAG, "img is not flip");
    					_drawable = _filter.getFilterDrawable(_img.getTmpDrawable(), i_filterId);
    				}
		    		// Only the first filtering saves the unfiltered bitmap; the refilter branch
		    		// above never writes pOriginalPic, so the bitmap stored here is kept.
		    		mAddStickerList.get(i).pOriginalPic = _bitmap;
		    	}

			}
		}
		return _drawable;
	}

	protected void doSuccess(Activity i_activity, Drawable i_apiResult) {
		Log.v(TAG, "doSuccess");
		//フィルターを変更した場合
		if(i_apiResult != null){
			if(mFilterNumber != 0){
				for(int i = 0 ; i < mAddStickerList.size(); i++){
					// Only the selected image takes the filter, as in changeFilter and the branch
					// for a null result; deco_export reads it from the image.
					if(!mDecoFragment.mMainEditView.mImages.get(i).pSelectFlg){
						continue;
					}
					// The image id is set for every selected index, even when the entity already
					// has this filter and nothing else changes.
					mDecoFragment.mMainEditView.mImages.get(i).addFilterId = mFilterNumber;
					if(mAddStickerList.get(i).pFilterFlg){
						if(mAddStickerList.get(i).addFilterId != mFilterNumber ){
							mDecoFragment.afterFilteringDoSuccess(i_apiResult);
							mAddStickerList.get(i).addFilterId = mFilterNumber;
							mDecoFragment.filter_menu_current(i);
							mAddStickerList.get(i).pFilterFlg = true;
						}
					}else{
						mDecoFragment.afterFilteringDoSuccess(i_apiResult);
						mAddStickerList.get(i).addFilterId = mFilterNumber;
						mDecoFragment.filter_menu_current(i);
						mAddStickerList.get(i).pFilterFlg = true;
					}
				}
				//フィルターを外す
			}else{
				for(int i = 0 ; i < mAddStickerList.size(); i++){
					if(mAddStickerList.get(i).pFilterFlg){
						if(mAddStickerList.get(i).addFilterId != mFilterNumber ){
							mDecoFragment.afterFilteringDoSuccess(i_apiResult);
							// Removing a filter also writes id 0 to the edit view image.
							mDecoFragment.mMainEditView.mImages.get(i).addFilterId = mFilterNumber;
							mAddStickerList.get(i).addFilterId = mFilterNumber;
							mDecoFragment.filter_menu_current(i);
							mAddStickerList.get(i).pFilterFlg = true;
						}
					}else{
						mDecoFragment.afterFilteringDoSuccess(i_apiResult);
						mDecoFragment.mMainEditView.mImages.get(i).addFilterId = mFilterNumber;
						mAddStickerList.get(i).addFilterId = mFilterNumber;
						mDecoFragment.filter_menu_current(i);
						mAddStickerList.get(i).pFilterFlg = true;
					}
				}
			}
		}else if(mFilterNumber == 0){
			//結果がない時は選択中の画像を元の画像に戻す
			// A null result with a nonzero filter means the selected images already carry that
			// filter, so they are left as they are.
			for(int i = 0 ; i < mAddStickerList.size(); i++){
				if(mDecoFragment.mMainEditView.mImages.get(i).pSelectFlg){
					mDecoFragment.afterFilteringDoSuccess(mDecoFragment.mMainEditView.mImages.get(i).tmpDrawable);
					// Restoring also clears the image's flipFlg, so a later filter pass takes the
					// not-flipped path.
					mDecoFragment.mMainEditView.mImages.get(i).flipFlg = false;
					mDecoFragment.mMainEditView.mImages.get(i).addFilterId = mFilterNumber;
					mAddStickerList.get(i).addFilterId = mFilterNumber;
					mDecoFragment.filter_menu_current(i);
					// pFilterFlg stays true with id 0, so a later nonzero filter goes through the
					// refilter branch of changeFilter and keeps the first saved pOriginalPic.
					mAddStickerList.get(i).pFilterFlg = true;
				}
			}
		}
	}

	/**
	 * Only logs; the progress view is already hidden and no image or entity is changed.
	 */
	protected void doFailure(Activity i_activity, Drawable i_apiResult) {
		Log.e(TAG, "doFailure");
	}

}
