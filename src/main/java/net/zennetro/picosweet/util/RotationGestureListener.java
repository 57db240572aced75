/*
 * Empty callbacks for rotation gesture begin, update and end; subclasses override only those they
 * need.
 */
package net.zennetro.picosweet.util;

public class RotationGestureListener {
	public void onRotation(RotationGestureDetector rotationDetector) {}

	public void onRotationBegin(RotationGestureDetector rotationDetector) {}

	public void onRotationEnd(RotationGestureDetector rotationDetector) {}
}
