/*
 * Tints the image with translucent black through a colour filter that is set or cleared on every
 * drawable-state change.
 */
package net.zennetro.picosweet.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that darkens its image while it is pressed.
 */
public class PressableImageView extends ImageView {

	/**
	 * Alpha 0x66 is 102 of 255, about 40% black. SRC_ATOP paints only over the image's opaque
	 * pixels.
	 */
	private static final int PRESSED_COLOR = Color.argb(0x66, 0, 0, 0);

	public PressableImageView(Context i_context) {
		super(i_context);
	}

	public PressableImageView(Context i_context, AttributeSet i_attrs) {
		super(i_context, i_attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
