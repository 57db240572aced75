package net.zennetro.picosweet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: follows the activities the app starts and describes what a screen shows. */
public final class Screens {
	private Screens() {}

	/** Runs the main looper for the given time, as the clock would. */
	public static void idle(long ms) {
		// idleFor also advances the clock, so delayed posts that fall due within ms run, while
		// later ones stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the activity that the given intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// The intent must name a component; an implicit intent has none, and getComponent()
			// then returns null.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, resume and visible, so its layout
			// exists when the caller looks at it.
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			return c.get();
		} catch (ClassNotFoundException e) {
			// A class the intent names but the test classpath lacks fails the test instead of
			// returning null.
			throw new AssertionError(e);
		}
	}

	/** Starts the next activity that the given one asked for, or returns null. */
	public static <T extends Activity> T follow(Activity from) {
		// getNextStartedActivity consumes the recorded intent, so a second call sees the next
		// start or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		// An implicit intent is not resolved to an app; it gives null like no start at all.
		return next == null || next.getComponent() == null ? null : Screens.<T>start(next);
	}

	/** The activity's name, then each visible view with its id and text, then an open dialog. */
	public static String describe(Activity a) {
		StringBuilder sb = new StringBuilder("== " + a.getClass().getName() + "\n");
		walk(a.getWindow().getDecorView(), "", sb);
		// Only the latest dialog is described; any earlier one still showing is left out.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("-- dialog\n");
			walk(d.getWindow().getDecorView(), "", sb);
		}
		return sb.toString();
	}

	/**
	 * Writes one line per visible view that has an id or text, indented two spaces per level.
	 */
	private static void walk(View v, String indent, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		// View.NO_ID is -1, so only positive ids are looked up.
		if (v.getId() > 0) {
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				// An id with no resource entry, such as a generated one, is printed in hex
				// instead.
				id = Integer.toHexString(v.getId());
			}
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		// A view with neither id nor text prints no line, but its children are still walked one
		// level deeper.
		if (!id.isEmpty() || !text.isEmpty()) {
			sb.append(indent).append(v.getClass().getSimpleName());
			if (!id.isEmpty()) sb.append(" #").append(id);
			// Newlines become spaces, so each view stays on a single line.
			if (!text.isEmpty()) sb.append(" \"").append(text.replace('\n', ' ')).append('"');
			sb.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), indent + "  ", sb);
		}
	}
}
