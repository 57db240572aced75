// Stand-in for the APK expansion downloader library's DownloaderClientMarshaller: starts the
// downloader service when no main expansion file is present, and connects clients to its state
// reports, which reach the client on the main thread.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;
	public static final int DOWNLOAD_REQUIRED = 2;

	/** Message to a client: arg1 is the new state. */
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	/** Message to a client: obj is the service's Messenger. */
	public static final int MSG_ONSERVICECONNECTED = 12;

	private static final String TAG = "DownloaderClientMarshaller";

	public static int startDownloadServiceIfRequired(Context i_context, PendingIntent i_notificationClient,
			Class<?> i_serviceClass) throws NameNotFoundException {
		// In both overloads the notification intent is ignored; the library hands it to the
		// service.
		return startIfRequired(i_context, i_serviceClass);
	}

	public static int startDownloadServiceIfRequired(Context i_context, Intent i_notificationClient,
			Class<?> i_serviceClass) throws NameNotFoundException {
		return startIfRequired(i_context, i_serviceClass);
	}

	private static int startIfRequired(Context i_context, Class<?> i_serviceClass) {
		if (hasMainFile(i_context)) {
			return NO_DOWNLOAD_REQUIRED;
		}
		try {
			i_context.startService(new Intent(i_context, i_serviceClass));
		} catch (IllegalStateException e) {
			// Background start not allowed now; the download is still required.
			Log.w(TAG, "startService: " + e);
		}
		return LVL_CHECK_REQUIRED;
	}

	/** A file main.*.&lt;package&gt;.obb in the save path. */
	private static boolean hasMainFile(Context i_context) {
		final String suffix = "." + i_context.getPackageName() + ".obb";
		File[] files = new File(Helpers.getSaveFilePath(i_context)).listFiles();
		if (files != null) {
			for (File f : files) {
				String name = f.getName();
				if (f.isFile() && name.startsWith("main.") && name.endsWith(suffix)) {
					return true;
				}
			}
		}
		return false;
	}

	public static IStub CreateStub(final IDownloaderClient i_client, Class<?> i_serviceClass) {
		return new IStub() {
			// Reports still queued when the client disconnects are dropped.
			private boolean mConnected = false;
			private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (!mConnected) {
						return;
					}
					switch (msg.what) {
					case MSG_ONDOWNLOADSTATE_CHANGED:
						i_client.onDownloadStateChanged(msg.arg1);
						break;
					case MSG_ONSERVICECONNECTED:
						i_client.onServiceConnected((Messenger) msg.obj);
						break;
					default:
						super.handleMessage(msg);
						break;
					}
				}
			});

			@Override
			public void connect(Context c) {
				// The library binds to the service class here; this stub ignores that class and
				// binds nothing.
				mConnected = true;
				send(Message.obtain(null, MSG_ONSERVICECONNECTED, DownloaderService.getServiceMessenger()));
				DownloaderService.registerClient(mMessenger);
			}

			@Override
			public void disconnect(Context c) {
				mConnected = false;
				DownloaderService.unregisterClient(mMessenger);
			}

			@Override
			public Messenger getMessenger() {
				return mMessenger;
			}

			private void send(Message i_msg) {
				try {
					mMessenger.send(i_msg);
				} catch (android.os.RemoteException e) {
					Log.w(TAG, "send: " + e);
				}
			}
		};
	}
}
