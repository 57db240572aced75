/*
 * Tests the deco editor one user action at a time, driving DecoActivity through helpers statically
 * imported from DecoScreen and reading its layer list, its selected layer and its export. Every
 * test opens the editor on a deco string, either empty or PHOTO_AND_HEART; in ids(a) the empty
 * string marks the photo layer and sticker ids mark the other layers. Taps, drags and multi-touch
 * gestures are replayed at coordinates taken from the layers themselves. The expected geometry is
 * then worked out from those coordinates. STICKER_LIMIT is a shared static that one test lowers,
 * so it is captured when the test instance is created and put back after each test.
 */
package net.zennetro.picosweet.deco;

import static net.zennetro.picosweet.deco.DecoScreen.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import net.zennetro.picosweet.MainActivity;
import net.zennetro.picosweet.PictureUtilActivity;
import net.zennetro.picosweet.R;
import net.zennetro.picosweet.Screens;
import net.zennetro.picosweet.ShareActivity;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.view.MainEditView;

/** The deco editor's jobs, each from DecoActivity opened on a 200x150 photo (screen width 320). */
@RunWith(RobolectricTestRunner.class)
public class DecoEditorTest {
	/** The photo, and heart-01 (96x96) on top of it at (77, 77), selected. */
	static final String PHOTO_AND_HEART = "tpl=1|a|;160:160;0;150:150;1:1;0,heart-01;80:80;0;100:100;1:1;0,|";

	/**
	 * Read when the test instance is built, before any test body can change it.
	 */
	private final int limit = ApplicationConfig.STICKER_LIMIT;

	@After
	public void restore() {
		// Runs after every test, so a lowered limit cannot leak into later tests.
		ApplicationConfig.STICKER_LIMIT = limit;
	}

	/**
	 * Looks up a resource string, used to compare against the titles of the dialogs the editor
	 * shows.
	 */
	private static String str(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void templateTabThumbnailAndOkPlaceItsPhotoStickersAndBackground() throws Exception {
		// An empty deco string opens the editor with only the photo.
		Activity a = open("");
		click(a, R.id.deco_footer_template);
		assertEquals(View.VISIBLE, a.findViewById(R.id.deco_temp_layout).getVisibility());
		ViewGroup tabs = a.findViewById(R.id.deco_template_tab_hscrollview_linearlayout);
		// Clicks the tab whose button reads "Love"; if there is no such tab, nothing is clicked
		// and the grid checks below fail.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			Button b = tabs.getChildAt(i).findViewById(R.id.deco_temp_tab_button);
			if (b.getText().toString().equals("Love")) b.performClick();
		}
		// Love, position 0 = tpl-30M: the photo, heart-07, heart-04, heart-02 (flipped), bg220011.
		clickItem((AdapterView<?>) a.findViewById(R.id.deco_temp_gridview), 0);
		// Choosing a template first asks for confirmation, and nothing changes until ok().
		assertEquals(str(R.string.dialog_title), dialogTitle());
		ok();
		assertEquals(Arrays.asList("", "heart-07", "heart-04", "heart-02"), ids(a));
		// A width of 200 matches the 200x150 photo, which shows the first layer is the photo
		// itself and not a sticker.
		assertEquals(200, bitmap(layers(a).get(0).drawable).getWidth());
		assertTrue(layers(a).get(3).flipFlg);
		assertEquals(0xFF220011, ((ColorDrawable) a.findViewById(R.id.deco_root_framelayout).getBackground()).getColor());
		assertEquals(View.GONE, a.findViewById(R.id.deco_temp_layout).getVisibility());
	}

	@Test
	public void backgroundColourPatternAndOthersReachTheFrameAndTheExport() throws Exception {
		Activity a = open("");
		View frame = a.findViewById(R.id.deco_root_framelayout);
		AdapterView<?> grid = a.findViewById(R.id.deco_bg_color_gridview);
		click(a, R.id.deco_footer_background);
		clickItem(grid, 2); // colour sheet, third tile: #333333
		assertEquals(0xFF333333, ((ColorDrawable) frame.getBackground()).getColor());
		assertEquals(View.GONE, a.findViewById(R.id.deco_bg_layout).getVisibility());
		// save returns the intent the editor started, and its export ends with the chosen
		// background.
		assertTrue(save(a).getStringExtra("DECO_STRING").endsWith("|bg333333"));

		click(a, R.id.deco_footer_background);
		// The same grid view is reused for each background tab; switching the tab changes which
		// items it holds.
		click(a, R.id.deco_bg_tab_pattern_text);
		clickItem(grid, 9); // bg-dot-01
		assertEquals(R.drawable.bg_pattern_origin_dot_01, shadowOf(frame.getBackground()).getCreatedFromResId());
		click(a, R.id.deco_footer_background);
		click(a, R.id.deco_bg_tab_others_text);
		clickItem(grid, 0); // bg-suisai-01
		assertEquals(R.drawable.bg_others_origin_suisai_01, shadowOf(frame.getBackground()).getCreatedFromResId());
		assertTrue(save(a).getStringExtra("DECO_STRING").endsWith("|bg-suisai-01"));
	}

	@Test
	public void stickerFromIndexAndSheetBecomesTheSelectedTopLayerUntilTheLimit() throws Exception {
		Activity a = open("");
		click(a, R.id.deco_footer_sticker);
		assertEquals(View.VISIBLE, a.findViewById(R.id.deco_sticker_index_view).getVisibility());
		a.findViewById(R.id.deco_sticker_index).findViewWithTag("hearts01").performClick();
		ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.deco_stk_add_layout)).getChildAt(0);
		row.getChildAt(0).performClick(); // heart-04, the first sticker after the three free slots
		assertEquals(Arrays.asList("", "heart-04"), ids(a));
		assertSame(layers(a).get(1), selected(a));
		assertEquals(View.GONE, a.findViewById(R.id.deco_sticker_layout).getVisibility());

		// Setting the limit to the current layer count makes the next sticker one too many, so the
		// editor shows the limit dialog and the layer count stays at 2.
		ApplicationConfig.STICKER_LIMIT = canvas(a).mImages.size();
		click(a, R.id.deco_footer_sticker); // reopens the heart sheet
		click(a, R.id.deco_stk_tab_free01);
		assertEquals(str(R.string.sticker_limit_title), dialogTitle());
		assertEquals(2, layers(a).size());
	}

	@Test
	public void oneFingerDragMovesThePhoto() throws Exception {
		Activity a = open("");
		frame(a);
		MainEditView.Img photo = layers(a).get(0);
		// The centre is recorded before the drag, so a move of (+40, -30) is expected to shift it
		// by exactly that amount.
		float x = photo.centerX, y = photo.centerY;
		drag(a, x, y, x + 40, y - 30);
		assertEquals(x + 40, photo.centerX, 0.01);
		assertEquals(y - 30, photo.centerY, 0.01);
	}

	@Test
	public void twoFingersPinchAndRotateTheLayer() throws Exception {
		Activity a = open(PHOTO_AND_HEART);
		frame(a);
		MainEditView.Img heart = layers(a).get(1);
		float x = heart.centerX, y = heart.centerY, s = heart.scaleX;
		touch(a, MotionEvent.ACTION_DOWN, x - 20, y);
		// Pointer index 1 is encoded in the action bits, so the second finger lands at (x + 20, y)
		// while the first stays at (x - 20, y).
		touch(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		// The fingers go from 40 apart horizontally to 80 apart vertically, so the scale doubles
		// and the angle turns by pi/2, while their midpoint stays at (x, y).
		touch(a, MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40); // twice as far apart, turned by 90 degrees
		touch(a, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 40, x, y + 40);
		touch(a, MotionEvent.ACTION_UP, x, y - 40);
		assertEquals(2 * s, heart.scaleX, 0.01);
		assertEquals(Math.PI / 2, heart.angle, 0.01);
		assertEquals(x, heart.centerX, 0.01);
		assertEquals(y, heart.centerY, 0.01);
	}

	@Test
	public void handleDragResizesAndTurnsTheLayerAboutItsCentre() throws Exception {
		Activity a = open(PHOTO_AND_HEART);
		frame(a);
		MainEditView.Img heart = layers(a).get(1);
		MainEditView.Img handle = canvas(a).mImages.get(canvas(a).mImages.size() - 1);
		float x = heart.centerX, y = heart.centerY, s = heart.scaleX;
		// The handle is the last entry in mImages, and its position is the centre of its bounds.
		float hx = (handle.minX + handle.maxX) / 2, hy = (handle.minY + handle.maxY) / 2;
		assertEquals(heart.maxX, hx, 0.5); // the handle sits on the layer's top-right corner
		assertEquals(heart.minY, hy, 0.5);
		// From the corner (45 degrees up-right of the centre) to straight right at the same distance x2.
		float d = (float) Math.hypot(hx - x, hy - y);
		// The handle starts at distance d, 45 degrees up and to the right of the centre; it ends
		// at distance 2d straight to the right. The scale therefore doubles and the angle goes
		// from -pi/4 to 0, a turn of pi/4, with the centre held fixed.
		drag(a, hx, hy, x + 2 * d, y);
		assertEquals(2 * s, heart.scaleX, 0.01);
		assertEquals(Math.PI / 4, heart.angle, 0.01);
		assertEquals(x, heart.centerX, 0.01);
		assertEquals(y, heart.centerY, 0.01);
	}

	@Test
	public void flipMirrorsTheSelectedLayer() throws Exception {
		Activity a = open(PHOTO_AND_HEART);
		frame(a);
		MainEditView.Img heart = layers(a).get(1);
		// Kept so the test can confirm the flipped drawable was made from this bitmap.
		Bitmap before = bitmap(heart.drawable);
		click(a, R.id.deco_center_flip);
		Bitmap after = bitmap(heart.drawable);
		assertTrue(heart.flipFlg);
		// Robolectric's legacy bitmaps keep no pixels for a copy through a matrix; they record it.
		assertSame(before, shadowOf(after).getCreatedFromBitmap());
		float[] m = new float[9];
		shadowOf(after).getCreatedFromMatrix().getValues(m);
		// A matrix with x scale -1 and y scale 1 is a left-to-right mirror.
		assertEquals(-1f, m[Matrix.MSCALE_X], 0f);
		assertEquals(1f, m[Matrix.MSCALE_Y], 0f);
		// Only the selected heart is flipped; the photo layer keeps its orientation.
		assertFalse(layers(a).get(0).flipFlg);
	}

	@Test
	public void lockedLayerDoesNotMove() throws Exception {
		Activity a = open(PHOTO_AND_HEART);
		frame(a);
		MainEditView.Img heart = layers(a).get(1);
		click(a, R.id.deco_center_lock);
		// After the lock is clicked, a drag that starts on the heart must leave its centre exactly
		// where it was.
		assertTrue(heart.pLockFlg);
		float x = heart.centerX, y = heart.centerY;
		drag(a, x, y, x + 40, y + 40);
		assertEquals(x, heart.centerX, 0.01);
		assertEquals(y, heart.centerY, 0.01);
	}

	@Test
	public void upAndDownSwapTheSelectedLayerWithItsNeighbour() throws Exception {
		Activity a = open(PHOTO_AND_HEART);
		frame(a);
		click(a, R.id.deco_center_down);
		// The heart starts out selected, so Down moves it below the photo and it stays selected.
		assertEquals(Arrays.asList("heart-01", ""), ids(a));
		assertEquals("heart-01", selected(a).addStickerId);
		frame(a);
		click(a, R.id.deco_center_up);
		assertEquals(Arrays.asList("", "heart-01"), ids(a));
		assertEquals("heart-01", selected(a).addStickerId);
		MainEditView.Img heart = layers(a).get(1);
		// A drag that ends where it starts counts as a tap; on the selected heart it clears the
		// selection.
		drag(a, heart.centerX, heart.centerY, heart.centerX, heart.centerY); // a tap on it deselects it
		assertNull(selected(a));
		click(a, R.id.deco_center_down);
		click(a, R.id.deco_center_up);
		// With nothing selected, Down and Up leave the layer order unchanged.
		assertEquals(Arrays.asList("", "heart-01"), ids(a));
		assertNull(selected(a));
	}

	@Test
	public void deleteRemovesTheSelectedLayerAfterConfirmation() throws Exception {
		Activity a = open(PHOTO_AND_HEART);
		frame(a);
		click(a, R.id.deco_center_delete);
		assertEquals(str(R.string.deco_dialog_delete_title), dialogTitle());
		// Until the dialog is confirmed, both layers remain.
		assertEquals(2, layers(a).size());
		ok();
		assertEquals(Arrays.asList(""), ids(a));
		MainEditView.Img photo = layers(a).get(0);
		// A tap on the photo selects it, so the second delete removes the last layer.
		drag(a, photo.centerX, photo.centerY, photo.centerX, photo.centerY);
		click(a, R.id.deco_center_delete);
		ok();
		String empty = save(a).getStringExtra("DECO_STRING");
		// Reopening the editor on the export of an empty canvas gives no layers at all, not even a
		// photo.
		assertEquals(0, layers(open(empty)).size());
	}

	@Test
	public void albumAndCameraEachAddAPhotoLayer() throws Exception {
		Activity a = open("");
		ShadowActivity sa = shadowOf(a);
		// Counts layers and starts at 1 for the photo the editor opens with.
		int n = 1;
		// Each row holds a button id and the side of the square crop that the fake result returns:
		// 120 for the album and 90 for the camera.
		for (int[] button : new int[][] {{R.id.deco_photo_album_button, 120}, {R.id.deco_photo_camera_button, 90}}) {
			click(a, R.id.deco_footer_photo);
			assertEquals(View.VISIBLE, a.findViewById(R.id.deco_photo_layout).getVisibility());
			click(a, button[0]);
			Intent asked = sa.getNextStartedActivityForResult().intent;
			assertEquals(PictureUtilActivity.class.getName(), asked.getComponent().getClassName());
			assertEquals(button[0] == R.id.deco_photo_album_button ? "ALBUM" : "CAMERA",
					asked.getStringExtra("PICTURE_SOURCE_TYPE"));
			File crop = jpeg("crop" + n + ".jpg", button[1], button[1]);
			// Hands a cropped JPEG back as the RESULT_OK of the intent the editor asked for, as
			// the picture activity would.
			sa.receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(crop)));
			// The returned file is loaded as a new layer before the next checks; the clock is
			// advanced 50 ms first.
			Screens.idle(50);
			frame(a);
			n++;
			assertEquals(n, layers(a).size());
			MainEditView.Img added = layers(a).get(n - 1);
			assertEquals(button[1], bitmap(added.drawable).getWidth());
			// The newly added photo becomes the selected layer.
			assertSame(added, selected(a));
		}
	}

	@Test
	public void backAfterConfirmationOpensTheHomeScreen() throws Exception {
		Activity a = open("");
		click(a, R.id.deco_footer_back);
		assertEquals(str(R.string.deco_dialog_back_title), dialogTitle());
		// No home screen is started before the confirmation dialog is answered.
		assertNull(shadowOf(a).peekNextStartedActivity());
		ok();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void saveWritesAJpegAndOpensShareWithTheCanvasExport() throws Exception {
		Activity a = open(PHOTO_AND_HEART);
		frame(a);
		clickItem((AdapterView<?>) a.findViewById(R.id.deco_filter_menu), 3); // Shinny, on heart-01
		// The filter is applied to the selected heart, and the test waits for it to finish before
		// saving.
		awaitFilter(a);
		click(a, R.id.deco_footer_save);
		assertEquals(str(R.string.deco_dialog_save_title), dialogTitle());
		ok();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// At width 320: photo 145x108 at (155, 155), heart 96x96 at (77, 77), exported in 640/620 units.
		assertEquals("http://share.example/pico/?tpl=1|a|;158:158;0;149:149;1:1;0,heart-01;78:78;0;99:99;1:1;3,|",
				share.getStringExtra("DECO_STRING"));
		File jpg = new File(share.getStringExtra("DECO_PICTURE_PATH"));
		// A JPEG file starts with the bytes FF D8 FF: the start-of-image marker and the first byte
		// of the next marker.
		byte[] head = new byte[3];
		try (java.io.InputStream in = new java.io.FileInputStream(jpg)) {
			assertEquals(3, in.read(head));
		}
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, head);
		// The saved picture is as wide as the editor frame.
		assertEquals(a.findViewById(R.id.deco_root_framelayout).getWidth(), BitmapFactory.decodeFile(jpg.getPath()).getWidth());

		// The app's picture folder can't be made (a file has its name): no share screen claims it saved.
		File dir = jpg.getParentFile();
		for (File f : dir.listFiles()) f.delete();
		// delete only succeeds on an empty folder, which is why it was emptied first; && runs
		// createNewFile only after the delete has succeeded.
		assertTrue(dir.delete() && dir.createNewFile());
		click(a, R.id.deco_footer_save);
		ok();
		// With the folder unusable, confirming Save starts no share screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void recreatedEditorRebuildsItsPhotoAndLayers() throws Exception {
		Intent i = open(PHOTO_AND_HEART).getIntent();
		// recreate() destroys the activity and builds a new instance from the same intent; get()
		// returns that new instance.
		DecoActivity a = Robolectric.buildActivity(DecoActivity.class, i).setup().recreate().get();
		Screens.idle(100);
		assertEquals(200, a.getPictureBmp().getWidth());
		assertEquals(PHOTO_AND_HEART, a.getDecoString());
		// The fragment must be attached to the recreated activity, not to the destroyed one.
		assertSame(a, a.getDecoFragment().getActivity());
		assertEquals(Arrays.asList("", "heart-01"), ids(a));
	}
}
