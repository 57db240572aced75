/*
 * Shows a stack of bitmap layers (a photo, added photos and stickers) in one View and lets the
 * user select, move, scale, rotate, flip, lock, reorder and delete them. Touch events go to
 * DragAndMultiTouchController, which calls back into getDraggableObjectAtPoint,
 * getPositionAndScale, setPositionAndScale and selectObject to find, read and move an Img. Each
 * Img keeps its center, scale, angle and an axis-aligned box that is used both as draw bounds and
 * as its hit area. Selection and lock flags live on each Img and are reported to DecoFragment,
 * whose mAddStickerList is swapped or trimmed at the same indices whenever mImages is reordered or
 * shortened. The handle is appended by initAllowDrawable; initSticker and initAddPhoto then insert
 * empty entries before it, and loadStickerImages or loadAddPhotoImage fill them at size minus 2.
 */
package net.zennetro.picosweet.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import net.zennetro.picosweet.R;
import net.zennetro.picosweet.container.SingletonContainer;
import net.zennetro.picosweet.controller.DragAndMultiTouchController;
import net.zennetro.picosweet.controller.DragAndMultiTouchController.MultiTouchObjectCanvas;
import net.zennetro.picosweet.controller.DragAndMultiTouchController.PointInfo;
import net.zennetro.picosweet.controller.DragAndMultiTouchController.PositionAndScale;
import net.zennetro.picosweet.deco.DecoFragment;
import net.zennetro.picosweet.helper.DevicesHelper;
import net.zennetro.picosweet.util.BitmapUtil;
import net.zennetro.picosweet.util.Log;

import org.norneren.ps_imageprocessor.FilterManipulator;

/**
 * Acts as the canvas side of DragAndMultiTouchController: the controller asks which Img is under a
 * touch, reads its position and scale, and writes the new values back through the methods below.
 */
public class MainEditView extends View implements
        MultiTouchObjectCanvas<MainEditView.Img> {
    private static final String TAG = "MainEditView";
	// The last entry is always the drag handle drawn next to the selected image.
	public ArrayList<Img> mImages = new ArrayList<Img>();
	/**
	 * Built with this view as its callback target; onTouchEvent hands it every MotionEvent.
	 */
	private DragAndMultiTouchController<Img> multiTouchController = new DragAndMultiTouchController<Img>(
			this);

	/**
	 * Copy of the controller's latest touch, read by Img.draw to pick the selected image's alpha
	 * and by the debug overlay.
	 */
	private PointInfo currTouchPoint = new PointInfo();

	/**
	 * When true, onDraw overlays circles at the touch points.
	 */
	private boolean mShowDebugInfo = false;

	/**
	 * Bit flags tested with &: the value 1 enables rotation and the value 2 enables separate X and
	 * Y scaling.
	 */
	private int mUIMode = UI_MODE_ROTATE;

	/**
	 * Default paint used only by the debug overlay.
	 */
	private Paint mLinePaintTouchPointCircle = new Paint();

	/**
	 * Must be set before drawing, touching, reordering or deleting, because those paths call it
	 * without a null check.
	 */
	private DecoFragment decoFragment;

    /**
     * trackballClicked cycles the mode through 1, 2 and 0, so these constants act as single bits.
     */
    private static final int UI_MODE_ROTATE = 1;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

	/**
	 * Its device width, minus 20, serves as the side of the square that photos are fitted into and
	 * centered in.
	 */
	private DevicesHelper deviceHelper;


    public MainEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        // The helper comes from the shared SingletonContainer and not from the Context.
        deviceHelper = SingletonContainer.getInstance(DevicesHelper.class);
	}

	public MainEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainEditView(Context context) {
		this(context, null);
	}

	/**
	 * The new Img stores only the bitmap size; its drawable stays null until one of the load
	 * methods runs.
	 */
	public void init(Context context, Bitmap tempBitmap) {
		mImages.add(new Img(tempBitmap));
	}

	/**
	 * Inserts just before the last entry so that the handle stays last; on an empty list it simply
	 * appends.
	 */
	public void initSticker(Context context, Bitmap tempBitmap) {
		if (mImages.size() == 0) {
			mImages.add(new Img(tempBitmap));
		} else {
			mImages.add(mImages.size() - 1, new Img(tempBitmap));
		}
	}

	/**
	 * Requires at least one entry, the handle; on an empty list add at index -1 throws
	 * IndexOutOfBoundsException.
	 */
	public void initAddPhoto(Context context, Bitmap tempBitmap) {
		mImages.add(mImages.size() - 1, new Img(tempBitmap));
	}

	/**
	 * Appends at the end, unlike initSticker, so the new entry goes after anything already in the
	 * list.
	 */
	public void initFromTemplate(Context context, Bitmap tempBitmap) {
		mImages.add(new Img(tempBitmap));
	}

	public void setDecoFragment(DecoFragment tmpDecoFragment) {
		decoFragment = tmpDecoFragment;
	}

	public void initAllowDrawable_(Context context) {

	};

	/**
	 * The handle has to be added after the base image so that it ends up last; later stickers are
	 * inserted in front of it. loadForAllow marks it with allowPoint.
	 */
	public void initAllowDrawable(Context context) {
		Bitmap bitmap = BitmapUtil.convertToBitmapFromResourceUsingBitmapWidth(
				R.drawable.deco_handle, getResources());
		mImages.add(new Img(bitmap));
		mImages.get(mImages.size() - 1).loadForAllow(bitmap, getResources(), bitmap.getWidth(), bitmap.getHeight());
	}

	/**
	 * Fills the entry at size minus 2, the one initSticker inserted before the handle, selects it
	 * and clears the flag on every other entry, the handle included.
	 */
	public void loadStickerImages(Context context, Bitmap bitmap, String stickerId, boolean isFilterdLock) {
		Resources res = context.getResources();
		int target = mImages.size() - 2;

		mImages.get(target).load(bitmap, res, bitmap.getWidth(), bitmap.getHeight(), stickerId, isFilterdLock);
		mImages.get(target).pSelectFlg = true;
		for(int i = 0; i < mImages.size(); i++){
			if(i == target){
			}else{
				mImages.get(i).pSelectFlg = false;
			}
		}
		
	}

	/**
	 * Loads into the last entry, clamped to index 0 when the list is empty.
	 */
	public void loadImagesFormTemplate(Context context, Bitmap bitmap,
			int angle, int centerX, int centerY, int scaleX, int scaleY,
			int width, int height, int filterId, String stickerId, boolean flipFlg, boolean i_isFilterLock, boolean i_editable) {
		Resources res = context.getResources();
		int target = mImages.size() - 1;

		Log.d(TAG, String.format("mImage size = %d", mImages.size()));
		Log.v(TAG, "PhotoS kita loadImageFromTemplate");
		Log.d(TAG, String.format("mImage size () = %d", target));

		if (target < 0) {
			target = 0;
		}
		
		int tempWidth = width;
		int tempHeight = height;
		// Keeps the bitmap's aspect ratio inside the given box. For example, a 300x600 bitmap with
		// width and height of 400 gives tempWidth 400*300/600 = 200 and tempHeight 400. A square
		// bitmap keeps both values.
		if(bitmap.getWidth() < bitmap.getHeight()){
			tempWidth = (int)((tempHeight * 1.0f * bitmap.getWidth()) / bitmap.getHeight());	
		}else if(bitmap.getHeight() < bitmap.getWidth()){
			tempHeight = (int)((tempWidth * 1.0f * bitmap.getHeight()) / bitmap.getWidth());
		}
		
		mImages.get(target)
				.loadForTemplate(bitmap, res, tempWidth, tempHeight, angle, centerX, centerY,
						scaleX, scaleY, filterId, stickerId, flipFlg, i_isFilterLock, i_editable);

	}

	/**
	 * Fits the bitmap into a square of device width minus 20. On a 1080-pixel-wide device the
	 * square is 1060, so a 2000x1000 bitmap becomes 1060x530. It always loads index 0 and sets its
	 * flag without clearing the flags of other entries.
	 */
	public void loadPhotoImage(Context context, Bitmap bitmap) {
		int width = deviceHelper.getDeviceWidth() - 20;
		int height = deviceHelper.getDeviceWidth() - 20;
		if(bitmap.getWidth() < bitmap.getHeight()){
			width = (int) ((height * 1.0f * bitmap.getWidth()) / bitmap.getHeight());		
		}else if(bitmap.getHeight() < bitmap.getWidth()){
			height = (int) ((width * 1.0f * bitmap.getHeight()) / bitmap.getWidth());
		}
		Resources res = context.getResources();
		int target = 0;
		mImages.get(target).load(bitmap, res, width, height, "", false);
		mImages.get(target).pSelectFlg = true;
		Log.d(TAG, String.format("loadPhotoImage:mImages w*h=%d*%d",mImages.get(0).width, mImages.get(0).height));

	}

	/**
	 * Uses the same square fit as loadPhotoImage, but fills size minus 2, the slot that
	 * initAddPhoto inserted before the handle.
	 */
	public void loadAddPhotoImage(Context context, Bitmap bitmap) {
		int width = deviceHelper.getDeviceWidth() - 20;
		int height = deviceHelper.getDeviceWidth() - 20;
		if(bitmap.getWidth() < bitmap.getHeight()){
			width = (int) ((height * 1.0f * bitmap.getWidth()) / bitmap.getHeight());		
		}else if(bitmap.getHeight() < bitmap.getWidth()){
			height = (int) ((width * 1.0f * bitmap.getHeight()) / bitmap.getWidth());
		}		Resources res = context.getResources();
		int target = mImages.size() - 2;

		mImages.get(target).load(bitmap, res, width, height, "", false);
		mImages.get(target).pSelectFlg = true;
		for(int i = 0; i < mImages.size(); i++){
			if(i == target){
			}else{
				mImages.get(i).pSelectFlg = false;
			}
		}
		
	}

	/**
	 * Replaces the shown drawable of every selected entry; tmpDrawable and the stored size stay as
	 * they are.
	 */
	public void changeImage(Context context, Drawable bitmap) {
		for (int i = 0; i < mImages.size(); i++) {
			Img img = mImages.get(i);
			if (img.pSelectFlg == true) {
				img.drawable = bitmap;
			}
		}
	}

	/**
	 * The loop keeps overwriting the result, so it returns the drawable of the last entry, or null
	 * when the list is empty.
	 */
	public Drawable getLoadImage() {
		Drawable drawable = null;
		for (int i = 0; i < mImages.size(); i++) {
			Img img = mImages.get(i);
			drawable = img.drawable;
		}
		return drawable;
	}

	/**
	 * Mirrors the current drawable, so any filter already applied is kept, and toggles flipFlg to
	 * match. The cast requires a BitmapDrawable.
	 */
	public void setFlip() {
		for (int i = 0; i < mImages.size(); i++) {
			Img img = mImages.get(i);
			if (img.pSelectFlg == true) {
			    img.flipFlg = !img.flipFlg;
				Bitmap bitmap = ((BitmapDrawable) mImages.get(i).drawable)
						.getBitmap();

				Matrix matrix = new Matrix();
				// A scale of -1 on X mirrors the bitmap left to right; createBitmap produces a new
				// bitmap and leaves the source as it was.
				matrix.preScale(-1, 1);

				Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, false);

				mImages.get(i).drawable = new BitmapDrawable(getResources(),
						flippedBitmap);

			}
		}
	}

	/**
	 * Same horizontal mirror as setFlip, wrapped in a BitmapDrawable for this view's resources.
	 */
	public Drawable createFlippedDrawable(Bitmap beforeFlip) {

		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		Bitmap flippedBitmap = Bitmap.createBitmap(beforeFlip, 0, 0,
				beforeFlip.getWidth(), beforeFlip.getHeight(), matrix, false);
		return new BitmapDrawable(getResources(), flippedBitmap);

	}

	/**
	 * Returns the mirrored bitmap itself; loadForTemplate uses it when a template entry is
	 * flipped.
	 */
	public Bitmap doFlip(Bitmap beforeFlip) {

		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		return Bitmap.createBitmap(beforeFlip, 0, 0,
				beforeFlip.getWidth(), beforeFlip.getHeight(), matrix, false);

	}

	/**
	 * Only the drawables are dropped; the entries, their positions and the list size stay.
	 */
	public void unloadImages() {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			mImages.get(i).unload();
		}
	}

	public void goDownSticker() {
		int selectedIndex = -1;
		int fromindex;
		int toindex;
		Img tempFrom;
		Img tempTo;
		boolean lockFlg = false;

		// The search starts at 1, since the bottom entry cannot go down. With no selection
		// above it, selectedIndex stays -1 and nothing moves.
		for (int i = 1; i < mImages.size() - 1; i++) {
			Img img = mImages.get(i);
			if (img.pSelectFlg == true) {
				Log.v(TAG, String.format("i = %d", i));
				selectedIndex = i;
				tempFrom = img;
				fromindex = i;
				tempTo = mImages.get(i - 1);
				toindex = i - 1;

				// The higher index is removed first, so toindex still points at the neighbor. For
				// [A,B,C,H] with B selected: remove 1 gives [A,C,H], remove 0 gives [C,H],
				// add(0,B) gives [B,C,H], and add(1,A) gives [B,A,C,H].
				mImages.remove(fromindex);
				mImages.remove(toindex);

				mImages.add(toindex, tempFrom);
				mImages.add(fromindex, tempTo);
				// Swaps the same indices in the fragment's sticker list, so both lists stay in the
				// same order.
				Collections.swap(decoFragment.mAddStickerList, fromindex, toindex);

			    lockFlg = img.filterLockFlg;
				
				break;

			}

		}
		if (selectedIndex < 0) {
			return;
		}
		
		// The list is reported with the selection already moved one step down. selectedIndex - 1 is the new
		// index of the moved image.
		decoFragment.ChangeSelectFlgTrue(selectedIndex - 1, mImages.size(), lockFlg, true);
		
		// Clears every flag except the handle's, and then selects only the moved image at its new
		// index.
		for (int i = 0; i < mImages.size() - 1; i++) {
			Img img = mImages.get(i);
			img.pSelectFlg = false;
		}

		Log.d(TAG, String.format("size = %d", mImages.size()));

		mImages.get(selectedIndex - 1).pSelectFlg = true;
		invalidate();
	}

	/**
	 * The loop stops before the handle, so the handle cannot be deleted. Without a selection
	 * nothing is removed, but the view still redraws.
	 */
	public void deleteSelectedObject() {

		for (int i = 0; i < mImages.size() - 1; i++) {
			Img img = mImages.get(i);
			if (img.pSelectFlg == true) {
				mImages.remove(i);
				// Removes the same index from the fragment's list to keep the two lists aligned.
				decoFragment.mAddStickerList.remove(i);
				break;
			}

		}
		
		invalidate();

	}

	public void goUpSticker() {
		int selectedIndex = -1;
		int fromindex;
		int toindex;
		Img tempFrom;
		Img tempTo;
		boolean lockFlg = false;

		// The bound of size minus 2 leaves out the image just below the handle, so the top image
		// can never be swapped past the handle.
		for (int i = 0; i < mImages.size() - 2; i++) {
			Img img = mImages.get(i);
			if (img.pSelectFlg == true) {
				Log.v(TAG, String.format("i = %d", i));
				Log.v(TAG, String.format("judge = %b", img.pSelectFlg));
				selectedIndex = i;
				tempFrom = img;
				fromindex = i;
				tempTo = mImages.get(i + 1);
				toindex = i + 1;

				// Here toindex is the higher index, so it is removed first. For [A,B,C,H] with A
				// selected the steps give [A,C,H], [C,H], [B,C,H] and finally [B,A,C,H].
				mImages.remove(toindex);
				mImages.remove(fromindex);

				mImages.add(fromindex, tempTo);
				mImages.add(toindex, tempFrom);
				Collections.swap(decoFragment.mAddStickerList, fromindex, toindex);

			    lockFlg = img.filterLockFlg;
				
				break;

			}

		}
		// The top image or no selection leaves selectedIndex at -1, and nothing moves.
		if (selectedIndex < 0) {
			return;
		}
		
		// Reports the moved image at its new index, one above where it was.
		decoFragment.ChangeSelectFlgTrue(selectedIndex + 1, mImages.size(), lockFlg, true);
		
		for (int i = 0; i < mImages.size() - 1; i++) {
			Img img = mImages.get(i);
			img.pSelectFlg = false;
		}

		mImages.get(selectedIndex + 1).pSelectFlg = true;
		invalidate();
	}

	// Toggles the lock state of the selected image.
	public void lockObject() {
		// The loop covers every entry and also updates the fragment's lock button for each
		// selected one.
		for (int i = 0; i < mImages.size(); i++) {
			Img img = mImages.get(i);
			if (img.pSelectFlg == true && img.pLockFlg == false) {
				img.pLockFlg = true;
				decoFragment.center_lock_button_on();
			} else if (img.pSelectFlg == true && img.pLockFlg == true) {
				img.pLockFlg = false;
				decoFragment.center_lock_button_off();
			}
		}
		invalidate();
	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Entries are drawn in list order, so a later entry is painted over an earlier one, and
		// the handle (the last entry) is skipped in this pass.
		int n = mImages.size();

		boolean anySelected = false;

		for (int i = 0; i < n - 1; i++) {
			Img img = mImages.get(i);
			img.draw(canvas, i);
		}

		for (int i = 0; i < n - 1; i++) {
			Img img = mImages.get(i);
			if (img.pSelectFlg == true) {
				anySelected = true;
				break;
			}

		}

		// With no image selected, the fragment is told index 0 with both flags false.
		if (anySelected == false) {
			decoFragment.ChangeSelectFlgTrue(0, mImages.size(), false, false);
		}

		// The loop includes the last entry. Each selected image places the handle, which is always
		// the last element. The handle's hit box is cleared first, so it can be grabbed only where
		// drawAllow shows it in this frame.
		Img handle = mImages.get(n - 1);
		handle.minX = handle.maxX = handle.minY = handle.maxY = Float.NaN;
		for (int i = 0; i < n; i++) {
			Img img = mImages.get(i);
			if (img.pSelectFlg == true) {
				mImages.get(mImages.size() - 1).drawAllow(canvas, img.maxX,
						img.minX, img.maxY, img.minY, img.angle,
						img.pSelectFlg, img.pLockFlg, img.centerX, img.centerY);
			}
		}

		if (mShowDebugInfo)
			drawMultitouchDebugMarks(canvas);
	}

	public void trackballClicked() {
		// Cycles 1 to 2 to 0 to 1. Mode 0 allows neither rotation nor separate X and Y scaling,
		// and mode 2 allows separate scaling without rotation.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	/**
	 * Draws at most two touch circles, with a radius of 50 plus pressure times 80 (a pressure of
	 * 0.5 gives 90), and a line between them when both are present.
	 */
	private void drawMultitouchDebugMarks(Canvas canvas) {
		if (currTouchPoint.isDown()) {
			int pointerCount = currTouchPoint.getNumTouchPoints();
			float[] xVals = currTouchPoint.getXs();
			float[] yVals = currTouchPoint.getYs();
			float[] pressureVals = currTouchPoint.getPressures();
			int n = pointerCount;
			if (n > 2) {
				n = 2;
			}
			for (int i = 0; i < n; i++) {
				float x = xVals[i];
				float y = yVals[i];
				float p = pressureVals[i];
				canvas.drawCircle(x, y, 50 + p * 80, mLinePaintTouchPointCircle);
			}
			if (n == 2) {
				canvas.drawLine(xVals[0], yVals[0], xVals[1], yVals[1],
						mLinePaintTouchPointCircle);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		Log.v(TAG, "call onTouchEvent");
		// The controller calls back into getDraggableObjectAtPoint, getPositionAndScale and
		// setPositionAndScale while it handles the event.
		return multiTouchController.onTouchEvent(event);
	}


	/**
	 * Scans from the last entry down, so the topmost hit wins and the handle is tested first. Each
	 * containsPoint call also sets the controller's drag flag, so that flag ends up matching the
	 * last entry tested.
	 */
	public Img getDraggableObjectAtPoint(PointInfo pt) {
		Log.v(TAG, "getDraggableObjectAtPoint");
		float x = pt.getX();
		float y = pt.getY();
		int n = mImages.size();
		for (int i = n - 1; i >= 0; i--) {
			Img im = mImages.get(i);
			if (im.containsPoint(x, y)) {

			    Log.v(TAG, String.format("photoview x = %f", x));
			    Log.v(TAG, String.format("photoview y = %f", y));


		        // A hit on the handle returns the selected image and gives the controller that
		        // image's center as the pivot for getPositionAndScaleAllowDrag. With no selection
		        // the loop breaks and null is returned.
		        if (im.allowPoint) {
					// The handle was touched: drag the currently selected image.
					for(int j = 0; j < mImages.size(); j++){
						Img image = mImages.get(j);
						if(image.pSelectFlg == true){
						    Log.v(TAG, String.format("img center x = %f", image.centerX));
						    Log.v(TAG, String.format("img center y = %f", image.centerY));

							multiTouchController.setCenterX(image.centerX);
							multiTouchController.setCenterY(image.centerY);
							return image;					
						}
					}
					break;

		    } else {
		    	Log.v(TAG, "im allow point is false");

		        // A locked image becomes the only selection but null is returned, so the
		        // controller has nothing to move.
		        if (im.pLockFlg) {
		        	for(int j = 0; j < mImages.size(); j++){
			            mImages.get(j).pSelectFlg = false;

		        	}
		        	im.pSelectFlg = true;
			        isInvalidateStrokeAllow = true;

		        	decoFragment.center_lock_button_on();
		    		invalidate();
		    		return null;
		        	
		        } else {
		        	decoFragment.center_lock_button_off();
		    		invalidate();

		    		
		        	isInvalidateStrokeAllow = true;

		    		// Touching an image that is already selected deselects it and hides the
		    		// outline, but it is still returned and can be dragged. Otherwise every flag
		    		// is cleared, this image is selected, and its index i is reported.
		    		for(int j = 0; j < mImages.size(); j++){
		    			Img image = mImages.get(j);
		    			if(image.pSelectFlg == true && image.equals(im)){
		    				Log.v(TAG, "object is equal");
		    				image.pSelectFlg = false;
				        	isInvalidateStrokeAllow = false;
				    		invalidate();
				    		return image;
		    				
		    			}else{
		    				mImages.get(j).pSelectFlg = false;
		    			}
		    		}
				        im.pSelectFlg = true;
						decoFragment.ChangeSelectFlgTrue(i, mImages.size(), im.filterLockFlg, true);
					    return im;
				        
                }

                }

			}else{
				// A missed entry hides the outlines; the scan then continues to the entries below.
				isInvalidateStrokeAllow = false;
				invalidate();
			}
		}
		return null;
	}

	/**
	 * When true, draw outlines selected or locked images and drawAllow shows the handle; when
	 * false, neither appears.
	 */
	private boolean isInvalidateStrokeAllow = false;

	public void setRemoveStrockAllow() {
		isInvalidateStrokeAllow = false;
		invalidate();
	}

	public void setInvalidateStrockAllow() {
		isInvalidateStrokeAllow = true;
		invalidate();
	}

	/**
	 * Selects the topmost loaded entry that is not the handle, without clearing the flags of other
	 * entries.
	 */
	public void setSelectFlg_at_Top() {

		for (int i = mImages.size() - 1; i >= 0; i--) {
			Img img = mImages.get(i);
			if (img.drawable != null && !img.allowPoint) {
				img.pSelectFlg = true;
				break;
			}
		}

	}

	/**
	 * Only records the touch point that draw reads for the selected image's alpha; obj is only
	 * logged.
	 */
	public void selectObject(Img obj, PointInfo touchPoint) {
		if (obj == null) {
			Log.v(TAG, "selectObject img is null");
		} else {
			Log.v(TAG, "selectObject img is not null");
		}

		currTouchPoint.set(touchPoint);
		invalidate();
	}

	public void getPositionAndScale(Img obj,
			PositionAndScale objPosAndScaleOut) {
		// A locked image leaves the output unchanged. In uniform mode the two scales are averaged,
		// so scaleX 1.2 and scaleY 0.8 give 1.0.
		if (!obj.pLockFlg) {
			objPosAndScaleOut
					.set(obj.getCenterX(), obj.getCenterY(),
							(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (obj
									.getScaleX() + obj.getScaleY()) / 2,
							(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
							obj.getScaleX(), obj.getScaleY(),
							(mUIMode & UI_MODE_ROTATE) != 0, obj.getAngle());
		}

	}

	/**
	 * Same as getPositionAndScale, but the position is the pivot that getDraggableObjectAtPoint
	 * stored in the controller when the handle was hit.
	 */
	public void getPositionAndScaleAllowDrag(Img obj,
			PositionAndScale objPosAndScaleOut) {
		if (!obj.pLockFlg) {
			objPosAndScaleOut.set(multiTouchController.getCenterX(), multiTouchController.getCenterY(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (obj
							.getScaleX() + obj.getScaleY()) / 2,
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
					obj.getScaleX(), obj.getScaleY(),
					(mUIMode & UI_MODE_ROTATE) != 0, obj.getAngle());
		}

	}

	public boolean setPositionAndScale(Img img, PositionAndScale newImgPosAndScale,
			PointInfo touchPoint) {

		// The touch point is recorded only for unlocked images, but setPos runs for both. It
		// always returns true, so the view always redraws.
		if (!img.pLockFlg) {
			currTouchPoint.set(touchPoint);
		}
		
		boolean ok = img.setPos(newImgPosAndScale);
		if (ok) {
			invalidate();
		}
		return ok;

	}

	public boolean setPositionAndScale(Img img,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint, float currentPtX, float currentPtY) {

		Log.d(TAG, "PhotoSortView setPositionAndScale got here got here got here got here");
        if (!img.pLockFlg) {
			currTouchPoint.set(touchPoint);
		}
		// This variant keeps the image's own center and changes only its scale and angle, which
		// handle drags rely on.
		boolean ok = img.setPos(newImgPosAndScale, touchPoint.getX(), touchPoint.getY());
		if (ok) {
			invalidate();
		}

		return ok;

	}

	/**
	 * One layer: the bitmap, the drawable as shown, its transform and its flags. The handle is an
	 * Img with allowPoint set.
	 */
	public class Img {

		public Drawable drawable;
		/**
		 * Holds the bitmap as loaded, with no flip or filter.
		 */
		public Drawable tmpDrawable;
		public boolean flipFlg;
		public int addFilterId;
		public String addStickerId;
		/**
		 * Raw pixel size of the bitmap, which can differ from the on-screen width and height
		 * below.
		 */
		public int bitmapWidth;
		public int bitmapHeight;

		/**
		 * On-screen size at a scale of 1, in pixels, which setPos multiplies by the scale.
		 */
		public int width;
		public int height;
		public float centerX;
		public float centerY;
		public float scaleX;
		public float scaleY;
		public float angle;
		
		/**
		 * Axis-aligned box derived from center, size and scale, not from the angle. It is both the
		 * draw bounds, before the canvas is rotated, and the hit area; for the handle, drawAllow
		 * rebuilds it.
		 */
		public float minX;
		public float maxX;
		public float minY;
		public float maxY;
		public boolean pSelectFlg;
		public boolean pLockFlg;
		public boolean filterLockFlg;
		public boolean mEditable = true;
		

		/**
		 * Cleared by the first load, after which loadForTemplate applies the screen-margin
		 * pull-back.
		 */
		private boolean firstLoad = true;

		/**
		 * True only for the handle; it makes containsPoint enable a handle drag.
		 */
		private boolean allowPoint;
		private static final float SCREEN_MARGIN = 100;

		/**
		 * Stores only the bitmap size; the drawable stays null until a load method runs.
		 */
		public Img(Bitmap bitmap) {
			storeBitmapSize(bitmap);
		}

		private void storeBitmapSize(Bitmap bitmap) {

			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
		}

		public void loadForTemplate(Bitmap bitmap, Resources res, int tmpWidht, int tmpHeight, int angle, int centerX, int centerY, int scaleX, int scaleY, int filterId , String stickerId , boolean flipFlg ,
				boolean i_isFilterLock, boolean i_editable) {
			// The flip is applied before the filter, and tmpDrawable keeps the plain bitmap.
			storeBitmapSize(bitmap);
			if (flipFlg) {
				Bitmap flippedBitmap = doFlip(bitmap);
				drawable = new BitmapDrawable(res, flippedBitmap);
			} else {
				drawable = new BitmapDrawable(res, bitmap);
			}
			tmpDrawable = new BitmapDrawable(res, bitmap);
			allowPoint = false;
			addStickerId = stickerId;
			if (drawable != null) {
				Log.v(TAG, "drawable is not null");
				Log.d(TAG,
						String.format("drawable width = %d",
								drawable.getIntrinsicWidth()));
				Log.d(TAG,
						String.format("drawable height = %d",
								drawable.getIntrinsicHeight()));
			} else {
				Log.v(TAG, "drawable is null");
			}
			width = tmpWidht;
			height = tmpHeight;
			// degrees to radians
			this.angle = angle * 0.0174532925f;
			this.centerX = centerX;
			this.centerY = centerY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			
			addFilterId = filterId;
			
			this.flipFlg = flipFlg;
			this.filterLockFlg = i_isFilterLock;
			this.mEditable = i_editable;

			// A filter id of 0 means no filter; otherwise the possibly flipped drawable is
			// replaced by its filtered version.
			if (addFilterId != 0) {
				FilterManipulator filter = new FilterManipulator(getResources());
				this.drawable = filter.getFilterDrawable(drawable, addFilterId);
			}

			float _x, _y;
			
			if (firstLoad) {
				_x = this.centerX;
				_y = this.centerY;
				firstLoad = false;
			} else {
				_x = this.centerX;
				_y = this.centerY;
				// On reload, an image whose box lies fully beyond a 100-pixel margin is pulled
				// back inside. The edges are taken from the bitmap size stored by storeBitmapSize.
				if (maxX < SCREEN_MARGIN) {
					_x = SCREEN_MARGIN;
				} else if (minX > bitmapWidth - SCREEN_MARGIN) {
					_x = bitmapWidth - SCREEN_MARGIN;
				}
				if (maxY < SCREEN_MARGIN) {
					_y = SCREEN_MARGIN;
				} else if (minY > bitmapHeight - SCREEN_MARGIN) {
					_y = bitmapHeight - SCREEN_MARGIN;
				}
			}
			
			// Sets the box from the loaded center, scale and angle.
			setPos(_x, _y, this.scaleX, this.scaleY, this.angle);
		}
		/**
		 * Resets the transform: the image is centered in the square at scale 1 and angle 0. On a
		 * 1080-pixel-wide device the center is (530, 530).
		 */
		public void load(Bitmap bitmap, Resources res, int tmpWidht, int tmpHeight, String stickerId, boolean isFilterLock) {
			storeBitmapSize(bitmap);
			drawable = new BitmapDrawable(res, bitmap);
			tmpDrawable = new BitmapDrawable(res, bitmap);
			allowPoint = false;
			addStickerId = stickerId;
			filterLockFlg = isFilterLock;
			if (drawable != null) {
				Log.v(TAG, "drawable is not null");
				Log.d(TAG,
						String.format("drawable width = %d",
								drawable.getIntrinsicWidth()));
				Log.d(TAG,
						String.format("drawable height = %d",
								drawable.getIntrinsicHeight()));
			} else {
				Log.v(TAG, "drawable is null");
			}
			width = tmpWidht;
			height = tmpHeight;
			if (firstLoad) {
				firstLoad = false;
			}

			this.setPos((MainEditView.this.deviceHelper.getDeviceWidth() - 20) / 2,
					(MainEditView.this.deviceHelper.getDeviceWidth() - 20) / 2, 1.0f, 1.0f, 0.0f);
		}

		/**
		 * Like load, but marks the entry as the handle and leaves the sticker id and filter lock
		 * unchanged.
		 */
		public void loadForAllow(Bitmap bitmap, Resources res, int tmpWidht, int tmpHeight) {
			storeBitmapSize(bitmap);
			drawable = new BitmapDrawable(res, bitmap);
			allowPoint = true;
			if (drawable != null) {
				Log.v(TAG, "drawable is not null");
				Log.d(TAG,
						String.format("drawable width = %d",
								drawable.getIntrinsicWidth()));
				Log.d(TAG,
						String.format("drawable height = %d",
								drawable.getIntrinsicHeight()));
			} else {
				Log.v(TAG, "drawable is null");
			}
			width = tmpWidht;
			height = tmpHeight;
			if (firstLoad) {
				firstLoad = false;
			}
			this.setPos((MainEditView.this.deviceHelper.getDeviceWidth() - 20) / 2,
					(MainEditView.this.deviceHelper.getDeviceWidth() - 20) / 2, 1.0f, 1.0f, 0.0f);
		}

		public void unload() {
			drawable = null;
		}

		/**
		 * In uniform mode the single scale is used for both axes; in anisotropic mode each axis
		 * keeps its own.
		 */
		public boolean setPos(PositionAndScale newImgPosAndScale) {
			return setPos(newImgPosAndScale.getXOff(),
					newImgPosAndScale.getYOff(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale
							.getScaleX() : newImgPosAndScale.getScale(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale
							.getScaleY() : newImgPosAndScale.getScale(),
					newImgPosAndScale.getAngle());
		}

		/**
		 * Passes the image's current center instead of the controller's offsets, so only scale and
		 * angle change.
		 */
		public boolean setPos(PositionAndScale newImgPosAndScale, float currentPtX, float currentPtY) {
			Log.d(TAG, String.format("centerX = %f", centerX));
			Log.d(TAG, String.format("centerY = %f", centerY));

			return setPos(
					centerX,
					centerY,
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale
							.getScaleX() : newImgPosAndScale.getScale(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale
							.getScaleY() : newImgPosAndScale.getScale(),
					newImgPosAndScale.getAngle(), currentPtX, currentPtY);
		}

		private boolean setPos(float centerX, float centerY, float scaleX,
				float scaleY, float angle) {
			Log.v(TAG, "call setPos");
			// width / 2 is integer division, so a width of 101 counts as 100 at scale 1. With
			// width 200, scale 1.5 and center X 300, the box runs from 150 to 450.
			final float ws = (width / 2) * scaleX;
			final float hs = (height / 2) * scaleY;
			float newMinX = centerX - ws;
			float newMinY = centerY - hs;
			float newMaxX = centerX + ws;
			float newMaxY = centerY + hs;
			this.centerX = centerX;
			this.centerY = centerY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.angle = angle;
			this.minX = newMinX;
			this.minY = newMinY;
			this.maxX = newMaxX;
			this.maxY = newMaxY;
			return true;
		}

		/**
		 * Computes the box the same way as the five-argument setPos.
		 */
		private boolean setPos(float centerX, float centerY, float scaleX,
				float scaleY, float angle, float currentPtX, float currentPtY) {
			Log.v(TAG, "call setPos");

			final float ws = (width / 2) * scaleX;
			final float hs = (height / 2) * scaleY;
			Log.v(TAG, String.format("scaleX = %f", scaleX));
			Log.v(TAG, String.format("scaleY = %f", scaleY));

			float newMinX = centerX - ws;
			float newMinY = centerY - hs;
			float newMaxX = centerX + ws;
			float newMaxY = centerY + hs;
			Log.v(TAG, String.format("angle = %f", angle));
			Log.v(TAG, String.format("angle 2 = %f", angle * 180 / (float) Math.PI));
			this.centerX = centerX;
			this.centerY = centerY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.angle = angle;
			this.minX = newMinX;
			this.minY = newMinY;
			this.maxX = newMaxX;
			this.maxY = newMaxY;
			return true;

		}

		/**
		 * Besides returning the hit, it sets the controller's drag flag to whether this entry is
		 * the handle and was hit.
		 */
		public boolean containsPoint(float scrnX, float scrnY) {
			Log.v(TAG, "click containsPoint");


			if (allowPoint == true && (scrnX >= minX) && (scrnX <= maxX)
					&& (scrnY >= minY) && (scrnY <= maxY)) {
				Log.v(TAG, "allow point is true");
				multiTouchController.setAlllowDrag(true);
			} else {
				Log.v(TAG, "allow point is false");
				multiTouchController.setAlllowDrag(false);

			}

			return ((scrnX >= minX) && (scrnX <= maxX) && (scrnY >= minY) && (scrnY <= maxY));
		}

		/**
		 * The bounds stay unrotated; the canvas is rotated around the center, so the image turns
		 * while its box stays axis-aligned. A locked image's outline uses the first color, but an
		 * outline is drawn only when the image is selected and the flag is set. The branches also
		 * report the selection to the fragment on every frame.
		 */
		public void draw(Canvas canvas, int index) {
			canvas.save();
			float dx = this.centerX;
			float dy = this.centerY;

			drawable.setBounds((int) this.minX, (int) this.minY, (int) this.maxX,
					(int) this.maxY);

			Paint paint = null;
			Path path = null;

			if (pLockFlg && isInvalidateStrokeAllow) {
				Log.v(TAG, "Got here draw canvas 1");

				paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				paint.setColor(Color.parseColor("#f0f033"));

				path = new Path();

				path.addRect(minX, minY, maxX, maxY, Path.Direction.CW);
			} else if (pSelectFlg == true && isInvalidateStrokeAllow == true) {
				Log.v(TAG, "Got here draw canvas 2");

				paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				paint.setColor(Color.parseColor("#62cdd8"));

				path = new Path();

				path.addRect(minX, minY, maxX, maxY, Path.Direction.CW);

				Log.v(TAG, "pSelectFlg true isInvalidateStrokeAllow true");

				decoFragment.ChangeSelectFlgTrue(index, mImages.size(), filterLockFlg, true);
			}
			else if (pSelectFlg == true
					&& isInvalidateStrokeAllow == false) {
				Log.v(TAG, "Got here draw canvas 3");
				Log.d(TAG, String.format("invalidateStrokeAllow = %b pSelectFlg = %b", isInvalidateStrokeAllow, pSelectFlg));

				decoFragment.ChangeSelectFlgTrue(index, mImages.size(), filterLockFlg, false);
			} 
			
			canvas.translate(dx, dy);
			canvas.rotate(this.angle * 180 / (float) Math.PI);
			canvas.translate(-dx, -dy);
			// A selected image is drawn at alpha 0x46 of 0xff while a single finger is down and
			// the handle is not being dragged; in every other case it is drawn fully opaque.
			if (pSelectFlg == true
					&& multiTouchController.isAlllowDrag() == false) {
				if (currTouchPoint.isDown() && currTouchPoint.isMultiTouch()) {
					drawable.setAlpha(0xff);
				} else if (currTouchPoint.isDown()
						&& !currTouchPoint.isMultiTouch()) {
					drawable.setAlpha(0x46);
				} else if (!currTouchPoint.isDown()) {
					drawable.setAlpha(0xff);
				}
			} else {
				drawable.setAlpha(0xff);
			}

			drawable.draw(canvas);
			if (pSelectFlg == true && isInvalidateStrokeAllow == true) {
				canvas.drawPath(path, paint);
			}

			canvas.restore();
		}

		/**
		 * Draws only when the selection is unlocked and outlines are on. Otherwise the handle
		 * stays hidden and keeps the NaN box that onDraw set, so no touch can hit it.
		 */
		public void drawAllow(Canvas canvas, float tmpMaxX, float tmpMinX,
				float tmpMaxY, float tmpMinY, float tmpAngle,
				boolean tmpPSelectFlg, boolean tmpPLockFlg, float tmpCenterX,
				float tmpCenterY) {

			canvas.save();
			// The midpoint of the given box equals the selected image's center, because setPos
			// builds the box around that center.
			float dx = (tmpMaxX + tmpMinX) / 2;
			float dy = (tmpMaxY + tmpMinY) / 2;
			canvas.translate(dx, dy);
			canvas.rotate(tmpAngle * 180 / (float) Math.PI);
			canvas.translate(-dx, -dy);
			if(tmpPSelectFlg == true && tmpPLockFlg == false && isInvalidateStrokeAllow == true){
				// The handle is drawn as a square of bitmapWidth centered on the unrotated
				// top-right corner; the canvas rotation then moves it into place.
				drawable.setBounds((int) (tmpMaxX - bitmapWidth / 2), (int) (tmpMinY - bitmapWidth / 2),
						(int) (bitmapWidth / 2 + tmpMaxX),
						(int) (bitmapWidth / 2 + tmpMinY));
				// The handle's own center, angle and bounds are overwritten on every draw while a
				// selection is shown.
				centerX = tmpMaxX;
				centerY = tmpMinY;
				angle = tmpAngle;
				drawable.draw(canvas);	
				
				Log.v(TAG,
						String.format("drawAllow:centerX,centerY = %f,%f",
								centerX, centerY));
				float currentMaxX = tmpMaxX;
				float currentMinY = tmpMinY;
				Log.v(TAG,
						String.format("drawAllow:currentMaxX,currentMaxX = %f,%f",
								currentMaxX, currentMinY));
				// Rotate the top-right corner around the image center to get the handle's on-screen position.
				currentMinY = -currentMinY;
				float cY = -tmpCenterY;

				// Negating Y switches to a Y-up frame, where rotating by -angle matches the canvas
				// rotation, and the result is flipped back. At angle 0 this gives maxX = tmpMaxX
				// and minY = tmpMinY.
				maxX =  (float) (((currentMaxX-tmpCenterX)*Math.cos(-tmpAngle))-((currentMinY-cY)*Math.sin(-tmpAngle))+tmpCenterX);
				minY = (float)-((currentMaxX-tmpCenterX)*Math.sin(-tmpAngle)+(currentMinY-cY)*Math.cos(-tmpAngle)+cY);
			
				Log.v(TAG,
						String.format("drawAllow:maxX,minY=%f,%f", maxX, minY));

				
				Log.v(TAG,
						String.format("drawAllow:bitmapWidth = %d", bitmapWidth));

				
				float rotatedMinY = minY;
				// The hit box is rebuilt around the rotated corner, half the bitmap width plus 10
				// pixels on each side. Only this box is tested in containsPoint, not the drawn
				// bounds, so touches on the handle follow the rotation. Both axes use
				// bitmapWidth, so the box is square. For example, a 60-pixel-wide handle at (300,
				// 100) gets a box from (260, 60) to (340, 140).
				minX = maxX - bitmapWidth / 2 - 10;
				maxX = maxX + bitmapWidth / 2 +10;

				minY = rotatedMinY + -bitmapWidth / 2 -10;
				maxY = bitmapWidth / 2 + rotatedMinY + 10;
				
				
				Log.d(TAG,String.format("drawAllow:minX,minY,maxX,maxY=%f,%f,%f,%f", minX, minY, maxX, maxY));

			}
			
			
			canvas.restore();
		}

		public Drawable getDrawable() {
			return drawable;
		}

		public Drawable getTmpDrawable() {
			return tmpDrawable;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public float getCenterX() {
			return centerX;
		}

		public float getCenterY() {
			return centerY;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}

		public float getMinX() {
			return minX;
		}

		public float getMaxX() {
			return maxX;
		}

		public float getMinY() {
			return minY;
		}

		public float getMaxY() {
			return maxY;
		}

	}

}
