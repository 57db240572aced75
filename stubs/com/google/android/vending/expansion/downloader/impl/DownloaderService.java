// Stand-in for the APK expansion downloader library's DownloaderService. A download needs a
// licence check first; the licence server stand-in always refuses, so a start reports
// STATE_CONNECTING, then STATE_FAILED_UNLICENSED, and the service stops. The latest state is
// remembered and handed to a client when it connects.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.licensing.LicenseChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloaderService extends Service {
	private static final String TAG = "DownloaderService";

	private static final List<Messenger> sClients = new ArrayList<Messenger>();
	// 0 until a state has been reported.
	private static int sLastState = 0;
	private static Messenger sServiceMessenger;

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent i_intent) {
		// Clients connect through DownloaderClientMarshaller.CreateStub, not by binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent i_intent, int i_flags, int i_startId) {
		reportState(IDownloaderClient.STATE_CONNECTING);
		boolean licensed = new LicenseChecker(this, getPublicKey()).checkAccess();
		// A granted licence would carry the file's URL; there is none to fetch here.
		reportState(licensed ? IDownloaderClient.STATE_FAILED_FETCHING_URL
				: IDownloaderClient.STATE_FAILED_UNLICENSED);
		stopSelf(i_startId);
		return START_NOT_STICKY;
	}

	/** The service's side of a connection; it takes no commands and logs what it is sent. */
	public static synchronized Messenger getServiceMessenger() {
		if (sServiceMessenger == null) {
			sServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					Log.v(TAG, "service message: " + msg.what);
				}
			});
		}
		return sServiceMessenger;
	}

	/** A client's Messenger gets each state report, starting with the latest one. */
	public static synchronized void registerClient(Messenger i_client) {
		if (!sClients.contains(i_client)) {
			sClients.add(i_client);
		}
		if (sLastState != 0) {
			send(i_client, sLastState);
		}
	}

	public static synchronized void unregisterClient(Messenger i_client) {
		sClients.remove(i_client);
	}

	private static synchronized void reportState(int i_state) {
		Log.v(TAG, "state: " + i_state);
		sLastState = i_state;
		for (Messenger client : new ArrayList<Messenger>(sClients)) {
			send(client, i_state);
		}
	}

	private static void send(Messenger i_client, int i_state) {
		try {
			i_client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, i_state, 0));
		} catch (RemoteException e) {
			sClients.remove(i_client);
		}
	}
}
