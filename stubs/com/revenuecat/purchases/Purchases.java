// Stand-in for RevenueCat's Purchases SDK 3.x on Google Play Billing, a billing service that
// can't be had here. It keeps the configured app user, answers as a store where that user has
// bought nothing, offers the catalogue in products.json beside it, and answers every purchase
// unpaid.
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Purchases {

    static Purchases sharedInstance;

    private final String appUserID;
    private final Date firstSeen = new Date();

    protected Purchases(String appUserID) {
        this.appUserID = appUserID;
    }

    // Configuring the same user again keeps the instance, and with it when the user was first seen.
    public static Purchases configure(Context context, String apiKey, String appUserID) {
        if (sharedInstance == null || !sharedInstance.appUserID.equals(appUserID)) {
            sharedInstance = new Purchases(appUserID);
        }
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases has not been configured.");
        }
        return sharedInstance;
    }

    // Nothing here logs beyond what it always logs.
    public static void setDebugLogsEnabled(boolean enabled) {
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        listener.onReceived(new PurchaserInfo(Collections.emptySet(), Collections.emptyMap(),
                new EntitlementInfos(Collections.emptyMap()), appUserID, firstSeen, new Date()));
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        try (InputStream in = Purchases.class.getResourceAsStream("products.json")) {
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<Package> packages = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                packages.add(new Package(PackageType.valueOf(product.getString("packageType")),
                        new SkuDetails(product.toString())));
            }
            listener.onReceived(new Offerings(new Offering(packages)));
        } catch (IOException | JSONException e) {
            listener.onError(new PurchasesError("Offerings could not be read: " + e.getMessage()));
        }
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        listener.onError(new PurchasesError("The purchase of " + packageToPurchase.getProduct().getSku()
                + " was not paid."), false);
    }

    public void purchaseProduct(Activity activity, SkuDetails skuDetails, UpgradeInfo upgradeInfo, MakePurchaseListener listener) {
        listener.onError(new PurchasesError("The upgrade from " + upgradeInfo.oldSku + " to "
                + skuDetails.getSku() + " was not paid."), false);
    }
}
