package net.zennetro.picosweet.util;

/**
 * Two-finger rotation gesture, as reported to a RotationGestureListener. Nothing in the app
 * detects it yet, so it carries no state.
 */
public class RotationGestureDetector {
}
