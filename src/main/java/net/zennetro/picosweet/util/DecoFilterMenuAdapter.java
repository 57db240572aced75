/*
 * Binds filter entries to list rows, each row showing the entry's thumbnail and name. The
 * thumbnail is decoded from assets the first time the row is shown and then kept on the entry
 * itself. A touch listener shrinks the thumbnail while it is pressed without consuming the event.
 * Each row view carries its entry as its tag.
 */
package net.zennetro.picosweet.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

import net.zennetro.picosweet.R;

public class DecoFilterMenuAdapter extends ArrayAdapter<FilterBox.DecoFilterEntity> {
    static final String TAG = "DecoFilterMenuAdapter";
    private int mResourceId;
    private Context mContext;
 
    /**
     * resource must be a layout whose root is a FrameLayout holding the deco_filter_menu image and
     * text views, because getView casts the root and looks those views up.
     */
    public DecoFilterMenuAdapter(Context context, int resource, List<FilterBox.DecoFilterEntity> objects) {
        super(context, resource, objects);
        mContext = context;
        mResourceId = resource;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Inflating with a null parent means the inflater
        // does not apply the layout root's XML layout parameters.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mResourceId, null);
        }
        
        FilterBox.DecoFilterEntity item = getItem(position);
        
        // Load the thumbnail from assets once and cache it on the entity
        if( item.mBm == null ){
			try {
				// If opening fails or decoding yields nothing, mBm stays null. The row then shows
				// no image, and the load is tried again on the next getView.
				InputStream is = mContext.getAssets().open(item.mPath);
				item.mBm = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				Log.e(TAG, item.mPath+":"+e.toString());
			}
        }
        
        FrameLayout layout = (FrameLayout)convertView;
        ImageView imgv = (ImageView)layout.findViewById(R.id.deco_filter_menu_imageview);
        TextView txtv = (TextView)layout.findViewById(R.id.deco_filter_menu_textview);
        
        // Code that holds only the row view can get the entry back through getTag.
        layout.setTag(item);
        imgv.setImageBitmap(item.mBm);
        txtv.setText(item.mName);
        
        // Shrink the thumbnail while it is pressed
        imgv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				ImageView v = (ImageView)view;
    			switch( event.getAction() ){
    			case MotionEvent.ACTION_DOWN:
	                v.setScaleX(0.8f);
	                v.setScaleY(0.8f);
		            break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
	                v.setScaleX(1f);
	                v.setScaleY(1f);
		            break;
    			}
    			// Returning false passes the event on to the view's own touch handling.
    			return false;
			}
        });

        return layout;
    }
}
