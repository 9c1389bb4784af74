// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

import java.util.Date;

public class EntitlementInfo {

    private final String productIdentifier;
    private final boolean isActive;
    private final boolean willRenew;
    private final PeriodType periodType;
    private final Store store;
    private final boolean isSandbox;
    private final Date latestPurchaseDate;
    private final Date originalPurchaseDate;
    private final Date expirationDate;
    private final Date unsubscribeDetectedAt;
    private final Date billingIssueDetectedAt;

    public EntitlementInfo(String productIdentifier, boolean isActive, boolean willRenew, PeriodType periodType,
                           Store store, boolean isSandbox, Date latestPurchaseDate, Date originalPurchaseDate,
                           Date expirationDate, Date unsubscribeDetectedAt, Date billingIssueDetectedAt) {
        this.productIdentifier = productIdentifier;
        this.isActive = isActive;
        this.willRenew = willRenew;
        this.periodType = periodType;
        this.store = store;
        this.isSandbox = isSandbox;
        this.latestPurchaseDate = latestPurchaseDate;
        this.originalPurchaseDate = originalPurchaseDate;
        this.expirationDate = expirationDate;
        this.unsubscribeDetectedAt = unsubscribeDetectedAt;
        this.billingIssueDetectedAt = billingIssueDetectedAt;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean getWillRenew() {
        return willRenew;
    }

    public PeriodType getPeriodType() {
        return periodType;
    }

    public Store getStore() {
        return store;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    public Date getLatestPurchaseDate() {
        return latestPurchaseDate;
    }

    public Date getOriginalPurchaseDate() {
        return originalPurchaseDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Date getUnsubscribeDetectedAt() {
        return unsubscribeDetectedAt;
    }

    public Date getBillingIssueDetectedAt() {
        return billingIssueDetectedAt;
    }
}
