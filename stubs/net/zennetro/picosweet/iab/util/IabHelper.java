// Stand-in for the in-app billing helper (a copy of Google's IabHelper for In-app Billing v3).
// Google Play's billing service can't be had here, so this helper answers unpaid: setup succeeds,
// an inventory owns only what a test recorded, and a purchase flow never goes through.
// Every listener is called later on the main thread (posted to the main looper), as the real
// helper's asynchronous calls are, and nothing is delivered after dispose().
package net.zennetro.picosweet.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	private static final String TAG = "IabHelper";

	// What a test recorded in the "store": the account's purchases and the store's listings, by sku.
	private static final Map<String, Purchase> sRecordedPurchases = new LinkedHashMap<String, Purchase>();
	private static final Map<String, SkuDetails> sRecordedDetails = new LinkedHashMap<String, SkuDetails>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private boolean mSetupDone = false;
	private boolean mDisposed = false;
	private int mRequestCode = -1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** The public key would verify the store's signed answers; no such answers arrive here. */
	public IabHelper(Context i_context, String i_base64PublicKey) {
	}

	/**
	 * Test-only: records that the account owns i_sku. Later inventories own it, and a purchase
	 * flow for it answers ITEM_ALREADY_OWNED. Nothing in the app calls this.
	 */
	public static synchronized void recordPurchaseForTest(String i_sku) {
		sRecordedPurchases.put(i_sku, new Purchase(i_sku, System.currentTimeMillis()));
	}

	/**
	 * Test-only: records the store's listing (productId, type, price, title, description) for its
	 * sku; inventories queried with details then include it. Nothing in the app calls this.
	 */
	public static synchronized void recordSkuDetailsForTest(String i_json) throws JSONException {
		SkuDetails details = new SkuDetails(i_json);
		sRecordedDetails.put(details.getSku(), details);
	}

	/** Test-only: forgets everything recorded. */
	public static synchronized void clearRecordedForTest() {
		sRecordedPurchases.clear();
		sRecordedDetails.clear();
	}

	public void enableDebugLogging(boolean i_enable) {
		mDebugLog = i_enable;
	}

	public void startSetup(final OnIabSetupFinishedListener i_listener) {
		checkNotDisposed();
		if (mSetupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		logDebug("Starting in-app billing setup.");
		deliver(new Runnable() {
			public void run() {
				mSetupDone = true;
				i_listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/** Details are looked up for the owned skus plus i_moreSkus (which may be null). */
	public void queryInventoryAsync(boolean i_querySkuDetails, List<String> i_moreSkus,
			final QueryInventoryFinishedListener i_listener) {
		// Unlike the library, starting an operation while another's answer is still pending does
		// not throw here.
		checkNotDisposed();
		checkSetupDone("queryInventory");
		final Inventory inv = new Inventory();
		synchronized (IabHelper.class) {
			for (Purchase p : sRecordedPurchases.values()) {
				inv.addPurchase(p);
			}
			if (i_querySkuDetails) {
				Set<String> skus = new LinkedHashSet<String>(inv.getAllOwnedSkus());
				if (i_moreSkus != null) {
					skus.addAll(i_moreSkus);
				}
				for (String sku : skus) {
					SkuDetails details = sRecordedDetails.get(sku);
					if (details != null) {
						inv.addSkuDetails(details);
					}
				}
			}
		}
		logDebug("queryInventory: owned=" + inv.getAllOwnedSkus() + ", details=" + inv.getAllSkus());
		deliver(new Runnable() {
			public void run() {
				i_listener.onQueryInventoryFinished(
						new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	/**
	 * No purchase screen can be shown here: a sku the account owns answers ITEM_ALREADY_OWNED, any
	 * other BILLING_UNAVAILABLE. Either way without a Purchase.
	 */
	public void launchPurchaseFlow(Activity i_activity, String i_sku, int i_requestCode,
			final OnIabPurchaseFinishedListener i_listener, String i_extraData) {
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		mRequestCode = i_requestCode;
		logDebug("launchPurchaseFlow: sku=" + i_sku + ", payload=" + i_extraData);
		boolean owned;
		synchronized (IabHelper.class) {
			owned = sRecordedPurchases.containsKey(i_sku);
		}
		final IabResult result = owned
				? new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Unable to buy item")
				: new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Unable to buy item, no billing service");
		// When a purchase can't start, the library calls the listener before returning; this stub
		// posts it instead.
		deliver(new Runnable() {
			public void run() {
				i_listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	/** Claims only results for the request code of its own purchase flow; that flow has already answered. */
	public boolean handleActivityResult(int i_requestCode, int i_resultCode, Intent i_data) {
		if (i_requestCode != mRequestCode) {
			return false;
		}
		logDebug("handleActivityResult: resultCode=" + i_resultCode);
		return true;
	}

	public void dispose() {
		logDebug("Disposing.");
		mDisposed = true;
		mSetupDone = false;
	}

	private void deliver(final Runnable i_callback) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mDisposed) {
					i_callback.run();
				}
			}
		});
	}

	private void checkNotDisposed() {
		if (mDisposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	private void checkSetupDone(String i_operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + i_operation);
		}
	}

	private void logDebug(String i_msg) {
		if (mDebugLog) {
			Log.d(TAG, i_msg);
		}
	}
}
