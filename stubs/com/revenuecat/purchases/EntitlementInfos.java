// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here (see Purchases).
package com.revenuecat.purchases;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntitlementInfos {

    private final Map<String, EntitlementInfo> all;

    public EntitlementInfos(Map<String, EntitlementInfo> all) {
        this.all = all;
    }

    public Map<String, EntitlementInfo> getAll() {
        return all;
    }

    public Map<String, EntitlementInfo> getActive() {
        Map<String, EntitlementInfo> active = new LinkedHashMap<>();
        for (Map.Entry<String, EntitlementInfo> entry : all.entrySet()) {
            if (entry.getValue().isActive()) active.put(entry.getKey(), entry.getValue());
        }
        return active;
    }
}
