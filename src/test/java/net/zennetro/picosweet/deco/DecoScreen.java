package net.zennetro.picosweet.deco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.zennetro.picosweet.R;
import net.zennetro.picosweet.Screens;
import net.zennetro.picosweet.view.MainEditView;

/** Test helper: the deco editor opened as MainActivity opens it, and the user's hands on it. */
final class DecoScreen {
	private DecoScreen() {}

	/** A JPEG of the given size with a horizontal colour ramp, in the app's cache dir. */
	static File jpeg(String name, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int[] px = new int[w * h];
		// Red rises with the column: at w = 200, column 100 has red 255*100/200 = 127. Every
		// column differs, which gives filters something to change.
		for (int i = 0; i < px.length; i++) px[i] = Color.rgb(255 * (i % w) / w, 120, 60);
		b.setPixels(px, 0, w, 0, 0, w, h);
		// Each open overwrites the same photo.jpg.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (OutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, o);
		}
		return f;
	}

	/** DecoActivity started as MainActivity starts it, on a 200x150 photo. */
	static DecoActivity open(String deco) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent i = new Intent(ctx, DecoActivity.class)
				.putExtra("PICTURE_URI", Uri.fromFile(jpeg("photo.jpg", 200, 150)).toString())
				.putExtra("DECO_STRING", deco);
		DecoActivity a = Screens.start(i);
		Screens.idle(100);
		return a;
	}

	static MainEditView canvas(Activity a) {
		ViewGroup frame = a.findViewById(R.id.deco_root_framelayout);
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof MainEditView) return (MainEditView) frame.getChildAt(i);
		}
		throw new AssertionError("no MainEditView in the frame");
	}

	/** Draws one frame of the canvas, as the display does after each invalidate. */
	static void frame(Activity a) {
		MainEditView v = canvas(a);
		// createBitmap throws on a zero width or height, so the canvas must already be laid out.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** The layers bottom to top (the handle, always last, left out). */
	static List<MainEditView.Img> layers(Activity a) {
		// This works on a copy, so the canvas's list stays unchanged. An empty mImages makes
		// remove throw.
		List<MainEditView.Img> l = new ArrayList<>(canvas(a).mImages);
		l.remove(l.size() - 1);
		return l;
	}

	static List<String> ids(Activity a) {
		List<String> r = new ArrayList<>();
		for (MainEditView.Img im : layers(a)) r.add(im.addStickerId);
		return r;
	}

	static MainEditView.Img selected(Activity a) {
		for (MainEditView.Img im : layers(a)) if (im.pSelectFlg) return im;
		// null when no layer is selected.
		return null;
	}

	static Bitmap bitmap(Drawable d) {
		// Throws ClassCastException when d is not a BitmapDrawable.
		return ((BitmapDrawable) d).getBitmap();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Screens.idle(50);
	}

	static void clickItem(AdapterView<?> v, int pos) {
		v.performItemClick(v.getAdapter().getView(pos, null, v), pos, v.getItemIdAtPosition(pos));
		Screens.idle(50);
	}

	static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog reads as none.
		return d != null && d.isShowing() ? d : null;
	}

	static String dialogTitle() {
		AlertDialog d = dialog();
		return d == null ? null : shadowOf(d).getTitle().toString();
	}

	static void ok() {
		// Throws NullPointerException when no dialog is showing.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(50);
	}

	/** Runs the main looper until the filter task has put its result on the canvas. */
	static void awaitFilter(Activity a) throws InterruptedException {
		// This returns at the first poll where the progress view is hidden, so the task must have
		// shown it by then. Sleeping lets the background task run, up to about 2 s in all.
		for (int i = 0; i < 200; i++) {
			Screens.idle(20);
			if (a.findViewById(R.id.main_progressview).getVisibility() != android.view.View.VISIBLE) return;
			Thread.sleep(10);
		}
		throw new AssertionError("filter task did not finish");
	}

	/** A touch event with one pointer per (x, y) pair, in the canvas's coordinates. */
	static MotionEvent event(int action, float... xy) {
		// With an odd number of values, the last one is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
			pc[i].pressure = 1;
			pc[i].size = 1;
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	static void touch(Activity a, int action, float... xy) {
		MotionEvent e = event(action, xy);
		canvas(a).dispatchTouchEvent(e);
		// The event goes back to the pool after dispatch, so a handler must not keep it.
		e.recycle();
	}

	/** One finger from (x0, y0) to (x1, y1). */
	static void drag(Activity a, float x0, float y0, float x1, float y1) {
		touch(a, MotionEvent.ACTION_DOWN, x0, y0);
		// The midpoint gives handlers a move between the ends.
		touch(a, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(a, MotionEvent.ACTION_MOVE, x1, y1);
		touch(a, MotionEvent.ACTION_UP, x1, y1);
		Screens.idle(50);
	}

	/** Clicks Save, confirms, and returns the intent the editor started. */
	static Intent save(Activity a) {
		click(a, R.id.deco_footer_save);
		ok();
		// null when Save started nothing. Reading the intent also takes it off the queue.
		return shadowOf(a).getNextStartedActivity();
	}
}
