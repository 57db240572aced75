/*
 * Drives the deco editor through DecoScreen's helpers to check two things: that picture filters
 * change only the selected layer, and that a deco string (template code) rebuilds layers and
 * background. Each test opens DecoActivity on a generated 200x150 photo with a deco string, or
 * with an empty one for the photo alone. It then acts by clicks, taps and menu picks, and reads
 * the canvas layers (MainEditView.Img) bottom to top. Filter results arrive asynchronously, so
 * every menu pick is followed by awaitFilter before pixels or filter ids are read. The last two
 * tests walk every template thumbnail and background tile and check that each resolves to data the
 * editor can place.
 */
package net.zennetro.picosweet.deco;

import static net.zennetro.picosweet.deco.DecoScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.zennetro.picosweet.R;
import net.zennetro.picosweet.entity.JsonCodeEntity;
import net.zennetro.picosweet.entity.JsonStickerInfoEntity;
import net.zennetro.picosweet.helper.JsonFileHelper;
import net.zennetro.picosweet.util.BackgroundBox;
import net.zennetro.picosweet.util.GridListMaker;
import net.zennetro.picosweet.view.MainEditView;

/** Filters and the import of deco strings, and the template and background data they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DecoFilterImportTest {
	/**
	 * Resolves a string resource through the Robolectric application, so alert texts can be
	 * compared without an activity.
	 */
	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Whether two bitmaps of the same size differ in any pixel. */
	private static boolean differ(Bitmap a, Bitmap b) {
		// Loops over a's size only, so b must be at least as large or getPixel throws; returns at
		// the first differing pixel.
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getPixel(x, y) != b.getPixel(x, y)) return true;
		return false;
	}

	@Test
	public void filterFromTheMenuChangesTheSelectedLayerAndOriginalRestoresIt() throws Exception {
		// heart-01 below, the photo on top and selected.
		Activity a = open("tpl=1|a|heart-01;80:80;0;100:100;1:1;0,;160:160;0;150:150;1:1;0,|");
		// Draws one frame, as the display would, before the filter selecter's visibility is read.
		frame(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.deco_filter_selecter).getVisibility());
		AdapterView<?> menu = a.findViewById(R.id.deco_filter_menu);
		// Layers come bottom to top in the order the deco string lists them, so heart-01 is index
		// 0 and the photo, listed last, is on top.
		MainEditView.Img heart = layers(a).get(0), photo = layers(a).get(1);
		Drawable heartBefore = heart.drawable;
		// tmpDrawable keeps the unfiltered picture; the asserts compare against it to tell a
		// filtered result from the original.
		Bitmap original = bitmap(photo.tmpDrawable);
		clickItem(menu, 3); // Shinny
		awaitFilter(a);
		assertEquals(3, photo.addFilterId);
		assertTrue(differ(original, bitmap(photo.drawable)));
		// The same Drawable instance on the other layer proves the filter touched nothing but the
		// selected one.
		assertSame(heartBefore, heart.drawable);
		Drawable shinny = photo.drawable;
		clickItem(menu, 3); // Shinny again keeps it
		awaitFilter(a);
		// Picking the filter the layer already has leaves the very same Drawable in place rather
		// than a fresh render.
		assertSame(shinny, photo.drawable);
		assertEquals(3, photo.addFilterId);
		clickItem(menu, 0); // Original
		awaitFilter(a);
		assertEquals(0, photo.addFilterId);
		assertFalse(differ(original, bitmap(photo.drawable)));
	}

	/** The filter number each layer carries in the export the editor's Save hands on, bottom to top. */
	private static List<String> exportedFilters(Activity a) {
		// The string cut lies between "|a|" and the last ",|"; splitting it on "," gives one layer
		// each, whose last ';' field is its filter id. For the string opened in the first test
		// this yields "0" then "0".
		String deco = save(a).getStringExtra("DECO_STRING");
		List<String> r = new ArrayList<>();
		for (String layer : deco.substring(deco.indexOf("|a|") + 3, deco.lastIndexOf(",|")).split(","))
			r.add(layer.substring(layer.lastIndexOf(';') + 1));
		return r;
	}

	/** Taps the middle of the layer's lower edge, where the two hearts at the top leave the photo bare. */
	private static void tapLowerEdge(Activity a, MainEditView.Img layer) {
		// Same start and end point, so the drag's DOWN, MOVE, MOVE, UP sequence is a tap at one
		// spot.
		drag(a, layer.centerX, layer.maxY - 10, layer.centerX, layer.maxY - 10);
	}

	@Test
	public void filtersActOnTheSelectedLayerAloneAfterLayersAreAddedMovedAndDeleted() throws Exception {
		Activity a = open("");
		// Each pass opens the sticker panel, picks the hearts01 sheet and taps a free slot; the
		// asserted ids show free01 adds heart-01 and free02 adds heart-02.
		for (int slot : new int[] {R.id.deco_stk_tab_free01, R.id.deco_stk_tab_free02}) {
			click(a, R.id.deco_footer_sticker);
			a.findViewById(R.id.deco_sticker_index).findViewWithTag("hearts01").performClick();
			click(a, slot);
		}
		frame(a);
		assertEquals(Arrays.asList("", "heart-01", "heart-02"), ids(a));
		AdapterView<?> menu = a.findViewById(R.id.deco_filter_menu);
		MainEditView.Img photo = layers(a).get(0), heart1 = layers(a).get(1), heart2 = layers(a).get(2);
		// heart-02's centre is saved before any reordering; the hearts overlap there, so later
		// taps at this point hit whichever heart is on top.
		float heartX = heart2.centerX, heartY = heart2.centerY;
		Bitmap original = bitmap(photo.tmpDrawable);
		clickItem(menu, 3); // Shinny, on heart-02
		awaitFilter(a);
		tapLowerEdge(a, photo);
		assertSame(photo, selected(a));
		clickItem(menu, 3); // Shinny, on the photo
		awaitFilter(a);
		assertTrue(differ(original, bitmap(photo.drawable)));
		// Bottom to top: the photo and heart-02 carry Shinny (3), while heart-01 was never
		// filtered.
		assertEquals(Arrays.asList("3", "0", "3"), exportedFilters(a));

		drag(a, heartX, heartY, heartX, heartY); // heart-02, on top
		// Moving heart-02 down leaves heart-01 on top, so the next tap at the same point selects
		// heart-01.
		click(a, R.id.deco_center_down);
		drag(a, heartX, heartY, heartX, heartY); // heart-01, now on top
		assertSame(heart1, selected(a));
		clickItem(menu, 3);
		awaitFilter(a);
		assertTrue(differ(bitmap(heart1.tmpDrawable), bitmap(heart1.drawable)));

		click(a, R.id.deco_center_delete);
		// Delete asks for confirmation; the layer goes only after the dialog's positive button.
		ok();
		drag(a, heartX, heartY, heartX, heartY);
		assertSame(heart2, selected(a));
		click(a, R.id.deco_center_delete);
		ok();
		tapLowerEdge(a, photo);
		// The photo still carries Shinny from earlier, so Brannan is checked against that result,
		// not against the original.
		Bitmap shinny = bitmap(photo.drawable);
		clickItem(menu, 10); // Brannan
		awaitFilter(a);
		assertEquals(10, photo.addFilterId);
		assertTrue(differ(shinny, bitmap(photo.drawable)));
		clickItem(menu, 0); // Original
		awaitFilter(a);
		assertFalse(differ(original, bitmap(photo.drawable)));
		// Only the photo is left after both deletes, and Original has reset its filter to 0.
		assertEquals(Arrays.asList("0"), exportedFilters(a));
	}

	@Test
	public void effectButtonOnANonfilterStickerShowsItsDialog() throws Exception {
		Activity a = open("tpl=1|a|;160:160;0;150:150;1:1;0,heart-03;80:80;0;100:100;1:1;0,|");
		frame(a);
		// heart-03 is on top and selected, and the selecter stays hidden for it.
		assertNotEquals(View.VISIBLE, a.findViewById(R.id.deco_filter_selecter).getVisibility());
		click(a, R.id.deco_center_effect);
		assertEquals(str(R.string.deco_this_item_cant_use_filter_effect), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void decoStringRebuildsItsLayersAndBackground() throws Exception {
		Activity a = open("tpl=1|a|;160:160;0;150:150;1:1;0,heart-01;250:60;30;100:100;-1:1;0,"
				+ "star-02;100:250;0;60:60;1:1;5,|bg-dot-02");
		assertNull(dialog());
		assertEquals(Arrays.asList("", "heart-01", "star-02"), ids(a));
		MainEditView.Img photo = layers(a).get(0), heart = layers(a).get(1), star = layers(a).get(2);
		// At width 320 a deco unit is 320/640*620/640 px: (160, 160) -> (155, 155), 250 -> 242, 60 -> 58.
		assertEquals(155, photo.centerX, 0);
		// With width 145 the 4:3 photo's height is 145 * 150 / 200 = 108.75, truncated to 108.
		assertEquals(145, photo.width); // 150 units, the 4:3 photo fitted in
		assertEquals(108, photo.height);
		assertEquals(242, heart.centerX, 0);
		assertEquals(58, heart.centerY, 0);
		// The third field, 30, is degrees; the layer stores it as radians.
		assertEquals(Math.toRadians(30), heart.angle, 1e-4);
		// A -1 in the scale pair mirrors the layer, which shows as flipFlg.
		assertTrue(heart.flipFlg);
		// The last field of star-02, 5, is applied as its filter on import, so its drawable
		// already differs from tmpDrawable.
		assertEquals(5, star.addFilterId);
		assertTrue(differ(bitmap(star.tmpDrawable), bitmap(star.drawable)));
		// After import the top layer is selected.
		assertSame(star, selected(a));
		assertEquals(R.drawable.bg_pattern_origin_dot_02,
				shadowOf(a.findViewById(R.id.deco_root_framelayout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void unknownStickerIdShowsTheNotExistsAlertAndKeepsTheRest() throws Exception {
		// heart-99 is not a known sticker, while heart-02 and the colour background after the
		// final '|' are valid.
		Activity a = open("tpl=1|a|;160:160;0;150:150;1:1;0,heart-99;100:100;0;50:50;1:1;0,heart-02;90:90;0;50:50;1:1;0,|bgFFCCEE");
		assertEquals(str(R.string.deco_import_item_not_exists_title), dialogTitle());
		// The unknown layer is dropped, yet the layers before and after it are still built.
		assertEquals(Arrays.asList("", "heart-02"), ids(a));
		// "bgFFCCEE" sets an opaque colour: the six hex digits after "bg" gain a full alpha byte.
		assertEquals(0xFFFFCCEE, ((ColorDrawable) a.findViewById(R.id.deco_root_framelayout).getBackground()).getColor());
	}

	/** Each tab's grid position names an id that its JSON file holds, with a code the editor can place. */
	@Test
	public void everyTemplateThumbnailOpensAPlaceableTemplateOfItsOwn() throws Exception {
		DecoActivity a = open("");
		// Tab names as GridListMaker knows them, each paired with the JSON file that holds its
		// template codes.
		String[][] tabs = {{"Cute", "template-cute.json"}, {"Simple2", "template-simple-02.json"},
				{"Simple", "template-simple.json"}, {"Love2", "template-love-02.json"}, {"Love", "template-love.json"},
				{"Fun2", "template-fun-02.json"}, {"Fun", "template-fun.json"}};
		GridListMaker grid = new GridListMaker(a);
		JsonFileHelper json = new JsonFileHelper(a);
		BackgroundBox bg = BackgroundBox.getInstance(a);
		Set<String> codes = new HashSet<>();
		int n = 0;
		for (String[] tab : tabs) {
			ArrayList<Bitmap> thumbs = grid.getTemplateList(tab[0]);
			for (int p = 0; p < thumbs.size(); p++, n++) {
				String id = grid.getTemplateId(tab[0], p);
				String code = json.getDecoString(tab[1], id);
				assertNotNull(tab[0] + " " + p, thumbs.get(p));
				// A code already seen makes add return false, so two thumbnails sharing one code
				// fail here.
				assertTrue(id + " is not in " + tab[1], codes.add(code));
				JsonCodeEntity e = json.getParseNewTemplateResult(code);
				int photos = 0;
				for (JsonStickerInfoEntity s : e.stickerInfoArrayList) {
					if (s.stickerId.isEmpty()) photos++;
					else assertNotNull(id + " " + s.stickerId, a.getDecoFragment().mStickerBox3.getSticker(s.stickerId));
				}
				// Every template must hold exactly one layer with an empty sticker id, the user's
				// photo.
				assertEquals(id, 1, photos);
				// A background may be empty, a colour, or an id BackgroundBox maps to a non-zero
				// resource.
				assertTrue(id + " " + e.backgroundId, e.backgroundId.isEmpty() || bg.isColor(e.backgroundId)
						|| bg.getResourceId(e.backgroundId) != 0);
			}
		}
		// Total thumbnails over all seven tabs.
		assertEquals(402, n);
	}

	/** Every background tile has its thumbnail, and the id an export writes for it sets it again. */
	@Test
	public void everyBackgroundTileHasItsThumbnailAndItsExportedIdSetsItAgain() throws Exception {
		DecoActivity a = open("");
		View frame = a.findViewById(R.id.deco_root_framelayout);
		BackgroundBox bg = BackgroundBox.getInstance(a);
		for (String sheet : new String[] {"color", "pattern", "others"}) {
			ArrayList<Bitmap> tiles = bg.createBitmapList(sheet);
			for (int i = 0; i < tiles.size(); i++) {
				String id = bg.getBackground(sheet, i);
				assertNotNull(id, tiles.get(i));
				// A colour id's '#' becomes "bg", the form the import reads back, as in "bgFFCCEE"
				// above.
				a.getDecoFragment().maineditor_set_background(id.replace("#", "bg"));
				if (sheet.equals("color")) {
					assertEquals(id, Color.parseColor(id), ((ColorDrawable) frame.getBackground()).getColor());
				} else {
					assertNotEquals(id, 0, bg.getResourceId(id));
					// The frame's background must come from the very resource the id maps to.
					assertEquals(id, bg.getResourceId(id), shadowOf(frame.getBackground()).getCreatedFromResId());
				}
			}
		}
	}
}
