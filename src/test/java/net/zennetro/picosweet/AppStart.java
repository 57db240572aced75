package net.zennetro.picosweet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.zennetro.picosweet.util.ApplicationConfig;
import shortener.ShortUrlServer;

/**
 * The app's start under Robolectric: fires the launcher intent (or a VIEW intent for the link given
 * with -Dlink=pico:...), lets the splash time out and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		ShortUrlServer server = new ShortUrlServer();
		server.start(0);
		// Short URLs are made against the local test server started above.
		ApplicationConfig.short_url_create_url = server.getBaseUrl() + "/_pico/shorten.php";
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			String link = System.getProperty("link", "");
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
			if (!link.isEmpty()) {
				// The launcher activity is kept as component, so the link goes to it rather than
				// to whatever resolves VIEW.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setComponent(intent.getComponent());
			}
			Activity screen = Screens.start(intent);
			System.out.println(Screens.describe(screen));
			// Waits out the splash so its timed move to the next screen can happen.
			Screens.idle(ApplicationConfig.SPLASH_TIME_OUT);
			while ((screen = Screens.follow(screen)) != null) {
				Screens.idle(100);
				System.out.println(Screens.describe(screen));
			}
		} finally {
			// Stopped even when a screen throws.
			server.stop();
		}
	}
}
