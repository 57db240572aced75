// Stand-in for the in-app billing helper's Inventory: the owned purchases and the sku details of
// one query, by sku.
package net.zennetro.picosweet.iab.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String i_sku) {
		return mSkuMap.get(i_sku);
	}

	public Purchase getPurchase(String i_sku) {
		return mPurchaseMap.get(i_sku);
	}

	public boolean hasPurchase(String i_sku) {
		return mPurchaseMap.containsKey(i_sku);
	}

	public boolean hasDetails(String i_sku) {
		return mSkuMap.containsKey(i_sku);
	}

	/** The skus that have details. */
	public List<String> getAllSkus() {
		return new ArrayList<String>(mSkuMap.keySet());
	}

	public List<String> getAllOwnedSkus() {
		return new ArrayList<String>(mPurchaseMap.keySet());
	}

	public void addPurchase(Purchase i_purchase) {
		mPurchaseMap.put(i_purchase.getSku(), i_purchase);
	}

	void addSkuDetails(SkuDetails i_details) {
		mSkuMap.put(i_details.getSku(), i_details);
	}
}
