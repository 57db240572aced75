/*
 * Tests the share screen by starting it from an explicit intent that carries the saved picture's
 * path and a fixed deco string, then clicking its buttons and checking what it shows or starts.
 * Each test first saves a fresh 64x64 picture, because several targets are expected to send its
 * file path or file URI. Social targets are checked by registering a fake package whose filter
 * matches the intent the screen builds, then tapping the icon and reading the started intent back
 * from the activity's shadow. Dialog buttons, the clipboard and a local link-shortening server
 * cover the rest.
 */
package net.zennetro.picosweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import net.talterel.sdk.activity.AdcViewListActivity;
import net.zennetro.picosweet.app.WebViewActivity;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.BitmapUtil;
import net.zennetro.picosweet.util.FileFactory;

import shortener.ShortUrlServer;

/** The share screen, opened as the editor's Save opens it, on a saved picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Passed to the screen as DECO_STRING; the short-URL test expects the shortener's redirect
	 * Location to equal this exact text.
	 */
	private static final String DECO = "http://share.example/pico/?tpl=1|a|;160:160;0;150:150;1:1;0,"
			+ "heart-01;250:60;30;40:40;-1:1;3,|bgFFCCEE";
	/**
	 * The EXTRA_TEXT that every picture-and-text target must carry, compared as a whole string.
	 */
	private static final String TEXT = "#PicoSweet http://links.example/picosweet/";

	private final Application app = RuntimeEnvironment.getApplication();
	private File picture;

	@Before
	public void savePicture() throws Exception {
		// Starting an activity no installed app handles fails, as on a device.
		shadowOf(app).checkActivities(true);
		// Uses the same FileFactory path the app uses, so the screen finds a real file where it
		// expects one.
		picture = new FileFactory(app).decoImage();
		// A solid-colour 64x64 image is enough, since the tests only read the path and never the
		// pixels.
		Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFFFFCCEE);
		BitmapUtil.saveImage(picture, bmp);
	}

	/** As DecoFragment.action_shareActivity does. */
	private Activity open() {
		// Carries the same two extras the editor sends; without DECO_PICTURE_PATH the targets
		// would have no picture to attach.
		Intent i = new Intent(app, ShareActivity.class);
		i.putExtra("DECO_STRING", DECO);
		i.putExtra("DECO_PICTURE_PATH", picture.toString());
		return Screens.start(i);
	}

	/**
	 * Registers a fake installed app with one activity and one filter, so implicit intents from
	 * the screen can resolve and, with checkActivities on, be started.
	 */
	private static void install(String pkg, String cls, IntentFilter filter) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		pm.installPackage(p);
		ComponentName c = new ComponentName(pkg, cls);
		pm.addActivityIfNotPresent(c);
		// Implicit startActivity and MATCH_DEFAULT_ONLY only match filters that list
		// CATEGORY_DEFAULT, so without this line nothing would resolve.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(c, filter);
	}

	/**
	 * A null type builds an action-only filter; the typed constructor can throw
	 * MalformedMimeTypeException, hence the throws clause.
	 */
	private static IntentFilter filter(String action, String type, String... schemes) throws Exception {
		IntentFilter f = type == null ? new IntentFilter(action) : new IntentFilter(action, type);
		for (String s : schemes) f.addDataScheme(s);
		return f;
	}

	/**
	 * Returns the package that would handle the intent; if nothing matches, resolveActivity
	 * returns null and the chained field read fails the test with a NullPointerException.
	 */
	private String resolvesTo(Intent i) {
		return app.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
	}

	/**
	 * Idling the main looper runs any work the click posted before the started intent is read.
	 */
	private Intent tap(Activity share, int id) {
		share.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so a second tap in the same test
		// sees only the next one, and a tap that starts nothing returns null.
		return shadowOf(share).getNextStartedActivity();
	}

	/** The picture as file URI and the share text, as every social target sends them. */
	private void assertPictureAndText(Intent sent) {
		assertEquals(Uri.parse("file://" + picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("picosweet", sent.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/**
	 * Fails unless the most recent alert dialog is open and its title is the given string
	 * resource.
	 */
	private AlertDialog shownDialog(int titleRes) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		assertEquals(app.getString(titleRes), shadowOf(d).getTitle().toString());
		return d;
	}

	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling lets the button's handler and the dialog dismissal finish before the caller
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time so
	 * results posted from a background thread can reach the views; on timeout the final assert
	 * reports the last visibility.
	 */
	private static void waitUntil(View v, int visibility) throws InterruptedException {
		for (int i = 0; i < 200 && v.getVisibility() != visibility; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(visibility, v.getVisibility());
	}

	@Test
	public void opensWithTheSavedToastAndItsAds() {
		Activity share = open();
		assertEquals(app.getString(R.string.share_first_message), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, share.findViewById(R.id.adstir_share_center).getVisibility());
		// The footer ad holder must contain exactly one child view after the screen opens.
		assertEquals(1, ((LinearLayout) share.findViewById(R.id.adstir_share_footer)).getChildCount());
		// The short-URL area and its description stay hidden until Get URL is pressed.
		assertEquals(View.GONE, share.findViewById(R.id.share_url).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.share_description).getVisibility());
	}

	@Test
	public void getUrlShowsTheShortUrlOfTheDecoStringAndCopyPutsItOnTheClipboard() throws Exception {
		ShortUrlServer server = new ShortUrlServer();
		server.start(0);
		try {
			// Points the app's static shortener address at the local server before the screen is
			// opened.
			ApplicationConfig.short_url_create_url = server.getShortenUrl();
			Activity share = open();
			share.findViewById(R.id.share_get_url).performClick();
			// The short URL arrives asynchronously, so the test waits for its area to appear
			// instead of checking straight after the click.
			waitUntil(share.findViewById(R.id.share_url), View.VISIBLE);
			assertEquals(View.VISIBLE, share.findViewById(R.id.share_description).getVisibility());
			String shortUrl = ((TextView) share.findViewById(R.id.share_short_url)).getText().toString();
			assertTrue(shortUrl, shortUrl.startsWith(server.getBaseUrl() + "/s/"));

			// The short URL is requested directly with redirects turned off, so the 302 status and
			// its Location header can be read.
			HttpURLConnection c = (HttpURLConnection) new URL(shortUrl).openConnection();
			c.setInstanceFollowRedirects(false);
			assertEquals(302, c.getResponseCode());
			assertEquals(DECO, c.getHeaderField("Location"));
			c.disconnect();

			share.findViewById(R.id.share_short_url_copy).performClick();
			ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals(shortUrl, cm.getPrimaryClip().getItemAt(0).getText().toString());
			assertEquals(app.getString(R.string.share_decoshare_copied_url),
					shadowOf(shownDialog(android.R.string.copyUrl)).getMessage().toString());
		} finally {
			// Stops the server even when an assertion fails, so it is not left running into other
			// tests.
			server.stop();
		}
	}

	@Test
	public void getUrlWithTheShortenerUnreachableKeepsTheScreen() throws Exception {
		ShortUrlServer server = new ShortUrlServer();
		server.start(0);
		ApplicationConfig.short_url_create_url = server.getShortenUrl();
		// Stopping the server before the screen opens leaves the configured address with nothing
		// listening behind it.
		server.stop();
		Activity share = open();
		share.findViewById(R.id.share_get_url).performClick();
		waitUntil(share.findViewById(R.id.share_url), View.VISIBLE);
		// The URL area still appears, with empty text, and the screen stays open after the failed
		// request.
		assertEquals("", ((TextView) share.findViewById(R.id.share_short_url)).getText().toString());
		assertFalse(share.isFinishing());
	}

	@Test
	public void mailSendsThePictureAndTextToAMailApp() throws Exception {
		// Only a SENDTO filter with the mailto scheme is registered, so the asserted resolution
		// shows the intent has that exact shape.
		install("com.example.mail", "com.example.mail.ComposeActivity", filter(Intent.ACTION_SENDTO, null, "mailto"));
		Intent sent = tap(open(), R.id.share_social_icon_mail);
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals(Uri.parse("mailto:"), sent.getData());
		assertPictureAndText(sent);
		assertEquals("com.example.mail", resolvesTo(sent));
	}

	@Test
	public void facebookTwitterAndInstagramAreEnabledOnlyWithTheirAppAndGetThePictureAndText() throws Exception {
		// The two arrays are parallel: ids[i] is the icon whose app is apps[i], given as package
		// and activity class.
		int[] ids = {R.id.share_social_icon_facebook, R.id.share_social_icon_twitter, R.id.share_social_icon_instagram};
		String[][] apps = {
				{"com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"},
				{"com.twitter.android", "com.twitter.composer.ComposerShareActivity"},
				{"com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity"}};
		// Opened before any install, so all three icons must be unclickable.
		Activity without = open();
		for (int id : ids) assertFalse(without.findViewById(id).isClickable());

		for (String[] a : apps) install(a[0], a[1], filter(Intent.ACTION_SEND, "image/*"));
		// A second screen is opened after installing, because the first one was laid out while the
		// apps were absent.
		Activity share = open();
		for (int i = 0; i < ids.length; i++) {
			assertTrue(share.findViewById(ids[i]).isClickable());
			Intent sent = tap(share, ids[i]);
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			// Each icon's intent names its target component explicitly, unlike the generic Other
			// target.
			assertEquals(new ComponentName(apps[i][0], apps[i][1]), sent.getComponent());
			assertPictureAndText(sent);
		}
	}

	@Test
	public void lineOpensTheLineAppOnThePicture() throws Exception {
		// The filter accepts only VIEW intents with the line scheme, so the data URI must use that
		// scheme for the resolution check to pass.
		install("jp.naver.line.android", "jp.naver.line.android.activity.SchemeActivity",
				filter(Intent.ACTION_VIEW, null, "line"));
		Intent sent = tap(open(), R.id.share_social_icon_line);
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals(Uri.parse("line://msg/image/" + picture), sent.getData());
		assertEquals("jp.naver.line.android", resolvesTo(sent));
	}

	@Test
	public void withoutTheirAppsLineAndTolotOpenTheirInstallPages() throws Exception {
		// With only an http/https browser installed, the two icons fall back to web pages that
		// open in a browser.
		install("com.example.browser", "com.example.browser.BrowserActivity",
				filter(Intent.ACTION_VIEW, null, "http", "https"));
		Activity share = open();
		assertEquals(Uri.parse(ApplicationConfig.social_line_install_url),
				tap(share, R.id.share_social_icon_line).getData());
		// The second tap on the same screen works because the first tap's intent was already taken
		// off the queue.
		assertEquals(Uri.parse("http://pass.auone.jp/app/detail?app_id=4898500000001"),
				tap(share, R.id.share_social_icon_tolot).getData());
	}

	@Test
	public void otherAppsGetThePictureAndTextThroughSend() throws Exception {
		install("com.tumblr", "com.tumblr.creation.receiver.ShareActivity", filter(Intent.ACTION_SEND, "image/*"));
		Intent sent = tap(open(), R.id.share_social_icon_other);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertNull(sent.getComponent());
		assertPictureAndText(sent);
		assertEquals("com.tumblr", resolvesTo(sent));
	}

	@Test
	public void tolotGetsABookWithThePicture() throws Exception {
		// The filter matches only this custom action, so the resolution check confirms the action
		// string.
		install("com.tolot.android", "com.tolot.android.CreateBookActivity",
				filter("com.tolot.android.action.CREATE_BOOK", null));
		Intent sent = tap(open(), R.id.share_social_icon_tolot);
		assertEquals("com.tolot.android.action.CREATE_BOOK", sent.getAction());
		// Each extra is checked by substring, so the picture path has to appear inside the page
		// markup as an img source.
		assertTrue(sent.getStringExtra("page1").contains("<img src='" + picture + "'/>"));
		assertTrue(sent.getStringExtra("info").contains("<appName>Pico Sweet</appName>"));
		assertTrue(sent.getStringExtra("book").contains("<themeCode>1025</themeCode>"));
		assertTrue(sent.getStringExtra("content").contains("<itemref idref='page1'/>"));
		assertEquals("com.tolot.android", resolvesTo(sent));
	}

	@Test
	public void recommendOpensTheOfferList() {
		Intent sent = tap(open(), R.id.share_social_icon_reco);
		assertEquals(AdcViewListActivity.class.getName(), sent.getComponent().getClassName());
	}

	@Test
	public void tolotAndRecommendAreHiddenWhenTheirSettingsAreOff() {
		// Both are static switches, so they must be set before open(), which is when the screen
		// reads them.
		ApplicationConfig.social_tolot_enabled = false;
		ApplicationConfig.social_recommend_enabled = false;
		Activity share = open();
		assertEquals(View.INVISIBLE, share.findViewById(R.id.share_social_icon_tolot).getVisibility());
		assertEquals(View.INVISIBLE, share.findViewById(R.id.share_social_icon_reco).getVisibility());
	}

	@Test
	public void whatIsDecoShareOpensItsPage() {
		Intent sent = tap(open(), R.id.share_what_is_decoshare);
		assertEquals(WebViewActivity.class.getName(), sent.getComponent().getClassName());
		assertEquals(app.getString(R.string.share_decoshare_whats_url), sent.getStringExtra("url"));
	}

	@Test
	public void moreAppsShowsItsDialog() {
		Activity share = open();
		// A null result means the tap started no activity; it only showed a dialog.
		assertNull(tap(share, R.id.share_bottom_layout_more_apps));
		press(shownDialog(R.string.share_dialog_title_apps), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void moreCuteShowsItsDialog() {
		Activity share = open();
		assertNull(tap(share, R.id.share_bottom_layout_more_cute));
		press(shownDialog(R.string.share_dialog_title_cute), DialogInterface.BUTTON_POSITIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void homeAfterConfirmationGoesToTheHomeScreen() {
		Activity share = open();
		assertNull(tap(share, R.id.share_bottom_ui_iamge_home));
		press(shownDialog(R.string.share_dialog_title_home), DialogInterface.BUTTON_POSITIVE);
		// Peeking leaves the intent in place so that Screens.follow can still take it and start
		// it.
		Intent home = shadowOf(share).peekNextStartedActivity();
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks just that flag, whatever other flags are
		// also set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(Screens.follow(share) instanceof MainActivity);
	}

	@Test
	public void backButtonAndBackKeyCloseTheShareScreen() {
		Activity share = open();
		share.findViewById(R.id.share_back_button).performClick();
		assertTrue(share.isFinishing());

		Activity again = open();
		// The back key goes to the first child of the container, so the test exercises the content
		// view's own key handling.
		View root = ((ViewGroup) again.findViewById(R.id.container)).getChildAt(0);
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}
}
