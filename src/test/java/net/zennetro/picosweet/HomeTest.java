/*
 * Drives the home screen under Robolectric and follows each screen it opens: the info screen's
 * share rows, links and back key; the new-template page, whose followed links a local short-URL
 * server resolves before they reach the editor; the recommend page; the ApplicationConfig
 * switches; and the expansion-file panel with its downloader and alarm. Small static helpers build
 * the home activity, click a view, pop the next started intent and press dialog buttons, and each
 * test chains them in the order a user would act. Some tests set static ApplicationConfig fields
 * or the default time zone before building the home screen, so the screens see those values from
 * the start.
 */
package net.zennetro.picosweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.vending.expansion.downloader.Helpers;

import net.zennetro.picosweet.app.WebViewActivity;
import net.zennetro.picosweet.deco.DecoActivity;
import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.xapk.XapkAlarmReceiver;
import net.zennetro.picosweet.xapk.XapkDownloaderActivity;
import net.zennetro.picosweet.xapk.XapkDownloaderService;

/** The home screen's jobs besides camera and album, each run from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The Robolectric application, used as the context for intents, the package manager and the
	 * cache directory.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The home screen as the splash starts it. */
	static ActivityController<MainActivity> homeController(Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist when the
		// caller looks them up.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static MainActivity home() {
		// Only the activity is kept; the controller is dropped, so tests that need pause and
		// resume call homeController directly.
		return homeController(new Intent(app(), MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)).get();
	}

	static void click(Activity a, int id) {
		// After the click listener runs, Screens.idle(0) is called so that work posted by the
		// click has run before the caller checks started intents or dialogs.
		a.findViewById(id).performClick();
		Screens.idle(0);
	}

	static Intent next(Activity a) {
		// Pops one recorded intent, or returns null when none is queued; because each call
		// consumes one, a null right after a click shows that a dialog is holding the launch back.
		return shadowOf(a).getNextStartedActivity();
	}

	static AlertDialog dialog() {
		// Fails the test unless an alert dialog exists and is still showing.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		return d;
	}

	static void ok() {
		// Pressing the positive button is what lets a confirmed outside link go ahead.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
	}

	static void assertView(Intent i, String url) {
		// Checks both the VIEW action and the exact data string.
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	/** An app in package pkg whose activity cls answers the given filter. */
	static void install(String pkg, String cls, IntentFilter filter) {
		// addActivityIfNotPresent registers the component only once; with a null filter, the app
		// answers no implicit intent.
		ComponentName cn = new ComponentName(pkg, cls);
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
		if (filter != null) shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, filter);
	}

	/**
	 * Info opens with a slide from the right and shows the version; the share rows, the confirmed
	 * links, terms in WebViewActivity, the SENDTO mail link and the follow link are each checked;
	 * back then finishes with the reverse slide.
	 */
	@Test
	public void infoShowsVersionAndOpensEachRowThenBackSlidesOut() throws Exception {
		MainActivity home = home();
		click(home, R.id.top_info);
		Intent i = next(home);
		assertEquals(InfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(R.anim.slide_in_right, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
		Activity info = Screens.start(i);
		assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.info_ver_num)).getText().toString());

		// Share rows: Facebook installed (its share activity gets the text), Twitter not (its
		// install page opens), LINE through its own scheme.
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("text/plain");
		send.addCategory(Intent.CATEGORY_DEFAULT);
		install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler", send);
		assertEquals(View.VISIBLE, info.findViewById(R.id.info_share_layout).getVisibility());
		// While checkActivities is on, starting an intent that no registered activity answers
		// fails, so this click proves the share intent resolves to the app installed above.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(info, R.id.info_share_layout_facebook);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		i = next(info);
		assertEquals("com.facebook.katana", i.getComponent().getPackageName());
		assertEquals(info.getString(R.string.info_share_facebook_text), i.getStringExtra(Intent.EXTRA_TEXT));
		click(info, R.id.info_share_layout_twitter);
		assertView(next(info), ApplicationConfig.social_twitter_install_url);
		// With checks off, the line: intent is recorded even though nothing answers it.
		click(info, R.id.info_share_layout_line);
		assertEquals("line://msg/text/" + info.getString(R.string.info_share_line_text), next(info).getDataString());
		// Without LINE its install page opens (in the browser).
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("https");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		install("com.android.browser", "com.android.browser.BrowserActivity", web);
		// With checks on again, the line: scheme has no handler, so the screen must fall back to
		// the https install page, which the browser registered above answers.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(info, R.id.info_share_layout_line);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		assertView(next(info), ApplicationConfig.social_line_install_url);

		// Website and developer page only after the confirmation.
		click(info, R.id.info_website_url);
		// Cancelling the confirmation starts nothing; the same row then opens the page once the
		// positive button is pressed.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(next(info));
		click(info, R.id.info_website_url);
		ok();
		assertView(next(info), "http://website.example/app/");
		click(info, R.id.info_dev_url_button);
		// The developer button also waits for the dialog: nothing starts until ok().
		assertNull(next(info));
		ok();
		assertView(next(info), "http://developer.example");

		click(info, R.id.info_terms_button);
		i = next(info);
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(info.getString(R.string.info_terms_url), i.getStringExtra("url"));
		click(info, R.id.info_ad_mail_button);
		i = next(info);
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("mailto:ad@mail.example", i.getDataString());
		click(info, R.id.info_follow_twitter);
		assertView(next(info), "https://twitter.com/example_app");

		// A back key press finishes the screen, entering from the left and leaving to the right.
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(info.isFinishing());
		assertEquals(R.anim.slide_in_left, shadowOf(info).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_right, shadowOf(info).getPendingTransitionExitAnimationResourceId());
	}

	/**
	 * A template link followed in the new-template page is resolved through the local short-URL
	 * server; home then comes back holding the full link and passes it, with the picture, to the
	 * editor from both the camera and album buttons.
	 */
	@Test
	public void newTemplateLinkIsResolvedAndCarriedIntoTheEditor() throws Exception {
		shortener.ShortUrlServer server = new shortener.ShortUrlServer();
		// Every URL below is built from the address the server reports after start(0).
		server.start(0);
		try {
			String deco = server.getBaseUrl()
					+ "/pico/?tpl=1|a|;160:160;0;150:150;1:1;0,heart-01;250:60;30;40:40;-1:1;3,|bgFFCCEE";
			// The long editor link is registered with the server, and the short one returned is
			// what the WebView will be asked to follow.
			String shortUrl = shorten(server, deco);

			MainActivity home = home();
			click(home, R.id.top_new_template);
			// The new-template button asks first, so nothing starts until the dialog is confirmed.
			assertNull(next(home));
			ok();
			Intent i = next(home);
			assertEquals(NewTemplatesActivity.class.getName(), i.getComponent().getClassName());
			Activity templates = Screens.start(i);
			WebView wv = templates.findViewById(R.id.newtemplates_webview);
			assertEquals("http://website.example/app/templates/new/", shadowOf(wv).getLastLoadedUrl());

			// Done: back home with no template.
			click(templates, R.id.newtemplates_button_done);
			i = next(templates);
			assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
			assertNull(i.getStringExtra("DECO_SOURCE"));
			assertNull(i.getStringExtra("DECO_STRING"));

			// A followed link is resolved through its redirect.
			assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, shortUrl));
			// The answer arrives asynchronously, so this loop polls up to 200 times at 25 ms,
			// about 5 seconds, idling between tries until an intent appears.
			for (int n = 0; n < 200 && (i = next(templates)) == null; n++) {
				Thread.sleep(25);
				Screens.idle(0);
			}
			assertNotNull(i);
			// Home is brought back with CLEAR_TOP and a slide from the top, carrying the source
			// tag and the full resolved link, not the short one.
			assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertEquals(R.anim.slide_in_top, shadowOf(templates).getPendingTransitionEnterAnimationResourceId());
			assertEquals("NEW_TEMPLATES", i.getStringExtra("DECO_SOURCE"));
			assertEquals(deco, i.getStringExtra("DECO_STRING"));

			home = Screens.start(i);
			// The returning home screen first shows the new-template dialog, and the buttons are
			// used only after ok().
			assertEquals(home.getString(R.string.newtemplate_dialog_title), shadowOf(dialog()).getTitle().toString());
			ok();
			Uri picture = Uri.fromFile(jpeg());
			// Both buttons go through PictureUtilActivity; answering it with the JPEG's file Uri
			// makes home open the editor with that picture and the same link.
			for (int button : new int[] {R.id.top_camera, R.id.top_album}) {
				click(home, button);
				Intent pick = next(home);
				assertEquals(PictureUtilActivity.class.getName(), pick.getComponent().getClassName());
				shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
				Screens.idle(0);
				Intent deco_intent = next(home);
				assertEquals(DecoActivity.class.getName(), deco_intent.getComponent().getClassName());
				assertEquals(picture.toString(), deco_intent.getStringExtra("PICTURE_URI"));
				assertEquals(deco, deco_intent.getStringExtra("DECO_STRING"));
			}
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void newTemplateLinkThatCannotBeFollowedReturnsWithNoTemplate() throws Exception {
		shortener.ShortUrlServer server = new shortener.ShortUrlServer();
		server.start(0);
		String gone = server.getBaseUrl() + "/s/1";
		// Stopping the server right after reading its address leaves a link that cannot connect.
		server.stop();
		// With confirmation off, the template button starts its screen with no dialog, so
		// Screens.follow can take it directly.
		ApplicationConfig.confirm_before_outside = false;
		MainActivity home = home();
		click(home, R.id.top_new_template);
		Activity templates = Screens.follow(home);
		WebView wv = templates.findViewById(R.id.newtemplates_webview);
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, gone);
		Intent i = null;
		for (int n = 0; n < 200 && (i = next(templates)) == null; n++) {
			Thread.sleep(25);
			Screens.idle(0);
		}
		// A link that cannot be resolved still returns home, with neither extra set.
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertNull(i.getStringExtra("DECO_SOURCE"));
		assertNull(i.getStringExtra("DECO_STRING"));

		// A screen left before the answer comes opens nothing when it does.
		ActivityController<NewTemplatesActivity> c =
				Robolectric.buildActivity(NewTemplatesActivity.class, new Intent(home, NewTemplatesActivity.class)).setup();
		wv = c.get().findViewById(R.id.newtemplates_webview);
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, gone);
		// The screen is torn down while its request is still pending; 40 polls of 25 ms, about one
		// second, give the failure time to arrive, and the destroyed screen must start nothing.
		c.pause().stop().destroy();
		for (int n = 0; n < 40; n++) {
			Thread.sleep(25);
			Screens.idle(0);
		}
		assertNull(next(c.get()));
	}

	/** The settings that switch parts of the home and info screens off. */
	@Test
	public void settingsOffHideOrSkipTheirParts() {
		ApplicationConfig.confirm_before_outside = false;
		ApplicationConfig.home_recommend_enabled = false;
		ApplicationConfig.xapk_main_enabled = false;
		ApplicationConfig.info_social_enabled = false;
		MainActivity home = home();
		// Recommend and the expansion panel become INVISIBLE and keep their space, while the info
		// share block below becomes GONE.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.top_recommend).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.top_xapk_download_panel).getVisibility());
		click(home, R.id.top_new_template);
		assertEquals(NewTemplatesActivity.class.getName(), next(home).getComponent().getClassName());
		click(home, R.id.top_info);
		Activity info = Screens.follow(home);
		assertEquals(View.GONE, info.findViewById(R.id.info_share_layout).getVisibility());
		// With confirmation off, the website row opens at once and no dialog is shown.
		click(info, R.id.info_website_url);
		assertView(next(info), "http://website.example/app/");
	}

	private static String shorten(shortener.ShortUrlServer server, String longUrl) throws Exception {
		// POSTs a form holding the secret and the URL-encoded long link, then returns the shortURL
		// field of the JSON reply; an error status makes getInputStream throw, which fails the
		// test.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getShortenUrl()).openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(("secret=test&longurl=" + URLEncoder.encode(longUrl, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new JSONObject(body).getString("shortURL");
	}

	private static File jpeg() throws Exception {
		// A real 40 by 30 JPEG in the cache directory, so the editor intent points at a file that
		// exists.
		File f = new File(app().getCacheDir(), "picture.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	@Test
	public void recommendOpensTheHourStampedPageAndLeavesWithThePassedAnimations() {
		// A zone where it is now afternoon, so a 12-hour stamp would show.
		TimeZone saved = TimeZone.getDefault();
		// Whole hours since the epoch, taken modulo 24, give the UTC hour; an offset of (15 -
		// utcHour + 24) % 24 puts local time in the 15:00 hour. For example, utcHour 20 gives
		// GMT+19:00, and 20 + 19 = 39, which is 15 mod 24.
		int utcHour = (int) ((System.currentTimeMillis() / 3600000L) % 24);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (15 - utcHour + 24) % 24)));
		try {
			MainActivity home = home();
			assertEquals(View.VISIBLE, home.findViewById(R.id.top_recommend).getVisibility());
			SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd-HH");
			// The stamp is read both before and after the click, so a run that crosses an hour
			// boundary still matches one of them.
			String before = hour.format(new Date());
			click(home, R.id.top_recommend);
			String after = hour.format(new Date());
			Intent i = next(home);
			String base = home.getString(R.string.recommend_url) + "&v=";
			String url = i.getStringExtra("url");
			assertTrue(url, url.equals(base + before) || url.equals(base + after));
			WebViewActivity page = Screens.start(i);
			// The page loads exactly the stamped URL that it was passed.
			assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
			page.onBackPressed();
			assertTrue(page.isFinishing());
			assertEquals(R.anim.slide_in_top, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.slide_out_bottom, shadowOf(page).getPendingTransitionExitAnimationResourceId());
		} finally {
			// The default zone is global, so it is restored even when an assertion fails.
			TimeZone.setDefault(saved);
		}
	}

	private static File obb(long size) throws Exception {
		// Creates the expansion file in the downloader helpers' save directory, named
		// main.<version>.<package>.obb; only its length is set, and the panel checks compare that
		// length against xapk_main_filesize.
		File dir = new File(Helpers.getSaveFilePath(app()));
		dir.mkdirs();
		File f = new File(dir, "main." + ApplicationConfig.xapk_main_fileversion + "." + app().getPackageName() + ".obb");
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			raf.setLength(size);
		}
		return f;
	}

	@Test
	public void missingExpansionFileShowsThePanelAndItsDownloadIsRefusedALicence() {
		MainActivity home = home();
		View panel = home.findViewById(R.id.top_xapk_download_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(home, R.id.xapk_download_button);
		XapkDownloaderActivity screen = Screens.follow(home);
		assertNotNull(screen);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(XapkDownloaderService.class.getName(), service.getComponent().getClassName());
		// The recorded intent is only stored, so the service is built from it and given start id 1
		// by hand.
		Robolectric.buildService(XapkDownloaderService.class, service).create().startCommand(0, 1);
		Screens.idle(0);
		assertEquals("Download failed: not licensed", text(screen).getText().toString());
	}

	private static TextView text(Activity a) {
		// The downloader screen's message is the first child of its content view.
		return (TextView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void alarmRestartsTheDownloadOnlyWhileTheFileIsMissingAndThePanelHidesOnceItIsThere() throws Exception {
		ActivityController<MainActivity> c = homeController(new Intent(app(), MainActivity.class));
		View panel = c.get().findViewById(R.id.top_xapk_download_panel);
		XapkAlarmReceiver alarm = new XapkAlarmReceiver();
		// With no file present yet, the alarm starts the downloader service.
		alarm.onReceive(app(), new Intent());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(XapkDownloaderService.class.getName(), service.getComponent().getClassName());

		// One byte short of the expected size still counts as missing, so after a resume the panel
		// stays visible.
		File f = obb(ApplicationConfig.xapk_main_filesize - 1);
		// Pausing and resuming is what makes the home screen look at the file again.
		c.pause().resume();
		assertEquals(View.VISIBLE, panel.getVisibility());
		obb(ApplicationConfig.xapk_main_filesize);
		// At the exact size the alarm starts no service, and the next resume hides the panel.
		alarm.onReceive(app(), new Intent());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		c.pause().resume();
		assertEquals(View.INVISIBLE, panel.getVisibility());
		// Deleting the file leaves it missing for later tests.
		assertTrue(f.delete());
	}
}
