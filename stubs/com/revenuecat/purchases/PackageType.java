// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

public enum PackageType {
    ANNUAL("$rc_annual"),
    MONTHLY("$rc_monthly");

    private final String identifier;

    PackageType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
