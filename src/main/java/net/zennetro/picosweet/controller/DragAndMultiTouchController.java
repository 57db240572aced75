package net.zennetro.picosweet.controller;

import android.view.MotionEvent;

import net.zennetro.picosweet.util.Log;

/**
 * Turns touch events into moves of one object of a canvas. One finger drags the object, two
 * fingers scale and rotate it while its centre follows their midpoint. When the gesture starts on
 * the canvas's handle (the canvas calls setAlllowDrag(true) during getDraggableObjectAtPoint and
 * stores the pivot with setCenterX/Y), one finger resizes and rotates the object about that pivot
 * and the "AllowDrag" pair of canvas methods is used.
 */
public class DragAndMultiTouchController<T> {

	private static final String TAG = "DragAndMultiTouchController";
	// Finger spans below this many pixels give no usable ratio or angle.
	private static final float MIN_SPAN = 10.0f;
	/**
	 * Floor for scale, scaleX and scaleY in every gesture, so an object cannot shrink to nothing.
	 */
	private static final float MIN_SCALE = 0.05f;

	private final MultiTouchObjectCanvas<T> mCanvas;
	private final PointInfo mCurrPt = new PointInfo();
	private final PointInfo mStartPt = new PointInfo();
	private final PositionAndScale mStartPos = new PositionAndScale();
	private final PositionAndScale mNewPos = new PositionAndScale();
	private T mSelected = null;
	private boolean mAllowDrag = false;
	private boolean mHandleDrag = false;
	private float mCenterX = 0.0f;
	private float mCenterY = 0.0f;

	public DragAndMultiTouchController(MultiTouchObjectCanvas<T> i_canvas) {
		mCanvas = i_canvas;
	}

	public void setCenterX(float i_x) {
		mCenterX = i_x;
	}

	public void setCenterY(float i_y) {
		mCenterY = i_y;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setAlllowDrag(boolean i_allow) {
		mAllowDrag = i_allow;
	}

	public boolean isAlllowDrag() {
		return mAllowDrag;
	}

	public boolean onTouchEvent(MotionEvent i_event) {
		int action = i_event.getActionMasked();
		mCurrPt.set(i_event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Cleared before the lookup, so only a setAlllowDrag(true) made by the canvas inside
			// getDraggableObjectAtPoint marks a handle drag, never a value left from the last
			// gesture.
			mAllowDrag = false;
			mSelected = mCanvas.getDraggableObjectAtPoint(mCurrPt);
			// A handle flag without a returned object is ignored.
			mHandleDrag = (mSelected != null && mAllowDrag);
			Log.v(TAG, "down: selected=" + (mSelected != null) + " handle=" + mHandleDrag);
			mCanvas.selectObject(mSelected, mCurrPt);
			anchor();
			break;
		// When a finger lands or lifts, getX/getY switch between one finger and a midpoint;
		// without a fresh anchor the object would jump by that difference.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The set of fingers changed: start over from the object's current state.
			anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			move();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSelected = null;
			mHandleDrag = false;
			mCanvas.selectObject(null, mCurrPt);
			break;
		default:
			break;
		}
		// Always consumed, ACTION_DOWN included, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}

	/**
	 * Remembers the fingers and the object's state at the start of a gesture phase. A canvas that
	 * leaves the output untouched (a locked object) keeps the object from moving.
	 */
	private void anchor() {
		if (mSelected == null) {
			return;
		}
		mStartPt.set(mCurrPt);
		// Cleared first, so move() acts only on a state this call wrote.
		mStartPos.mFilled = false;
		if (mHandleDrag) {
			mCanvas.getPositionAndScaleAllowDrag(mSelected, mStartPos);
		} else {
			mCanvas.getPositionAndScale(mSelected, mStartPos);
		}
	}

	private void move() {
		PositionAndScale s = mStartPos;
		// With zero points xs[0] would be a stale value.
		if (mSelected == null || !s.mFilled || mCurrPt.getNumTouchPoints() == 0) {
			return;
		}
		float scale = s.scale;
		float scaleX = s.scaleX;
		float scaleY = s.scaleY;
		float angle = s.angle;

		if (mHandleDrag) {
			// One finger on the handle: resize by its distance from the pivot, turn by its angle
			// around the pivot. The pivot itself stays.
			float dx0 = mStartPt.xs[0] - mCenterX, dy0 = mStartPt.ys[0] - mCenterY;
			float dx1 = mCurrPt.xs[0] - mCenterX, dy1 = mCurrPt.ys[0] - mCenterY;
			float d0 = (float) Math.hypot(dx0, dy0);
			float d1 = (float) Math.hypot(dx1, dy1);
			if (d0 < MIN_SPAN || d1 < MIN_SPAN) {
				return;
			}
			// Example: finger 100 px from the pivot at the start and 150 px now gives ratio 1.5,
			// so scale 2 becomes 3; moving it from right of the pivot to straight below adds π/2
			// to the angle.
			float ratio = d1 / d0;
			// Example: scale 0.1 times ratio 0.2 is 0.02, held at 0.05.
			scale = Math.max(MIN_SCALE, scale * ratio);
			scaleX = Math.max(MIN_SCALE, scaleX * ratio);
			scaleY = Math.max(MIN_SCALE, scaleY * ratio);
			// The atan2 difference can be off by 2π from the turn made, which gives the same
			// orientation.
			angle += (float) (Math.atan2(dy1, dx1) - Math.atan2(dy0, dx0));
			// Values the flags forbid changing go back as they started; xOff/yOff stay, as the
			// pivot does not move.
			mNewPos.set(s.xOff, s.yOff, s.updateScale, s.updateScale ? scale : s.scale,
					s.updateScaleXY, s.updateScaleXY ? scaleX : s.scaleX, s.updateScaleXY ? scaleY : s.scaleY,
					s.updateAngle, s.updateAngle ? angle : s.angle);
			mCanvas.setPositionAndScale(mSelected, mNewPos, mCurrPt, mCurrPt.xs[0], mCurrPt.ys[0]);
			return;
		}

		// The centre follows the finger (or the midpoint of the two fingers).
		float x = s.xOff + (mCurrPt.getX() - mStartPt.getX());
		float y = s.yOff + (mCurrPt.getY() - mStartPt.getY());
		// Both must hold two fingers; anchor() on each finger change keeps start and current
		// alike.
		if (mCurrPt.isMultiTouch() && mStartPt.isMultiTouch()) {
			float dx0 = mStartPt.xs[1] - mStartPt.xs[0], dy0 = mStartPt.ys[1] - mStartPt.ys[0];
			float dx1 = mCurrPt.xs[1] - mCurrPt.xs[0], dy1 = mCurrPt.ys[1] - mCurrPt.ys[0];
			float d0 = (float) Math.hypot(dx0, dy0);
			float d1 = (float) Math.hypot(dx1, dy1);
			if (d0 >= MIN_SPAN && d1 >= MIN_SPAN) {
				// Example: fingers 100 px apart growing to 200 px doubles the scale.
				scale = Math.max(MIN_SCALE, scale * d1 / d0);
				angle += (float) (Math.atan2(dy1, dx1) - Math.atan2(dy0, dx0));
			}
			// Anisotropic scale follows the horizontal and vertical finger spans separately.
			if (Math.abs(dx0) >= MIN_SPAN && Math.abs(dx1) >= MIN_SPAN) {
				// Absolute spans keep crossed fingers from flipping the sign. Example: dx going
				// from 100 to 150 multiplies scaleX by 1.5; under MIN_SPAN on either side that
				// axis stays as it was.
				scaleX = Math.max(MIN_SCALE, scaleX * Math.abs(dx1) / Math.abs(dx0));
			}
			if (Math.abs(dy0) >= MIN_SPAN && Math.abs(dy1) >= MIN_SPAN) {
				scaleY = Math.max(MIN_SCALE, scaleY * Math.abs(dy1) / Math.abs(dy0));
			}
		}
		mNewPos.set(x, y, s.updateScale, s.updateScale ? scale : s.scale,
				s.updateScaleXY, s.updateScaleXY ? scaleX : s.scaleX, s.updateScaleXY ? scaleY : s.scaleY,
				s.updateAngle, s.updateAngle ? angle : s.angle);
		mCanvas.setPositionAndScale(mSelected, mNewPos, mCurrPt);
	}

	/**
	 * The canvas whose objects the controller moves.
	 */
	public interface MultiTouchObjectCanvas<T> {
		/** The object under the point, or null; called once when a gesture starts. */
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		/** Writes the object's current position, scale and angle into objPosAndScaleOut. */
		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		/** Moves the object; returns false if it refused. */
		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		/** Called with the touched object when a gesture starts and with null when it ends. */
		void selectObject(T obj, PointInfo touchPoint);

		/** As getPositionAndScale, for a drag that started on the handle (position = pivot). */
		void getPositionAndScaleAllowDrag(T obj, PositionAndScale objPosAndScaleOut);

		/** As setPositionAndScale, for a handle drag; the current finger position is passed. */
		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint,
				float currentPtX, float currentPtY);
	}

	/**
	 * The touch points of one event. getX/getY give the first finger, or the midpoint of the first
	 * two fingers during multi-touch.
	 */
	public static class PointInfo {
		private static final int MAX_TOUCH_POINTS = 20;
		private final float[] xs = new float[MAX_TOUCH_POINTS];
		private final float[] ys = new float[MAX_TOUCH_POINTS];
		private final float[] pressures = new float[MAX_TOUCH_POINTS];
		private int numPoints = 0;
		private boolean down = false;

		public PointInfo() {
		}

		/** Fills from an event; a pointer that is being lifted is left out. */
		void set(MotionEvent i_event) {
			int action = i_event.getActionMasked();
			// On ACTION_POINTER_UP the lifting finger is still in the event; leaving it out lets
			// anchor() capture only the fingers that stay.
			int lifted = (action == MotionEvent.ACTION_POINTER_UP) ? i_event.getActionIndex() : -1;
			int n = 0;
			// At most MAX_TOUCH_POINTS fingers are kept; further ones are dropped.
			for (int i = 0; i < i_event.getPointerCount() && n < MAX_TOUCH_POINTS; i++) {
				if (i != lifted) {
					xs[n] = i_event.getX(i);
					ys[n] = i_event.getY(i);
					pressures[n] = i_event.getPressure(i);
					n++;
				}
			}
			numPoints = n;
			// Only ACTION_UP and ACTION_CANCEL mark the fingers as up.
			down = (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}

		public void set(PointInfo i_other) {
			numPoints = i_other.numPoints;
			down = i_other.down;
			// Only the first numPoints entries are copied; later ones keep older values.
			System.arraycopy(i_other.xs, 0, xs, 0, numPoints);
			System.arraycopy(i_other.ys, 0, ys, 0, numPoints);
			System.arraycopy(i_other.pressures, 0, pressures, 0, numPoints);
		}

		public boolean isDown() {
			return down;
		}

		public boolean isMultiTouch() {
			return numPoints >= 2;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		/**
		 * The live array, not a copy; only the first getNumTouchPoints() entries belong to this
		 * event.
		 */
		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		public float getX() {
			// Only the first two fingers count; a third moves nothing.
			return isMultiTouch() ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		public float getY() {
			return isMultiTouch() ? (ys[0] + ys[1]) / 2 : ys[0];
		}
	}

	/**
	 * An object's centre, scale and angle (radians). The update flags tell which of scale,
	 * scaleX/scaleY and angle a gesture may change.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale = 1.0f, scaleX = 1.0f, scaleY = 1.0f, angle;
		private boolean updateScale, updateScaleXY, updateAngle;
		// Set by set(); tells the controller that the canvas wrote a state.
		boolean mFilled = false;

		public void set(float i_xOff, float i_yOff, boolean i_updateScale, float i_scale,
				boolean i_updateScaleXY, float i_scaleX, float i_scaleY, boolean i_updateAngle, float i_angle) {
			xOff = i_xOff;
			yOff = i_yOff;
			updateScale = i_updateScale;
			// A zero scale is read as 1, so a canvas that writes 0 does not pin the object at
			// MIN_SCALE.
			scale = (i_scale == 0.0f) ? 1.0f : i_scale;
			updateScaleXY = i_updateScaleXY;
			scaleX = (i_scaleX == 0.0f) ? 1.0f : i_scaleX;
			scaleY = (i_scaleY == 0.0f) ? 1.0f : i_scaleY;
			updateAngle = i_updateAngle;
			angle = i_angle;
			mFilled = true;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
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
	}
}
