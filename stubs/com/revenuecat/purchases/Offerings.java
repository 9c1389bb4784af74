// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

public class Offerings {

    private final Offering current;

    public Offerings(Offering current) {
        this.current = current;
    }

    public Offering getCurrent() {
        return current;
    }
}
