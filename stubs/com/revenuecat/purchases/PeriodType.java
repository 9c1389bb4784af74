// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

public enum PeriodType {
    NORMAL,
    INTRO,
    TRIAL
}
