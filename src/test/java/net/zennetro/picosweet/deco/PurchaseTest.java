/*
 * Checks how the editor's sticker sheets unlock, by driving the sticker panel as a user would. The
 * pay01 sheet goes through IabHelper; the test recorder stands in for a purchase, and setUp and
 * tearDown clear it so no test inherits another's. stars01, ribbon01 and flower01 unlock by
 * opening a page or sending a share. The editor then marks them open after a 5 s delay. Unlock
 * state is read from the SharedPreferences file "StickerUnlockInfo", keyed by the item's full
 * product id. A sheet counts as usable only when tapping a sticker grows the canvas's image list
 * by one.
 */
package net.zennetro.picosweet.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.parse.codec.digest.DigestUtils;

import net.zennetro.picosweet.R;
import net.zennetro.picosweet.Screens;
import net.zennetro.picosweet.iab.util.IabHelper;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.view.PressableImageView;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Also the preference key that unlocked() reads for the pay01 sheet.
	 */
	private static final String PAY01 = "net.zennetro.picosweet.item.pay01";

	private DecoActivity deco;
	private DecoFragment frag;

	@Before
	public void setUp() throws Exception {
		// Cleared before the editor opens, so the sheet starts locked whatever an earlier test
		// recorded.
		IabHelper.clearRecordedForTest();
		deco = DecoScreen.open("");
		frag = deco.getDecoFragment();
	}

	@After
	public void tearDown() {
		IabHelper.clearRecordedForTest();
	}

	/** Opens the sticker panel and the sheet's index sample, as a user would. */
	private void openSheet(String sheet) {
		deco.findViewById(R.id.deco_footer_sticker).performClick();
		Screens.idle(100);
		// The index sample is found by the sheet's name as its tag and must be the pressable kind.
		View sample = deco.findViewById(R.id.deco_sticker_index).findViewWithTag(sheet);
		assertTrue(sample instanceof PressableImageView);
		sample.performClick();
		Screens.idle(100);
	}

	/** Switches sheets by the sheet's tab. */
	private void tab(String sheet) {
		view(R.id.deco_sticker_tab_scrollview_layout).findViewWithTag(sheet).performClick();
		Screens.idle(100);
	}

	private View view(int id) {
		return deco.findViewById(id);
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a sticker thumb; true if a sticker was added to the editor. */
	private boolean tapAdds(View thumb) {
		// mImages also holds the handle, so only the growth by one is compared, not an absolute
		// count.
		int before = frag.mMainEditView.mImages.size();
		thumb.performClick();
		Screens.idle(100);
		return frag.mMainEditView.mImages.size() == before + 1;
	}

	private View firstRowThumb() {
		// The first thumb of the first row of the sheet's sticker grid.
		return ((ViewGroup) ((ViewGroup) view(R.id.deco_stk_add_layout)).getChildAt(0)).getChildAt(0);
	}

	private boolean unlocked(String sku) {
		// A missing key reads as false, so a sheet never touched counts as locked.
		return deco.getSharedPreferences("StickerUnlockInfo", Context.MODE_PRIVATE).getBoolean(sku, false);
	}

	private String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog was made or the latest one is no longer showing.
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	@Test
	public void purchaseSheetShowsBuyAndRestoreAndIgnoresStickerTaps() {
		openSheet("pay01");
		for (int id : new int[] {R.id.deco_stk_header_widget_buy, R.id.deco_stk_footer_widget_buy}) {
			View w = view(id);
			assertEquals(View.VISIBLE, w.getVisibility());
			assertEquals(View.VISIBLE, w.findViewById(R.id.widget_buy_buy_button).getVisibility());
			assertEquals(View.VISIBLE, w.findViewById(R.id.widget_buy_restore_button).getVisibility());
		}
		assertFalse(tapAdds(firstRowThumb()));
	}

	@Test
	public void buyShowsWaitThenCanceledAlertAndStaysLocked() {
		openSheet("pay01");
		view(R.id.deco_stk_header_widget_buy).findViewById(R.id.widget_buy_buy_button).performClick();
		// The wait screen appears at once on the click and is gone after the looper runs, so the
		// billing answer arrives asynchronously.
		assertTrue(shown(R.id.main_wait_screen));
		Screens.idle(100);
		assertFalse(shown(R.id.main_wait_screen));
		// With nothing recorded, the buy ends as canceled or failed and the sheet stays locked.
		assertEquals(deco.getString(R.string.BILLINGHELPER_CANCELED_OR_FAILED), latestMessage());
		assertFalse(unlocked(PAY01));
		assertTrue(shown(R.id.deco_stk_header_widget_buy));
		assertFalse(tapAdds(firstRowThumb()));
	}

	@Test
	public void buyOfAnOwnedItemSaysSoAndUnlocksFromTheInventory() {
		openSheet("pay01");
		// Recorded after the sheet is open, so the sheet still shows locked and only the buy path
		// can find the owned item.
		IabHelper.recordPurchaseForTest(PAY01);
		view(R.id.deco_stk_header_widget_buy).findViewById(R.id.widget_buy_buy_button).performClick();
		Screens.idle(0);
		assertEquals(deco.getString(R.string.BILLINGHELPER_ITEM_ALREADY_OWNED), latestMessage());
		assertFalse(shown(R.id.main_wait_screen));
		// The owned item is unlocked from the inventory even though the buy itself reports already
		// owned.
		assertTrue(unlocked(PAY01));
		assertFalse(shown(R.id.deco_stk_header_widget_buy));
		assertTrue(tapAdds(firstRowThumb()));
	}

	@Test
	public void restoreOfRecordedPurchaseUnlocksSheetAndKeepsIt() {
		openSheet("pay01");
		IabHelper.recordPurchaseForTest(PAY01);
		view(R.id.deco_stk_footer_widget_buy).findViewById(R.id.widget_buy_restore_button).performClick();
		assertTrue(shown(R.id.main_wait_screen));
		Screens.idle(100);
		assertFalse(shown(R.id.main_wait_screen));
		// Restore unlocks the recorded item and hides both buy widgets, header and footer.
		assertEquals(deco.getString(R.string.BILLINGHELPER_RESTORE_COMPLETED), latestMessage());
		assertFalse(shown(R.id.deco_stk_header_widget_buy));
		assertFalse(shown(R.id.deco_stk_footer_widget_buy));
		assertTrue(unlocked(PAY01));
		assertTrue(tapAdds(firstRowThumb()));
	}

	/** After the code's 5 s the sheet is open, its button hidden, and its stickers addable. */
	private void assertUnlocksAfterDelay(String sheet, int button) {
		// 4900 ms still leaves the sheet locked; the next 100 ms reach the 5 s mark and unlock it.
		Screens.idle(4900);
		assertFalse(unlocked("net.zennetro.picosweet.item." + sheet));
		Screens.idle(100);
		assertTrue(unlocked("net.zennetro.picosweet.item." + sheet));
		assertFalse(shown(button));
		// The free01 slot adds a sticker only once the sheet is open.
		assertTrue(tapAdds(view(R.id.deco_stk_tab_free01)));
	}

	@Test
	public void unlockByReviewOpensReviewPageThenUnlocks() {
		openSheet("stars01");
		// Before unlocking, a tap on the slot adds nothing.
		assertFalse(tapAdds(view(R.id.deco_stk_tab_free01)));
		view(R.id.deco_stk_unlock_review_button).performClick();
		// Confirms the dialog the unlock button opens; the page it starts is checked next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		Intent page = shadowOf(deco).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(ApplicationConfig.unlock_review_url, page.getDataString());
		assertUnlocksAfterDelay("stars01", R.id.deco_stk_unlock_review_button);
	}

	@Test
	public void unlockByShareSendsMailThenUnlocks() {
		openSheet("ribbon01");
		view(R.id.deco_stk_unlock_share_button).performClick();
		// Position 3 of the share list is the mail choice, as the SENDTO intent asserted below
		// shows.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
		Intent mail = shadowOf(deco).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals(deco.getString(R.string.unlock_share_email_text), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertUnlocksAfterDelay("ribbon01", R.id.deco_stk_unlock_share_button);
	}

	@Test
	public void unlockByShareWithNoMailAppStillUnlocks() {
		// With activity checks on, starting an intent that nothing resolves fails, so no mail app
		// exists here; the sheet must unlock anyway.
		shadowOf(deco.getApplication()).checkActivities(true);
		openSheet("ribbon01");
		view(R.id.deco_stk_unlock_share_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
		assertUnlocksAfterDelay("ribbon01", R.id.deco_stk_unlock_share_button);
	}

	@Test
	public void unlockByWebpageOpensPageThenUnlocksAndShowsBanner() throws Exception {
		// The banner that replaces the button comes from the web cache; put it there so no host is reached.
		String banner = deco.getString(R.string.unlock_webpage_banner);
		// The file is named by the SHA-256 hex of the banner string, holding a small PNG.
		File cached = new File(deco.getCacheDir(), DigestUtils.sha256Hex(banner));
		try (FileOutputStream out = new FileOutputStream(cached)) {
			Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		openSheet("flower01");
		// The comment text is shown while the sheet is locked and hidden after the unlock.
		assertTrue(shown(R.id.deco_stk_unlock_webpage_comment));
		view(R.id.deco_stk_unlock_webpage_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		Intent page = shadowOf(deco).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(deco.getString(R.string.unlock_webpage_url), page.getDataString());
		assertUnlocksAfterDelay("flower01", R.id.deco_stk_unlock_webpage_button);
		assertFalse(shown(R.id.deco_stk_unlock_webpage_comment));
		assertTrue(shown(R.id.deco_stk_unlock_webpage_banner));
	}

	@Test
	public void cancelingAnUnlockDialogLeavesTheSheetLocked() {
		openSheet("stars01");
		view(R.id.deco_stk_unlock_review_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		tab("ribbon01");
		view(R.id.deco_stk_unlock_share_button).performClick();
		// Position 4 of the share list; the test expects it to start nothing and unlock nothing.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
		tab("flower01");
		view(R.id.deco_stk_unlock_webpage_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Well past the 5 s delay, so any pending unlock would already have run.
		Screens.idle(6000);
		assertNull(shadowOf(deco).getNextStartedActivity());
		for (String sheet : new String[] {"stars01", "ribbon01", "flower01"}) {
			assertFalse(unlocked("net.zennetro.picosweet.item." + sheet));
		}
		// The webpage button is still shown and the slot still adds nothing, so the sheet stays
		// locked.
		assertTrue(shown(R.id.deco_stk_unlock_webpage_button));
		assertFalse(tapAdds(view(R.id.deco_stk_tab_free01)));
	}
}
