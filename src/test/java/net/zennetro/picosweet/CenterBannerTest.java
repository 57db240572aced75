/*
 * Checks how the home screen picks its centre banner. It tests the BannerTypeDecisionTable rules
 * in isolation, then the app's detection of installed store apps, then real home screens built by
 * HomeTest's helpers with ads off, with ads on, and with each store app installed. The helpers
 * install fake packages, click views, return the next started intent and the latest dialog.
 */
package net.zennetro.picosweet;

import static net.zennetro.picosweet.HomeTest.app;
import static net.zennetro.picosweet.HomeTest.click;
import static net.zennetro.picosweet.HomeTest.dialog;
import static net.zennetro.picosweet.HomeTest.home;
import static net.zennetro.picosweet.HomeTest.install;
import static net.zennetro.picosweet.HomeTest.next;
import static net.zennetro.picosweet.HomeTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ad_stir.AdstirView;

import net.zennetro.picosweet.util.ApplicationConfig;
import net.zennetro.picosweet.util.BannerTypeDecisionTable;
import net.zennetro.picosweet.util.BannerTypeDecisionTable.BannerType;
import net.zennetro.picosweet.util.IntentFactory;

/** The home screen's centre banner and footer ad. */
@RunWith(RobolectricTestRunner.class)
public class CenterBannerTest {
	/**
	 * Uses a fresh table and sets every input, so no value from an earlier call carries over into
	 * the decision.
	 */
	private static BannerType decide(boolean ads, boolean play, int sdk, boolean au, boolean sb, int score) {
		BannerTypeDecisionTable t = new BannerTypeDecisionTable();
		t.setAdstirEnabled(ads);
		t.setIsGooglePlayVersion(play);
		t.setSDK_INT(sdk);
		t.setFoundAuMarketApk(au);
		t.setFoundSbAppPassApk(sb);
		t.setRandomScore(score);
		t.decide();
		return t.getBannerType();
	}

	@Test
	public void decisionRules() {
		// Ads off, a non-Play build or SDK 13 each force the text board, whatever the other inputs
		// are. SDK 14 already yields an ad.
		assertEquals(BannerType.TEXT, decide(false, true, 35, true, false, 0));
		assertEquals(BannerType.TEXT, decide(true, false, 35, true, false, 0));
		assertEquals(BannerType.TEXT, decide(true, true, 13, true, false, 0));
		assertEquals(BannerType.AD, decide(true, true, 14, false, false, 0));
		// With the au store found, scores 0 and 5 give the intro and score 1 gives the ad. With
		// only sb, score 0 gives its intro and score 2 the ad.
		assertEquals(BannerType.INTRO_AU, decide(true, true, 35, true, false, 0));
		assertEquals(BannerType.AD, decide(true, true, 35, true, false, 1));
		assertEquals(BannerType.INTRO_AU, decide(true, true, 35, true, false, 5));
		assertEquals(BannerType.INTRO_SB, decide(true, true, 35, false, true, 0));
		assertEquals(BannerType.AD, decide(true, true, 35, false, true, 2));
		// With both store apps present the au intro wins.
		assertEquals(BannerType.INTRO_AU, decide(true, true, 35, true, true, 0));
		// The screen's own random score: one in five shows the intro.
		BannerTypeDecisionTable t = new BannerTypeDecisionTable();
		t.setAdstirEnabled(true);
		t.setIsGooglePlayVersion(true);
		t.setSDK_INT(35);
		t.setFoundAuMarketApk(true);
		int intros = 0;
		// One in five of 1000 draws expects 200 intros. The standard deviation is
		// sqrt(1000*0.2*0.8), about 12.6, so the 120 to 280 bounds sit over six deviations away
		// and a chance failure is very unlikely.
		for (int i = 0; i < 1000; i++) {
			t.setRandomScore();
			t.decide();
			if (t.getBannerType() == BannerType.INTRO_AU) intros++;
		}
		assertTrue(String.valueOf(intros), intros > 120 && intros < 280);

		// This build is the Play build; a store app counts only with a launcher activity.
		MyApplication a = (MyApplication) app();
		assertTrue(a.isGooglePlayVersion());
		assertFalse(a.foundAuMarcketApk());
		install("com.kddi.market", "com.kddi.market.Settings", null);
		assertFalse(a.foundAuMarcketApk());
		install("com.kddi.market", "com.kddi.market.Main", launcher());
		assertTrue(a.foundAuMarcketApk());
		// Only the au package was installed, so the sb check stays false.
		assertFalse(a.foundSbAppPassApk());
	}

	private static IntentFilter launcher() {
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		return f;
	}

	@Test
	public void adsOffShowTheTextBoardAndNoFooterAd() {
		// Set before home() so the screen is built with ads off.
		ApplicationConfig.adstir_enabled = false;
		MainActivity home = home();
		TextView board = home.findViewById(R.id.top_center_backgroud);
		assertEquals(View.VISIBLE, board.getVisibility());
		assertEquals(home.getString(R.string.top_center_text), board.getText().toString());
		assertNotNull(board.getTypeface());
		// A typeface other than DEFAULT shows that a custom font was applied to the board.
		assertTrue(board.getTypeface() != Typeface.DEFAULT);
		assertEquals(View.GONE, home.findViewById(R.id.adstir_home_center_layout).getVisibility());
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.adstir_home_footer)).getChildCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.top_bottom_bar).getVisibility());
	}

	@Test
	public void playBuildWithoutStoreAppsShowsTheCentreAdAndTheFooterAd() {
		// Nothing is overridden here; the test expects the loaded settings to enable ads in this
		// Play build with no store apps installed.
		MainActivity home = home();
		assertEquals(View.GONE, home.findViewById(R.id.top_center_backgroud).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.adstir_home_center_layout).getVisibility());
		WebView ad = home.findViewById(R.id.adstir_home_center);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The text that the test's ad stub renders shows which slot each ad used: spot 1 for the
		// centre WebView and spot 2 for the footer banner.
		assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("AD MEDIA-PLACEHOLDER-HOME/1"));
		// The width is set explicitly to the display width in pixels, so it equals widthPixels and
		// not MATCH_PARENT's -1.
		assertEquals(home.getResources().getDisplayMetrics().widthPixels, ad.getLayoutParams().width);
		ViewGroup footer = home.findViewById(R.id.adstir_home_footer);
		assertEquals(1, footer.getChildCount());
		assertEquals("AD MEDIA-PLACEHOLDER-HOME/2", ((AdstirView) footer.getChildAt(0)).getText().toString());
		// INVISIBLE, not GONE, so the bar keeps its space in the layout.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.top_bottom_bar).getVisibility());
	}

	/**
	 * With the store app installed the screen shows the intro one time in five, else the ad; a tap
	 * on the intro confirms and opens the download page, or launches the companion app.
	 */
	private static void intro(String store, int introId, int title, Intent download, String companion, String cls) {
		install(store, store + ".Main", launcher());
		MainActivity home = null;
		// Each home() is a fresh one-in-five draw. The chance of no intro in 200 tries is 0.8^200,
		// about 4e-20. Every round without the intro must show the ad instead.
		for (int n = 0; n < 200; n++) {
			home = home();
			if (home.findViewById(introId).getVisibility() == View.VISIBLE) break;
			assertEquals(View.VISIBLE, home.findViewById(R.id.adstir_home_center_layout).getVisibility());
		}
		assertEquals(View.VISIBLE, home.findViewById(introId).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.adstir_home_center_layout).getVisibility());

		click(home, introId);
		// The first tap only opens a confirmation dialog and starts no activity. OK then sends a
		// VIEW intent to the download page.
		assertNull(next(home));
		assertEquals(home.getString(title), shadowOf(dialog()).getTitle().toString());
		ok();
		Intent i = next(home);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(download.getDataString(), i.getDataString());

		// Once the companion app has a launcher activity, a tap starts it directly, with no dialog
		// to confirm.
		install(companion, cls, launcher());
		click(home, introId);
		assertEquals(cls, next(home).getComponent().getClassName());
	}

	@Test
	public void auMarketBringsTheAuIntro() {
		intro("com.kddi.market", R.id.intro_au, R.string.top_intro_au_title, IntentFactory.auPicoSweetDownloadPage(),
				"com.anjii.pass.picosweet", "com.anjii.pass.picosweet.app.InitActivity");
	}

	@Test
	public void sbAppPassBringsTheSbIntro() {
		intro("com.mobiroo.xgen", R.id.intro_sb, R.string.top_intro_sb_title, IntentFactory.sbPicoSweetDownloadPage(),
				"com.mobiroo.n.andg.picosweet", "com.mobiroo.n.andg.picosweet.app.SplashActivity");
	}
}
