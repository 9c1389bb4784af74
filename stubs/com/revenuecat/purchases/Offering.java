// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

import java.util.List;

public class Offering {

    private final List<Package> availablePackages;

    public Offering(List<Package> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
