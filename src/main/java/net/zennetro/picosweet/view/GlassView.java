package net.zennetro.picosweet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay (wait screen, progress cover). While locked it takes every touch, so the views beneath
 * it get none; unlocked it lets touches through.
 */
public class GlassView extends View {

	private boolean mLocked = false;

	public GlassView(Context i_context) {
		super(i_context);
	}

	public GlassView(Context i_context, AttributeSet i_attrs) {
		super(i_context, i_attrs);
	}

	public void setLocked(boolean i_locked) {
		// Applies from the next touch event.
		mLocked = i_locked;
	}

	@Override
	public boolean onTouchEvent(MotionEvent i_event) {
		if (mLocked) {
			// Consuming ACTION_DOWN too keeps the whole gesture here, so nothing beneath sees any
			// part of it.
			return true;
		}
		return super.onTouchEvent(i_event);
	}
}
