/*
 * Takes pictures from the home screen and from the editor's photo panel through
 * PictureUtilActivity, the camera or gallery it asks for, and the CropImage step, into
 * DecoActivity. The helpers play each outside app by hand: a camera that writes a generated JPEG
 * to the EXTRA_OUTPUT path, a gallery whose content resolver serves a JPEG under a fixed Uri, and
 * a crop screen whose result is handed back. Each round pops the pending request for a result,
 * answers it and idles, so steps must run in order: request, camera or pick, crop, then back to
 * the screen that asked.
 */
package net.zennetro.picosweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.android.camera.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import net.zennetro.picosweet.deco.DecoActivity;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.view.MainEditView;

/** Photo in: camera and album, through crop, into the editor. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The content Uri that every pick answers with; inGallery maps it to JPEG bytes.
	 */
	private final Uri picked = Uri.parse("content://media/external/images/media/7");

	/** A w x h JPEG, left half red, right half blue; with EXIF orientation 6 (turn 90) if asked. */
	private static byte[] photo(int w, int h, boolean turned) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The halves split at w / 2, so at width 40 columns 0 to 19 are red and 20 to 39 are blue.
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) b.setPixel(x, y, x < w / 2 ? Color.RED : Color.BLUE);
		File f = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		try (OutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 95, os); }
		if (turned) {
			// The orientation tag is written after compression and saved into the same file, so
			// only the header marks the picture as turned.
			ExifInterface exif = new ExifInterface(f.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
			exif.saveAttributes();
		}
		return Files.readAllBytes(f.toPath());
	}

	/** The gallery holds the given picture under the picked Uri. */
	private void inGallery(byte[] jpeg) {
		// The supplier makes a new stream each time, so the bytes can be opened more than once.
		shadowOf(ctx.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg));
	}

	/** Starts the PictureUtilActivity that the given screen asked for. */
	private static PictureUtilActivity util(IntentForResult r) {
		assertEquals(PictureUtilActivity.class.getName(), r.intent.getComponent().getClassName());
		return Robolectric.buildActivity(PictureUtilActivity.class, r.intent).setup().get();
	}

	/** Answers the next activity the given one started for a result; returns that request. */
	private static IntentForResult answer(Activity a, int code, Intent data) {
		// Popping the request means each answer consumes one; receiveResult matches it by its
		// intent.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(r.intent, code, data);
		Screens.idle(0);
		return r;
	}

	/** Plays the camera app: writes the photo to EXTRA_OUTPUT and returns OK; the photo's file. */
	private static String shoot(PictureUtilActivity pu, byte[] jpeg) throws Exception {
		// Peeking leaves the camera request queued, so answer() can pop it after the file has been
		// written.
		Intent cam = shadowOf(pu).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream os = new FileOutputStream(out.getPath())) { os.write(jpeg); }
		// The data is null because the photo is found through the output path, not through the
		// result intent.
		answer(pu, Activity.RESULT_OK, null);
		return out.getPath();
	}

	/** Plays the gallery's picker: returns OK with the picked Uri. */
	private void pick(PictureUtilActivity pu) {
		assertEquals(Intent.ACTION_PICK, shadowOf(pu).peekNextStartedActivityForResult().intent.getAction());
		answer(pu, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Runs the crop screen that PictureUtilActivity started and hands its result back. */
	private static void crop(PictureUtilActivity pu) {
		IntentForResult r = shadowOf(pu).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), r.intent.getComponent().getClassName());
		Activity crop = Robolectric.buildActivity(CropImage.class, r.intent).setup().get();
		// CropImage finishes during setup, so its result code and intent are already set when they
		// are handed back.
		assertTrue(crop.isFinishing());
		shadowOf(pu).receiveResult(r.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		Screens.idle(0);
	}

	/** Hands PictureUtilActivity's finished result back to the screen that asked for it. */
	private static void back(Activity from, IntentForResult r, PictureUtilActivity pu) {
		assertTrue(pu.isFinishing());
		// The caller receives PictureUtilActivity's code and data as the answer to its own
		// original request.
		shadowOf(from).receiveResult(r.intent, shadowOf(pu).getResultCode(), shadowOf(pu).getResultIntent());
		Screens.idle(0);
	}

	private MainActivity home() {
		return Screens.start(new Intent(ctx, MainActivity.class));
	}

	/** Clicks a home or panel button and starts the PictureUtilActivity it asked for. */
	private static IntentForResult click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** The editor the home screen opened on the cropped file; its picture. */
	private static Bitmap editor(MainActivity main) {
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(DecoActivity.class.getName(), i.getComponent().getClassName());
		// A picture opened from home carries an empty DECO_STRING and a file Uri that exists on
		// disk.
		assertEquals("", i.getStringExtra("DECO_STRING"));
		assertTrue(new File(Uri.parse(i.getStringExtra("PICTURE_URI")).getPath()).isFile());
		return Screens.<DecoActivity>start(i).getPictureBmp();
	}

	@Test
	public void homeCameraPhotoTurnedByExifOpensUprightInTheEditor() throws Exception {
		MainActivity main = home();
		IntentForResult req = click(main, R.id.top_camera);
		PictureUtilActivity pu = util(req);
		String shot = shoot(pu, photo(40, 30, true));
		// The saved shot is passed to the media scanner before the crop starts.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot));
		crop(pu);
		back(main, req, pu);
		// Legacy graphics (the only mode on Linux Arm) keeps no pixels through a rotating Matrix,
		// so the turn shows in the size only.
		Bitmap b = editor(main);
		assertEquals(30, b.getWidth());
		assertEquals(40, b.getHeight());
	}

	@Test
	public void homeAlbumPickOpensInTheEditor() throws Exception {
		inGallery(photo(40, 30, false));
		MainActivity main = home();
		IntentForResult req = click(main, R.id.top_album);
		PictureUtilActivity pu = util(req);
		pick(pu);
		crop(pu);
		back(main, req, pu);
		Bitmap b = editor(main);
		assertEquals(40, b.getWidth());
		assertEquals(30, b.getHeight());
		// Sampling well inside each half, at x 5 and x 35 of row 15, with loose bounds (above 200,
		// below 60), allows for JPEG colour drift.
		assertTrue(Color.red(b.getPixel(5, 15)) > 200 && Color.blue(b.getPixel(5, 15)) < 60);
		assertTrue(Color.blue(b.getPixel(35, 15)) > 200 && Color.red(b.getPixel(35, 15)) < 60);
	}

	@Test
	public void cancelledCapturePickOrCropReturnsCanceledAndOpensNoEditor() throws Exception {
		MainActivity main = home();
		// An album that answers OK with no picture fails the step, which ends as a cancel.
		for (int step = 0; step < 4; step++) {
			// Step 0 cancels the camera, step 1 cancels the picker, step 2 picks and then cancels
			// the crop, and step 3 answers the picker OK with no data.
			IntentForResult req = click(main, step == 0 ? R.id.top_camera : R.id.top_album);
			PictureUtilActivity pu = util(req);
			if (step == 2) pick(pu);
			IntentForResult cancelled = answer(pu, step == 3 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
			// Only step 2's cancelled request is the explicit CropImage one; the camera and picker
			// requests are implicit and have no component.
			assertEquals(step == 2 ? CropImage.class.getName() : null,
					cancelled.intent.getComponent() == null ? null : cancelled.intent.getComponent().getClassName());
			assertTrue(pu.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(pu).getResultCode());
			// Stale intents are cleared, so the null check below can only catch something started
			// by this step's result.
			shadowOf(main).clearNextStartedActivities();
			back(main, req, pu);
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void cameraPhotoArrivesAfterTheFlowIsRecreatedWhileTheCameraIsInFront() throws Exception {
		MainActivity main = home();
		IntentForResult req = click(main, R.id.top_camera);
		ActivityController<PictureUtilActivity> c = Robolectric.buildActivity(PictureUtilActivity.class, req.intent).setup();
		IntentForResult cam = shadowOf(c.get()).getNextStartedActivityForResult();
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// After recreation the new instance asks for no camera again; the photo written to the
		// earlier output path is accepted under the old request code, so both must survive
		// recreation.
		PictureUtilActivity pu = c.recreate().get();
		assertNull(shadowOf(pu).getNextStartedActivityForResult());
		Files.write(new File(out.getPath()).toPath(), photo(40, 30, false));
		pu.onActivityResult(cam.requestCode, Activity.RESULT_OK, null);
		crop(pu);
		back(main, req, pu);
		assertEquals(40, editor(main).getWidth());
	}

	/** The editor as the home screen opens it on a picture, with its photo panel open. */
	private DecoActivity photoPanel() throws Exception {
		File base = new File(ctx.getCacheDir(), "base.jpg");
		// A 40 by 30 base picture, opened the way home opens it, with an empty template.
		Files.write(base.toPath(), photo(40, 30, false));
		DecoActivity deco = Screens.start(new Intent(ctx, DecoActivity.class)
				.putExtra("PICTURE_URI", Uri.fromFile(base).toString()).putExtra("DECO_STRING", ""));
		deco.findViewById(R.id.deco_footer_photo).performClick();
		assertEquals(View.VISIBLE, deco.findViewById(R.id.deco_photo_layout).getVisibility());
		return deco;
	}

	@Test
	public void editorPhotoPanelAddsAlbumAndCameraPicturesAsLayers() throws Exception {
		DecoActivity deco = photoPanel();
		// The edit view's own list is held, so the counts after each add assume the view keeps
		// that same list.
		List<MainEditView.Img> layers = deco.getDecoFragment().mMainEditView.mImages;
		inGallery(photo(24, 16, false));
		for (int id : new int[] {R.id.deco_photo_album_button, R.id.deco_photo_camera_button}) {
			int n = layers.size();
			// The current top layer must stay last after the add, with the new picture inserted
			// just below it.
			MainEditView.Img handle = layers.get(n - 1);
			IntentForResult req = click(deco, id);
			PictureUtilActivity pu = util(req);
			if (id == R.id.deco_photo_album_button) pick(pu);
			else shoot(pu, photo(18, 32, false));
			crop(pu);
			back(deco, req, pu);
			assertEquals(n + 1, layers.size());
			assertSame(handle, layers.get(n));
			Bitmap added = ((BitmapDrawable) layers.get(n - 1).drawable).getBitmap();
			// Layers keep the source sizes: 24 by 16 from the album and 18 by 32 from the camera.
			assertEquals(id == R.id.deco_photo_album_button ? 24 : 18, added.getWidth());
			assertEquals(id == R.id.deco_photo_album_button ? 16 : 32, added.getHeight());
		}
	}

	@Test
	public void photoPanelAtTheStickerLimitShowsTheLimitDialogAndStartsNothing() throws Exception {
		DecoActivity deco = photoPanel();
		int limit = ApplicationConfig.STICKER_LIMIT;
		// Setting the limit to the current layer count makes the next add hit it; because the
		// field is static, the old value is restored in finally.
		ApplicationConfig.STICKER_LIMIT = deco.getDecoFragment().mMainEditView.mImages.size();
		try {
			for (int id : new int[] {R.id.deco_photo_album_button, R.id.deco_photo_camera_button}) {
				deco.findViewById(id).performClick();
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(d.isShowing());
				assertEquals(ctx.getString(R.string.sticker_limit_title), shadowOf(d).getTitle().toString());
				d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				// Confirming the limit dialog must leave no request for PictureUtilActivity.
				assertNull(shadowOf(deco).getNextStartedActivityForResult());
			}
		} finally {
			ApplicationConfig.STICKER_LIMIT = limit;
		}
	}
}
