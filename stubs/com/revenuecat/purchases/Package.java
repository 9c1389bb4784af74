// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {

    private final PackageType packageType;
    private final SkuDetails product;

    public Package(PackageType packageType, SkuDetails product) {
        this.packageType = packageType;
        this.product = product;
    }

    public PackageType getPackageType() {
        return packageType;
    }

    public SkuDetails getProduct() {
        return product;
    }
}
