/*
 * Starts the app through its launcher intent and follows the activities it opens, using Screens to
 * advance the main looper's clock and to start each next intent. One test checks the splash timing
 * and the home buttons; the other passes a pico: link through the splash screen and checks that it
 * reaches the deco-share dialog on the home screen.
 */
package net.zennetro.picosweet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.zennetro.picosweet.app.SplashActivity;
import net.zennetro.picosweet.util.ApplicationConfig;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The package manager's launch intent names whatever activity the manifest marks as the
	 * launcher, so the test relies on the manifest instead of a hard-coded class.
	 */
	private Intent launcher() {
		Context ctx = RuntimeEnvironment.getApplication();
		return ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
	}

	@Test
	public void launcherShowsSplashThenHomeWithItsButtons() {
		Activity splash = Screens.start(launcher());
		assertTrue(splash instanceof SplashActivity);
		// Advancing the clock to 100 ms short of SPLASH_TIME_OUT must start nothing yet; the next
		// 100 ms brings it exactly to the timeout.
		Screens.idle(ApplicationConfig.SPLASH_TIME_OUT - 100);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		Screens.idle(100);
		Activity home = Screens.follow(splash);
		assertTrue(home instanceof MainActivity);
		assertTrue(splash.isFinishing());
		// Each home button must be visible and have a click listener attached.
		for (int id : new int[] {R.id.top_camera, R.id.top_album, R.id.top_info, R.id.top_new_template, R.id.top_recommend}) {
			View v = home.findViewById(id);
			assertEquals(View.VISIBLE, v.getVisibility());
			assertTrue(v.hasOnClickListeners());
		}
	}

	@Test
	public void picoLinkReachesTheDecoShareDialog() {
		String deco = "pico:tpl=1|a|;160:160;0;150:150;1:1;0,heart-01;250:60;30;40:40;-1:1;3,|bgFFCCEE";
		// A VIEW intent with the pico: link is aimed at the launcher component, so the splash
		// screen itself has to pass the link on.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(deco)).setComponent(launcher().getComponent());
		Activity splash = Screens.start(view);
		Screens.idle(ApplicationConfig.SPLASH_TIME_OUT);
		// Peeking keeps the intent queued so Screens.follow can start it afterwards.
		Intent next = shadowOf(splash).peekNextStartedActivity();
		assertEquals("DECO_SHARE", next.getStringExtra("DECO_SOURCE"));
		assertEquals(deco, next.getStringExtra("DECO_STRING"));
		Screens.follow(splash);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.top_dialog_decoshare_title),
				shadowOf(dialog).getTitle().toString());
	}
}
