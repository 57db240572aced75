/*
 * Runs in-app billing for DecoActivity on top of IabHelper: the constructor starts asynchronous
 * setup, after which owned purchases and details of the sticker SKUs are queried into mInventory.
 * Each successful query also stores SKU details as JSON in "StickerSkuDetails" preferences and
 * owned flags in "StickerUnlockInfo", so hasPurchase and getSkuDetails can fall back to storage.
 * buyItem and restoreItem start flows whose results return through the listener fields, which
 * drive the wait-screen and UI callbacks from setCallbacks. The activity must forward
 * onActivityResult to handleActivityResult for a purchase to finish.
 */
package net.zennetro.picosweet.deco;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import net.zennetro.picosweet.R;
import net.zennetro.picosweet.iab.util.IabHelper;
import net.zennetro.picosweet.iab.util.IabResult;
import net.zennetro.picosweet.iab.util.Inventory;
import net.zennetro.picosweet.iab.util.Purchase;
import net.zennetro.picosweet.iab.util.SkuDetails;
import net.zennetro.picosweet.util.Log;
import net.zennetro.picosweet.util.StickerBox3;

public class BillingHelper {
    static final String TAG = "BillingHelper";
    static final String PAYLOAD_SALT = "stickers.example";
    /**
     * Request code for the purchase flow; the activity result carrying it reaches IabHelper
     * through handleActivityResult.
     */
    static final int RC_REQUEST = 10001;
    /**
     * Fixed by the constructor; when false, init, buyItem, restoreItem and handleActivityResult do
     * nothing.
     */
    private boolean mEnabled = false;
    /**
     * Becomes true only in the setup callback after success; buyItem and restoreItem return early
     * until then.
     */
    private boolean mSetuped = false;
    private DecoActivity mActivity;
    private String mB64PublicKey;
    /**
     * The three callbacks stay null until setCallbacks; each use skips a null one.
     */
    private Runnable mRunUpdateUi = null;
    private Runnable mRunWaitScreenOn = null;
    private Runnable mRunWaitScreenOff = null;
    /**
     * When true, buyItem and restoreItem only show an OK/Cancel dialog and never contact the
     * billing service.
     */
    private boolean mSandbox=false;
    /**
     * SKUs from StickerBox3 whose details are requested by the setup and already-owned queries.
     */
    private List<String> mSkuIds=null;
    /**
     * SKU of the latest buyItem or restoreItem call, checked when a restore query finishes.
     */
    private String mSkuId="";
    /**
     * Set by restoreItem before its query and cleared in the setup callback; while true, a
     * finished query shows the restore dialog if mSkuId is owned.
     */
    private boolean mDialogRestoreEnabled=false;
    private IabHelper mIabHelper;
    /**
     * Null until an inventory query succeeds; until then hasPurchase and getSkuDetails read only
     * the stored copies.
     */
    private Inventory mInventory;
    
    /**
     * mSkuIds is loaded before init because the setup callback passes it to the first inventory
     * query.
     */
    public BillingHelper(DecoActivity i_activity, String i_b64pubkey, boolean i_enabled) {
    	mActivity = i_activity;
    	mB64PublicKey = i_b64pubkey;
    	mEnabled = i_enabled;
    	StickerBox3 stkbox=new StickerBox3(mActivity);
    	mSkuIds=stkbox.getAllPurchaseSkus();
    	mSetuped=false;
    	init();
    }
    
    /**
     * Setup finishes asynchronously, so init returns at once and mSetuped stays false until
     * onIabSetupFinished succeeds.
     */
    public void init() {
    	if (mEnabled == false) return;
    	if (mSetuped == false) {
    		mIabHelper = new IabHelper(mActivity, mB64PublicKey);
    		mIabHelper.enableDebugLogging(true);
    		
    		mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

    			@Override
    			public void onIabSetupFinished(IabResult result) {
					Log.v(TAG, "onIabSetupFinished");
					int res=result.getResponse();
					Log.v(TAG, "result.getResponse=" + res);
					
					// On failure mSetuped stays false, so purchases and restores remain disabled
					// and no retry happens here.
					if (result.isSuccess() == false) {
						// Oh noes, there was a problem.
						Log.v(TAG, "Problem setting up in-app billing: "
								+ result);
					} else if (mIabHelper == null) {
						Log.v(TAG, "mIabHelper == null");
					} else {
						mSetuped = true;
						// Hooray, IAB is fully set up. Now, let's get an
						// inventory of stuff we own.
						Log.v(TAG, "Setup successful. Querying inventory.");
						// Cleared so the first inventory query never shows the restore dialog.
						mDialogRestoreEnabled=false;
						
						// Passes mSkuIds so the query covers the sticker SKUs; the result arrives
						// in mGotInventoryListener.
						mIabHelper.queryInventoryAsync(true, mSkuIds, mGotInventoryListener);
					}
    			}
    		});
    	}
    }
    
    
    /**
     * Shared by the setup query, restoreItem and the already-owned purchase path, so its checks
     * apply to all three.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
    	= new IabHelper.QueryInventoryFinishedListener() {
    	
		@Override
		public void onQueryInventoryFinished(IabResult i_result, Inventory i_inventory) {
			Log.v(TAG, "onQueryInventoryFinished");
			// Hidden before any early return so the wait screen shown by restoreItem or the
			// already-owned path is cleared on every outcome.
			setWaitScreen(false);

			if (mIabHelper == null) {
				Log.v(TAG, "mIabHelper == null");
				return;
			}

			// Was the inventory query successful?
			if (i_result.isFailure()) {
				Log.v(TAG, "i_result.isFailure()");
				return;
			}

			Log.v(TAG, "Query inventory was successful.");
			// Replaces the whole inventory; hasPurchase and getSkuDetails read it first from now
			// on.
			mInventory = i_inventory;

			dumpSkuDetails();
			dumpPurchases();

			// Storing the query result lets a later run answer hasPurchase and getSkuDetails
			// before its own query succeeds.
			localSaveSkuDetails();
			localSavePurchases();
			
			updateUi();

			// Example: restoreItem("a") sets mSkuId to "a"; if the returned inventory owns "a" the
			// completed dialog appears, otherwise only the UI refresh above shows the outcome.
			if (mDialogRestoreEnabled) {
				if (mInventory.hasPurchase(mSkuId)) {
					alertRestoreCompleted();
				}
			}
        }
    };

    boolean verifyDeveloperPayload(Purchase purchase) {
		return true;
    }
    
    /**
     * Nulling the field makes late listener callbacks hit their null checks and return, and makes
     * buyItem and restoreItem return early.
     */
    public void dispose() {
		if (mIabHelper != null) {
		    mIabHelper.dispose();
		    mIabHelper = null;
		}
    }

    /**
     * Returns false when billing is disabled or disposed, so the caller falls back to the default
     * activity handling.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    	boolean value = false;
		if (mEnabled) {
			if (mIabHelper != null) {
				value = mIabHelper.handleActivityResult(requestCode,resultCode, data);
			}
		}
		return value;
    }
    
    public void setCallbacks(Runnable i_runWaitScreenOn,
    						 Runnable i_runWaitScreenOff,
    						 Runnable i_runUpdateUi) {
    	mRunWaitScreenOn = i_runWaitScreenOn;
    	mRunWaitScreenOff = i_runWaitScreenOff;
    	mRunUpdateUi = i_runUpdateUi;
    }
    
    public String generatePayload(String i_sku_id) {
    	return "";
    }

    /**
     * The wait screen shown here is hidden by mPurchaseFinishedListener or, in sandbox mode, by
     * either dialog button.
     */
    public void buyItem(String i_sku_id) {
		if (mEnabled == false || mSetuped == false) return;
		if (mIabHelper == null) {
			return;
		}

		mSkuId = i_sku_id;
		setWaitScreen(true);
		Log.v(TAG, "Launching purchase flow.");
		
		String payload = generatePayload(i_sku_id);
		
		if (mSandbox == false) {
			mIabHelper.launchPurchaseFlow(mActivity, i_sku_id, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}
		else {
            // Sandbox path: nothing is bought or stored; OK only hides the wait screen and
            // refreshes the UI.
            AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
            bld.setMessage("Buy(sandbox)");
            // The dialog is not cancelable, so the wait screen stays until a button is pressed.
            bld.setCancelable(false);
            bld.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					setWaitScreen(false);
                }
            });
            bld.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					setWaitScreen(false);
					updateUi();
                }			 	
            });
            AlertDialog dialog=bld.create();
            dialog.show();
		}
    }
    
    /**
     * Unlike the setup query, this one passes no SKU list; the outcome arrives in
     * mGotInventoryListener.
     */
    public void restoreItem(String i_sku_id) {
    	if (mEnabled == false || mSetuped == false) return;
		if (mIabHelper == null) {
			return;
		}

	    mSkuId = i_sku_id;

	    setWaitScreen(true);

		if (mSandbox == false) {
			// Set before the asynchronous query starts so the listener sees it when the result
			// arrives.
			mDialogRestoreEnabled = true;		
			mIabHelper.queryInventoryAsync(true, null, mGotInventoryListener);
		}
		else {
            AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
            bld.setMessage("Restore(sandbox)");
            bld.setCancelable(false);
            bld.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					setWaitScreen(false);
                }
            });
            bld.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					setWaitScreen(false);
					updateUi();
                }			 	
            });
    		AlertDialog dialog=bld.create();
    		dialog.show();
    	}
    }
    
    /**
     * The live inventory wins when it reports the SKU owned; otherwise the stored flag decides.
     * Since flags are only ever written as true, a SKU once saved as owned keeps returning true.
     */
    public boolean hasPurchase(String i_sku_id) {
		boolean f = false;
		if (mInventory != null) {
		    f = mInventory.hasPurchase(i_sku_id);
		}
		if (f == false) {
			f = localHasPurchase(i_sku_id);
		}

		return f;    	
    }
    
    /**
     * Same order as hasPurchase: live details first, then the stored JSON; null when neither has
     * the SKU.
     */
    public SkuDetails getSkuDetails(String i_sku_id) {
		SkuDetails sku_details = null;
		if (mInventory != null) {
		    if (mInventory.hasDetails(i_sku_id)) {
		    	sku_details = mInventory.getSkuDetails(i_sku_id);
		    }
		}
	
		if (sku_details == null) {
			sku_details = localGetSkuDetails(i_sku_id);
		}

		return sku_details;    	
    }
    
    public void updateUi() {
    	if (mRunUpdateUi != null) {
        	Log.v(TAG, "updateUi");
    		mRunUpdateUi.run();
    	}
    }
    
	/**
	 * st only records the branch for the log: 1 success, 2 already owned, 3 anything else.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.v(TAG, "onIabPurchaseFinished: " + result + ", purchase: " + purchase);
			setWaitScreen(false);
			
			if (mIabHelper == null) {
				Log.v(TAG, "mIabHelper　== null");
				return;
			}
				
			int st = 0;
			switch (result.getResponse()) {
			// The purchase is added to the cached inventory and then every owned SKU is written to
			// storage before the UI refresh.
			case IabHelper.BILLING_RESPONSE_RESULT_OK:
				st = 0x1;
				if (verifyDeveloperPayload(purchase)) {
				    mInventory.addPurchase(purchase);
				    localSavePurchases();
				} else {
					complain("Error purchasing. Authenticity verification failed.");
				}
				updateUi();
				break;
			case IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
				st = 0x2;
				// The wait screen goes back on for the re-query, and mGotInventoryListener hides
				// it once the inventory reflecting the owned item arrives.
				setWaitScreen(true);
				mIabHelper.queryInventoryAsync(true, mSkuIds, mGotInventoryListener);
				alertItemAlreadyOwned();
				break;
			// Every other response code ends here with the canceled-or-failed message and no
			// stored change.
			default:
				st = 0x3;
				alertCanceledOrFailed();
				break;
			}

			Log.v(TAG, "st=" + st);
		}
	};

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.v(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (mIabHelper != null) {
                if (result.isSuccess()) {
                    Log.v(TAG, "Consumption successful. Provisioning.");
                } else {
                    complain("Error while consuming: " + result);
                }
                updateUi();
                setWaitScreen(false);
                Log.v(TAG, "End consumption flow.");
            }
        }
    };
    
    /**
     * true runs the on-callback, false the off-callback; calls are not counted, so one false
     * undoes any number of earlier trues.
     */
    void setWaitScreen(boolean i_set) {
    	Log.v(TAG, "setWaitScreen:" + i_set);
    	if (i_set) {
    		if (mRunWaitScreenOn != null) {
    			mRunWaitScreenOn.run();
    		}
    	}
    	else {
    		if (mRunWaitScreenOff != null) {
    			mRunWaitScreenOff.run();
    		}
    	}
    }

    void complain(String message) {
	Log.e(TAG, "**** PurchaseHelper Error: " + message);
	alert("Error: " + message);
    }

    /**
     * The dialog is built on the activity; the OK button has no listener and only dismisses it.
     */
    void alert(String message) {
    	AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
    	bld.setIcon(R.drawable.icon);
    	bld.setTitle("Information");
    	bld.setMessage(message);
    	bld.setNeutralButton(android.R.string.ok, null);
    	Log.v(TAG, "Showing alert dialog: " + message);
    	bld.create().show();
    }
    
    void alertRestoreCompleted() {
    	alert(mActivity.getString(R.string.BILLINGHELPER_RESTORE_COMPLETED));
    }
    
    void alertItemAlreadyOwned() {
    	alert(mActivity.getString(R.string.BILLINGHELPER_ITEM_ALREADY_OWNED));
    }
    
    void alertCanceledOrFailed() {
    	alert(mActivity.getString(R.string.BILLINGHELPER_CANCELED_OR_FAILED));
    }
    
    void dumpSkuDetails() {
    	if (mInventory != null) {
        	List<String> sku_ids = mInventory.getAllSkus();
        	Iterator<String> iter=sku_ids.iterator();
        	while(iter.hasNext()) {
        		String  sku_id=iter.next();
        	    {
        	    	SkuDetails sku_details=mInventory.getSkuDetails(sku_id);
        	    	if (sku_details!=null) {
        	    		Log.v(TAG,
        	    				String.format("dumpSkuDetails:sku_id=%s, title=%s, price=%s",
        	    				sku_id, sku_details.getTitle(), sku_details.getPrice()));
        			}
        		}
        	}
    	}
    }
    
    void dumpPurchases() {
    	if (mInventory != null) {
        	List<String> sku_ids=mInventory.getAllOwnedSkus();
        	Iterator<String> iter=sku_ids.iterator();
        	while(iter.hasNext()) {
        		String  sku_id=iter.next();
        	    {
        	    	Purchase purchase=mInventory.getPurchase(sku_id);
        	    	if (purchase!=null) {
        	    		Log.v(TAG,
        	    				String.format("dumpPurchases:sku_id=%s, time=%s, order_id=%s, payload=%s",
        	    				sku_id, purchase.getPurchaseTime(),purchase.getOrderId(), purchase.getDeveloperPayload()));
        			}
        		}
        	}
    	}
    }
    
    /**
     * Each SKU's raw JSON is stored under the SKU id in private mode; keys absent from this
     * inventory keep their old values.
     */
    void localSaveSkuDetails() {
		if (mInventory != null) {
			SharedPreferences data = mActivity.getSharedPreferences("StickerSkuDetails", 0);
			SharedPreferences.Editor spe = data.edit();
	
	    	List<String> sku_ids = mInventory.getAllSkus();
	    	Iterator<String> iter=sku_ids.iterator();
	    	while(iter.hasNext()) {
	    		String  sku_id=iter.next();
	    	    {
	    	    	SkuDetails sku_details=mInventory.getSkuDetails(sku_id);
	    	    	if (sku_details!=null) {
    					spe.putString(sku_id, sku_details.getJson());
    					spe.commit();
	    	    		Log.v(TAG, String.format("sku_id=%s, title=%s, price=%s",sku_id, sku_details.getTitle(), sku_details.getPrice()));
	    			}
	    		}
	    	}
    	}
    }
    
    /**
     * A missing key yields the empty default and returns null; JSON that fails to parse is logged
     * and also returns null.
     */
    SkuDetails localGetSkuDetails(String i_sku_id) {
	    SkuDetails sku_details=null;
	
    	SharedPreferences data = mActivity.getSharedPreferences("StickerSkuDetails", 0);
		String json = data.getString(i_sku_id, "");

    	if (json.isEmpty() == false) {
    		try {
				sku_details = new SkuDetails(json);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	return sku_details;
    }

    /**
     * Writes true for every owned SKU with a purchase record and never removes or clears a flag.
     */
    void localSavePurchases() {
		if (mInventory != null) {
			SharedPreferences data = mActivity.getSharedPreferences("StickerUnlockInfo", 0);
			SharedPreferences.Editor spe = data.edit();

			List<String> sku_ids = mInventory.getAllOwnedSkus();
			Iterator<String> iter=sku_ids.iterator();
			while(iter.hasNext()) {
				String  sku_id=iter.next();
				{
					Purchase purchase=mInventory.getPurchase(sku_id);
					if (purchase!=null) {
						spe.putBoolean(sku_id, true);
						spe.commit();
	    	    		Log.v(TAG,
	    	    				String.format("localSavePurchases:sku_id=%s, time=%s, order_id=%s, payload=%s",
	    	    				sku_id, purchase.getPurchaseTime(), purchase.getOrderId(), purchase.getDeveloperPayload()));
					}
				}
			}
		}
    }
    
    void localSavePurchase() {
    	if (mSkuId.isEmpty()==false) {
    		SharedPreferences data = mActivity.getSharedPreferences("StickerUnlockInfo", 0);
    		SharedPreferences.Editor spe = data.edit();

    		spe.putBoolean(mSkuId, true);
    		spe.commit();

    		Log.v(TAG, String.format("localSavePurchase:sku_id=%s", mSkuId));
    	}
    }
    
    /**
     * Reads the flag written by localSavePurchases; an unknown SKU gives false.
     */
    boolean localHasPurchase(String i_sku_id) {
    	SharedPreferences data = mActivity.getSharedPreferences("StickerUnlockInfo", 0);
		boolean f = data.getBoolean(i_sku_id,false);

	    return f;
    }
}
