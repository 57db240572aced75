package net.zennetro.picosweet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter showing one bitmap per cell. The item layout's root must be an ImageView; a null
 * item leaves the cell empty. Position equals list index.
 */
public class BitmapAdapter extends ArrayAdapter<Bitmap> {

	private final int mResourceId;
	private final LayoutInflater mInflater;

	public BitmapAdapter(Context i_context, int i_resourceId, ArrayList<Bitmap> i_items) {
		super(i_context, i_resourceId, i_items);
		mResourceId = i_resourceId;
		mInflater = LayoutInflater.from(i_context);
	}

	@Override
	public View getView(int i_position, View i_convertView, ViewGroup i_parent) {
		View view = i_convertView;
		if (view == null) {
			// Inflated against the parent for its layout params but not attached; the grid
			// attaches it.
			view = mInflater.inflate(mResourceId, i_parent, false);
		}
		Bitmap bm = getItem(i_position);
		// A recycled cell must be cleared, or it would still show the bitmap of the item it held
		// before.
		if (bm != null) {
			((ImageView) view).setImageBitmap(bm);
		} else {
			((ImageView) view).setImageDrawable(null);
		}
		return view;
	}
}
