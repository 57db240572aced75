/*
 * Configures the downloader library's DownloaderService with the licence public key from
 * ApplicationConfig, the SALT bytes, and XapkAlarmReceiver as the receiver for the service's
 * alarms.
 */
package net.zennetro.picosweet.xapk;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import net.zennetro.picosweet.util.ApplicationConfig;

public class XapkDownloaderService extends DownloaderService {
	// この値はapplication固有の乱数にしてください。
	public static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0
    };

	@Override
	public String getPublicKey() {
		final String BASE64_PUBLIC_KEY = ApplicationConfig.googleplay_publickey;
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return XapkAlarmReceiver.class.getName();
	}

}
