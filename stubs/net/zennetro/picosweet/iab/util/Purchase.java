// Stand-in for the in-app billing helper's Purchase. Only a test's recorded purchase makes one;
// such a purchase has no order id and no developer payload (both empty).
package net.zennetro.picosweet.iab.util;

public class Purchase {
	private final String mSku;
	private final long mPurchaseTime;

	Purchase(String i_sku, long i_purchaseTime) {
		mSku = i_sku;
		mPurchaseTime = i_purchaseTime;
	}

	public String getSku() {
		return mSku;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public String getOrderId() {
		return "";
	}

	public String getDeveloperPayload() {
		return "";
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mSku + "@" + mPurchaseTime;
	}
}
