/*
 * Uses one centred TextView as the whole screen. onCreate asks the expansion downloader library
 * whether the file must be fetched. If it need not be, the screen shows completion and finishes.
 * Otherwise it creates a client stub, which onStart connects and onStop disconnects, so state
 * callbacks arrive only while the screen is visible. Each reported state replaces the text with
 * the wording from state_text. The STATE_ constants resolve through the implemented
 * IDownloaderClient interface.
 */
package net.zennetro.picosweet.xapk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Messenger;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

import net.zennetro.picosweet.util.Log;

/**
 * Expansion (OBB) file download screen: starts XapkDownloaderService when the file is missing and
 * shows, as plain text, the state the service reports.
 */
public class XapkDownloaderActivity extends Activity implements IDownloaderClient {

	private static final String TAG = "XapkDownloaderActivity";
	private TextView mStatusText;
	/**
	 * Stays null when no download is needed or the start failed, and onStart and onStop then skip
	 * connect and disconnect.
	 */
	private IStub mDownloaderClientStub = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mStatusText = new TextView(this);
		mStatusText.setGravity(Gravity.CENTER);
		mStatusText.setPadding(32, 32, 32, 32);
		setContentView(mStatusText);

		try {
			// A tap on the service's notification brings this screen back.
			Intent notifierIntent = new Intent(this, XapkDownloaderActivity.class);
			notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Android 12 and later require a PendingIntent to state its mutability.
			// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
			// extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifierIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			int result = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
					pendingIntent, XapkDownloaderService.class);
			Log.i(TAG, "startDownloadServiceIfRequired:" + result);
			// The files are already present, so the completion text is shown only briefly before
			// the screen closes.
			if (result == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				show_state(STATE_COMPLETED);
				finish();
				return;
			}
			mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, XapkDownloaderService.class);
			show_state(STATE_CONNECTING);
		} catch (NameNotFoundException e) {
			Log.e(TAG, "onCreate: " + e.toString());
			show_state(STATE_FAILED);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.connect(this);
		}
	}

	@Override
	protected void onStop() {
		if (mDownloaderClientStub != null) {
			mDownloaderClientStub.disconnect(this);
		}
		super.onStop();
	}

	@Override
	public void onServiceConnected(Messenger m) {
		Log.v(TAG, "onServiceConnected");
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		Log.i(TAG, "onDownloadStateChanged:" + newState);
		show_state(newState);
	}

	private void show_state(int i_state) {
		mStatusText.setText(state_text(i_state));
	}

	/**
	 * Static and package-private, so the wording can be checked without an activity. An unlisted
	 * state falls to the default; for example, 42 gives "Download state 42".
	 */
	static String state_text(int i_state) {
		switch (i_state) {
		case STATE_IDLE:
			return "Waiting for download";
		case STATE_FETCHING_URL:
			return "Looking for the download";
		case STATE_CONNECTING:
			return "Connecting";
		case STATE_DOWNLOADING:
			return "Downloading";
		case STATE_COMPLETED:
			return "Download complete";
		case STATE_PAUSED_NETWORK_UNAVAILABLE:
			return "Download paused: no network";
		case STATE_FAILED_UNLICENSED:
			return "Download failed: not licensed";
		case STATE_FAILED_FETCHING_URL:
			return "Download failed: file not found";
		case STATE_FAILED:
			return "Download failed";
		default:
			return "Download state " + i_state;
		}
	}
}
