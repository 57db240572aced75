/*
 * Image button that swaps between an off and an on bitmap while pressed, and dims itself according
 * to whether it is clickable and what string tag it carries. After construction, init must be
 * called to load both bitmaps, show the off image and attach the touch listener. init ends by
 * enabling clicks, which goes through the setClickable override and so sets the first alpha. Later
 * calls to setClickable or setTag recompute the alpha through calcAlpha.
 */
package net.zennetro.picosweet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.zennetro.picosweet.util.BitmapUtil;

public class DecoCenterButtonImageView extends ImageView
{
	public static String TAG = "DecoCenterButtonImageView";

	private Context mContext = null;

	private Bitmap mBmpOff = null;
	private Bitmap mBmpOn = null;

	public DecoCenterButtonImageView(Context context)
	{
		super(context);
		mContext = context;
	}

	public DecoCenterButtonImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	public DecoCenterButtonImageView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void init(int i_bmpoff_resid, int i_bmpon_resid)
	{
		mBmpOff = BitmapUtil.convertToBitmapFromResourceUsingBitmapWidth(
				i_bmpoff_resid, getResources());
		mBmpOn = BitmapUtil.convertToBitmapFromResourceUsingBitmapWidth(
				i_bmpon_resid, getResources());
		setImageBitmap(mBmpOff);
		setLayoutParams(BitmapUtil.setLayoutParamsForLinear(106, 100, 0, 0, 0,
				0));

		// タッチ状態を画像に反映させるためにリスナーを設定
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View view,
					final MotionEvent motionevent)
			{
				switch (motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 未クリック状態だとImage変化無し
					if (isClickable()) {
						setImageBitmap(mBmpOn);
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					setImageBitmap(mBmpOff);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs and click listeners still fire.
				return false;
			}
		});

		this.setClickable(true);
	}

	@Override
	public void setClickable(boolean i_clickable)
	{
		super.setClickable(i_clickable);
		setAlpha(calcAlpha());
	}

	@Override
	public void setTag(Object i_object)
	{
		super.setTag(i_object);
		setAlpha(calcAlpha());
	}

	public int calcAlpha()
	{
		int alpha;
		// Alpha is on the 0 to 255 scale, where 100 dims the button and 255 is fully opaque; a
		// non-clickable button is dimmed whatever its tag.
		if (!isClickable()) {
			alpha = 100;
		} else {
			// The tag must be a String or null; any other object makes this cast throw.
			String tag = (String) getTag();
			if (tag == null) {
				tag = "";
			}
			if (tag.equals("touch")) {
				alpha = 255;
			} else if (tag.equals("filter")) {
				alpha = 255;
			} else if (tag.equals("notouch")) {
				alpha = 100;
			} else if (tag.equals("nofilter")) {
				alpha = 100;
			} else {
				// Any other tag, including none, counts as opaque; for example "filter" gives 255
				// and "nofilter" gives 100.
				alpha = 255;
			}
		}
		return alpha;
	}
}
