// Stand-in for Google Play Billing 3.x (com.android.billingclient.api), the billing service
// under RevenueCat's Purchases SDK, which can't be had here (see com.revenuecat.purchases.Purchases).
package com.android.billingclient.api;

public class Purchase {

    private final String orderId;
    private final String sku;
    private final int purchaseState;
    private final long purchaseTime;

    public Purchase(String orderId, String sku, int purchaseState, long purchaseTime) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
