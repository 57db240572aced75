/*
 * Image button that shows its on bitmap while pressed and its off bitmap otherwise, both decoded
 * straight from resources by init. init must run before use: it shows the off image, attaches the
 * touch listener and enables clicks. Unlike the centre button, it sets no layout size and no
 * alpha.
 */
package net.zennetro.picosweet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DecoFooterButtonImageView extends ImageView
{
	public static String TAG = "DecoFooterButtonImageView";

	private Context mContext = null;

	private Bitmap mBmpOff = null;
	private Bitmap mBmpOn = null;

	public DecoFooterButtonImageView(Context context)
	{
		super(context);
		mContext = context;
	}

	public DecoFooterButtonImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	public DecoFooterButtonImageView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void init(int i_bmpoff_resid, int i_bmpon_resid)
	{
		mBmpOff = BitmapFactory.decodeResource(getResources(), i_bmpoff_resid);
		mBmpOn = BitmapFactory.decodeResource(getResources(), i_bmpon_resid);
		setImageBitmap(mBmpOff);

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
						// A press shows the on image only while the view is clickable; release or
						// cancel restores the off image either way.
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
				// Returning false lets the view's own click handling still see the event.
				return false;
			}
		});

		this.setClickable(true);
	}
}
