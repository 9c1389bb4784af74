// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class PurchaserInfo {

    private final Set<String> activeSubscriptions;
    private final Map<String, Date> expirationDatesBySku;
    private final EntitlementInfos entitlements;
    private final String originalAppUserId;
    private final Date firstSeen;
    private final Date requestDate;

    public PurchaserInfo(Set<String> activeSubscriptions, Map<String, Date> expirationDatesBySku,
                         EntitlementInfos entitlements, String originalAppUserId, Date firstSeen, Date requestDate) {
        this.activeSubscriptions = activeSubscriptions;
        this.expirationDatesBySku = expirationDatesBySku;
        this.entitlements = entitlements;
        this.originalAppUserId = originalAppUserId;
        this.firstSeen = firstSeen;
        this.requestDate = requestDate;
    }

    /**
     * Returns the set as given, unchecked against the expiration dates, whereas the SDK derives
     * active subscriptions from the expiration dates that fall after the request date.
     */
    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }

    public String getOriginalAppUserId() {
        return originalAppUserId;
    }

    // The latest of all expiration dates, or null when nothing expires.
    public Date getLatestExpirationDate() {
        return expirationDatesBySku.isEmpty() ? null : Collections.max(expirationDatesBySku.values());
    }

    public Date getExpirationDateForSku(String sku) {
        return expirationDatesBySku.get(sku);
    }

    public Date getFirstSeen() {
        return firstSeen;
    }

    public Date getRequestDate() {
        return requestDate;
    }
}
