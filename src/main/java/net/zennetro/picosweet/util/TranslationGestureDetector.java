package net.zennetro.picosweet.util;

/**
 * Two-finger translation gesture, as reported to a TranslationGestureListener. Nothing in the app
 * detects it yet, so it carries no state.
 */
public class TranslationGestureDetector {
}
