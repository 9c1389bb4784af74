// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

public class UpgradeInfo {

    final String oldSku;
    final Integer prorationMode;

    public UpgradeInfo(String oldSku, Integer prorationMode) {
        this.oldSku = oldSku;
        this.prorationMode = prorationMode;
    }
}
