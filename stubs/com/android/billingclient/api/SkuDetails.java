// Stand-in for Google Play Billing 3.x (com.android.billingclient.api), the billing service
// under RevenueCat's Purchases SDK, which can't be had here (see com.revenuecat.purchases.Purchases).
// A product as the store lists it, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("sku");
    }

    public String getOriginalPrice() {
        return json.optString("price");
    }

    public String getIntroductoryPrice() {
        return json.optString("introductoryPrice");
    }

    public String getPriceCurrencyCode() {
        return json.optString("currencyCode");
    }
}
