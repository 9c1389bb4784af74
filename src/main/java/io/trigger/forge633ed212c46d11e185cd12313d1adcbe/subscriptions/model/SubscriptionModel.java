/*
 * A mutable holder for a Capacitor JSObject payload, a map of RevenueCat packages keyed by string,
 * one active package and an Integer store value. The constructor sets all four fields, and each
 * has a getter and setter that do no checks.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.subscriptions.model;

import com.getcapacitor.JSObject;

import java.util.Map;

public class SubscriptionModel {
    private JSObject data;
    /**
     * Nothing here ties activeSKU to an entry of this map. Callers must keep the two consistent
     * themselves.
     */
    private Map<String, com.revenuecat.purchases.Package> allSubscriptions;
    private com.revenuecat.purchases.Package activeSKU;
    /**
     * A boxed Integer, so it may be null, and unboxing it to int would then throw.
     */
    private Integer activeStore;

    /**
     * Keeps the given references rather than copies, so later changes to the caller's map or
     * JSObject show through the getters.
     */
    public SubscriptionModel(JSObject data, Map<String, com.revenuecat.purchases.Package> allSubscriptions, com.revenuecat.purchases.Package activeSKU, Integer activeStore) {
        this.data = data;
        this.allSubscriptions = allSubscriptions;
        this.activeSKU = activeSKU;
        this.activeStore = activeStore;
    }

    public JSObject getData() {
        return data;
    }

    public void setData(JSObject data) {
        this.data = data;
    }

    public com.revenuecat.purchases.Package getActiveSKU() {
        return activeSKU;
    }

    public void setActiveSKU(com.revenuecat.purchases.Package activeSKU) {
        this.activeSKU = activeSKU;
    }

    public Integer getActiveStore() {
        return activeStore;
    }

    public void setActiveStore(Integer activeStore) {
        this.activeStore = activeStore;
    }

    public Map<String, com.revenuecat.purchases.Package> getAllSubscriptions() {
        return allSubscriptions;
    }

    public void setAllSubscriptions(Map<String, com.revenuecat.purchases.Package> allSubscriptions) {
        this.allSubscriptions = allSubscriptions;
    }
}
