/*
 * Builds the subscription data the plugin returns and drives purchases through the RevenueCat
 * Purchases SDK, keeping its state in one shared instance. getSubscriptions fetches purchaser
 * info, then offerings, and stores a SubscriptionModel holding the offered packages keyed by SKU
 * plus the active package and store. payForSubscriptions reads that stored model, records the
 * caller's callback and key, and starts a purchase with this object as listener; onCompleted or
 * onError then answers the stored callback. Because the callback lives in a field, only one
 * purchase can be pending. CurrencyModel splits a localized price string into a symbol and a
 * number.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.subscriptions;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.getcapacitor.JSObject;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.UpgradeInfo;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.Constants;
import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.subscriptions.model.SubscriptionModel;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionHelper implements MakePurchaseListener {

    /**
     * The Subscription plugin takes this instance in its constructor, so every field below is
     * shared by all callers.
     */
    public static SubscriptionHelper shared = new SubscriptionHelper();
    /**
     * Set by payForSubscriptions and read by the listener methods onCompleted and onError; a
     * second purchase started before the first finishes replaces it.
     */
    private SubscriptionCallback callback;
    private String currentSubscriptionId;
    /**
     * Replaced by each successful fetch; payForSubscriptions reads its package map and active
     * package from here.
     */
    SubscriptionModel subscriptionModel = new SubscriptionModel(null, null, null, null);
    /**
     * activeSKU, activePack and activeStore are written during a fetch and keep their values on
     * the shared instance between fetches; a later fetch only overwrites them when it finds an
     * active entitlement or a matching package.
     */
    private String activeSKU = null;
    private com.revenuecat.purchases.Package activePack = null;
    private Integer activeStore = null;
    private String TAG = SubscriptionHelper.class.getSimpleName();

    /**
     * Chains two asynchronous SDK calls: purchaser info first, then offerings inside its listener,
     * so the callback fires once, from the offerings step, with both parts combined; a failure in
     * either step goes to callback.onError instead.
     */
    public void getSubscriptions(final SubscriptionCallback callback) {

        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(PurchaserInfo purchaserInfo) {
                Set<String> activeSubscriptions = purchaserInfo.getActiveSubscriptions();
                Map<String, EntitlementInfo> entitlementInfos = purchaserInfo.getEntitlements().getAll();
                JSONArray entitlements = new JSONArray();
                // An exception inside the loop stops it and is ignored; entries added before it
                // are kept in the array.
                try {
                    // Each entitlement becomes a one-key object keyed by its product identifier,
                    // e.g. [{"pro_monthly": {"name": "pro", ...}}], with the entitlement's own key
                    // under "name"; periodType and store are sent as enum ordinals.
                    for (Map.Entry<String, EntitlementInfo> map : entitlementInfos.entrySet()) {
                        JSONObject e = new JSONObject();
                        e.put("issueDate", map.getValue().getBillingIssueDetectedAt());
                        e.put("billingIssueDetectedAt", map.getValue().getBillingIssueDetectedAt());
                        e.put("expiresDate", map.getValue().getExpirationDate());
                        e.put("isActive", map.getValue().isActive());
                        e.put("isSandbox", map.getValue().isSandbox());
                        e.put("latestPurchaseDate", map.getValue().getLatestPurchaseDate());
                        e.put("periodType", map.getValue().getPeriodType().ordinal());
                        e.put("name", map.getKey());
                        e.put("store", map.getValue().getStore().ordinal());
                        e.put("unsubscribeDetectedAt", map.getValue().getUnsubscribeDetectedAt());
                        e.put("willRenew", map.getValue().getWillRenew());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(map.getValue().getProductIdentifier(), e);

                        // An active entitlement records its product and store ordinal; with
                        // several active ones the last one visited wins.
                        if (map.getValue().isActive()) {
                            activeStore = map.getValue().getStore().ordinal();
                            activeSKU = map.getValue().getProductIdentifier();
                        }
                        entitlements.put(jsonObject);
                    }
                } catch (Exception e) {
                }

                JSObject subscriptions = new JSObject();
                subscriptions.put("originalApplicationVersion", purchaserInfo.getOriginalAppUserId());
                subscriptions.put("latestExpirationDate", purchaserInfo.getLatestExpirationDate());
                subscriptions.put("requestDate", purchaserInfo.getRequestDate());
                subscriptions.put("firstSeen", purchaserInfo.getFirstSeen());
                subscriptions.put("originalAppUserId", purchaserInfo.getOriginalAppUserId());
                JSONArray activeSubs = null;
                try {
                    // The set is turned into an array so the JSONArray array constructor accepts
                    // it; if that throws, an empty array is sent instead.
                    activeSubs = new JSONArray(activeSubscriptions.toArray());
                } catch (JSONException e) {
                    activeSubs = new JSONArray();
                    e.printStackTrace();
                }
                subscriptions.put("activeSubscriptions", activeSubs);
                subscriptions.put("entitlements", entitlements);

                Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
                    @Override
                    public void onReceived(Offerings offerings) {
                        JSObject offeringData = new JSObject();
                        Map<String, com.revenuecat.purchases.Package> allSubscriptions = new HashMap<>();

                        // With no current offering, both the package data and the SKU map stay
                        // empty, so every later purchase key is rejected as invalid.
                        if (offerings.getCurrent() != null) {

                            for (com.revenuecat.purchases.Package pack : offerings.getCurrent().getAvailablePackages()) {

                                JSObject package_ = new JSObject();
                                package_.put("localizedPriceString", pack.getProduct().getOriginalPrice());
                                package_.put("localizedIntroductoryPriceString", pack.getProduct().getIntroductoryPrice());
                                package_.put("packageType", pack.getPackageType().getIdentifier());

                                JSObject product = new JSObject();

                                // The localized price string is parsed into symbol and amount,
                                // e.g. "$4.99" gives "$" and 4.99 under a US default locale.
                                CurrencyModel currencyModel = new CurrencyModel(pack.getProduct().getOriginalPrice());
                                product.put("price", currencyModel.getAmount());
                                product.put("currencySymbol", currencyModel.getCurrencySymbol());
                                product.put("localizedPrice", pack.getProduct().getOriginalPrice());
                                product.put("currencyCode", pack.getProduct().getPriceCurrencyCode());

                                package_.put("product", product);

                                // Matches the active entitlement's product to an offered SKU so
                                // the purchase step can upgrade from that package.
                                if (activeSKU != null && activeSKU.equals(pack.getProduct().getSku())) activePack = pack;

                                // Packages are keyed by SKU both in the returned data and in the
                                // stored map, so the key later passed to payForSubscriptions must
                                // be a SKU.
                                offeringData.put(pack.getProduct().getSku(), package_);
                                allSubscriptions.put(pack.getProduct().getSku(), pack);
                            }
                        }

                        JSObject subscriptionsData = new JSObject();
                        subscriptionsData.put("userSubscriptionInfo", subscriptions);
                        subscriptionsData.put("availablePackage", offeringData);

                        JSObject jsObject = new JSObject();
                        jsObject.put("subscriptionInfo", subscriptionsData);

                        // The result has the shape {"subscriptionInfo": {"userSubscriptionInfo":
                        // {...}, "availablePackage": {sku: {...}}}}; storing the model makes its
                        // package map available to payForSubscriptions.
                        SubscriptionModel model = new SubscriptionModel(jsObject, allSubscriptions, activePack, activeStore);
                        subscriptionModel = model;
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(PurchasesError purchasesError) {
                        callback.onError(purchasesError);
                    }
                });
            }

            @Override
            public void onError(PurchasesError purchasesError) {
                callback.onError(purchasesError);
            }
        });
    }

    /**
     * Success listener for the purchase started in payForSubscriptions; it converts the purchase
     * and the updated purchaser info into {"postData": {"source": "ANDROID", "payload": {...}}}
     * and hands it to the stored callback through onSuccess.
     */
    @Override
    public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo) {
        // Any exception, for example from a JSON put or date formatting, is printed and the
        // callback is neither called nor cleared.
        try {

            JSONObject transaction = new JSONObject();
            transaction.put("transactionId", purchase.getOrderId());
            transaction.put("productId", purchase.getSku());
            transaction.put("state", purchase.getPurchaseState());
            transaction.put("date", purchase.getPurchaseTime());

            JSONObject payload = new JSONObject();
            // "transactions" holds the single completed purchase as an object, not an array.
            payload.put("transactions", transaction);

            JSONObject activeSubscriptions = new JSONObject();
            // Maps each active product id to its expiry date formatted by Constants.getISO8601;
            // products without an expiry date are left out.
            for (String productIdentifier : purchaserInfo.getActiveSubscriptions()) {

                Date item = purchaserInfo.getExpirationDateForSku(productIdentifier);
                if (item != null && item.toString() != null) {
                    activeSubscriptions.put(productIdentifier, Constants.getISO8601(item));
                }
            }

            payload.put("activeSubscriptions", activeSubscriptions);

            // Unlike the fetch, only active entitlements are included here, keyed by entitlement
            // id rather than by product id.
            Map<String, EntitlementInfo> entitlementInfos = purchaserInfo.getEntitlements().getActive();

            JSONObject activeEntitlements = new JSONObject();

            for (Map.Entry<String, EntitlementInfo> entry : entitlementInfos.entrySet()) {

                JSONObject entitlement = new JSONObject();
                EntitlementInfo item = entry.getValue();

                entitlement.put("billingIssueDetectedAt", item.getBillingIssueDetectedAt() != null ? Constants.getISO8601(item.getBillingIssueDetectedAt()) : "");
                entitlement.put("expiresDate", item.getExpirationDate() != null ? Constants.getISO8601(item.getExpirationDate()) : "");
                entitlement.put("isActive", item.isActive());
                entitlement.put("isSandbox", item.isSandbox());
                entitlement.put("latestPurchaseDate", Constants.getISO8601(item.getLatestPurchaseDate()));
                entitlement.put("originalPurchaseDate", Constants.getISO8601(item.getOriginalPurchaseDate()));
                entitlement.put("periodType", item.getPeriodType().ordinal());
                entitlement.put("productIdentifier", item.getProductIdentifier());
                entitlement.put("store", item.getStore().ordinal());
                // Here unsubscribeDetectedAt uses Date.toString, while the "entitlements" block
                // below formats it with Constants.getISO8601; that is the only difference between
                // the two blocks.
                entitlement.put("unsubscribeDetectedAt", item.getUnsubscribeDetectedAt() != null ? item.getUnsubscribeDetectedAt().toString() : "");
                entitlement.put("willRenew", item.getWillRenew());

                activeEntitlements.put(entry.getKey(), entitlement);
            }

            payload.put("activeEntitlements", activeEntitlements);

            // Reads the same active map again, so "entitlements" carries the same keys as
            // "activeEntitlements".
            Map<String, EntitlementInfo> entitlementInfoMap = purchaserInfo.getEntitlements().getActive();

            JSONObject entitlements = new JSONObject();

            for (Map.Entry<String, EntitlementInfo> entry : entitlementInfoMap.entrySet()) {

                JSONObject entitlement = new JSONObject();
                EntitlementInfo item = entry.getValue();

                entitlement.put("billingIssueDetectedAt", item.getBillingIssueDetectedAt() != null ? Constants.getISO8601(item.getBillingIssueDetectedAt()) : "");
                entitlement.put("expiresDate", item.getExpirationDate() != null ? Constants.getISO8601(item.getExpirationDate()) : "");
                entitlement.put("isActive", item.isActive());
                entitlement.put("isSandbox", item.isSandbox());
                entitlement.put("latestPurchaseDate", Constants.getISO8601(item.getLatestPurchaseDate()));
                entitlement.put("originalPurchaseDate", Constants.getISO8601(item.getOriginalPurchaseDate()));
                entitlement.put("periodType", item.getPeriodType().ordinal());
                entitlement.put("productIdentifier", item.getProductIdentifier());
                entitlement.put("store", item.getStore().ordinal());
                entitlement.put("unsubscribeDetectedAt", item.getUnsubscribeDetectedAt() != null ? Constants.getISO8601(item.getUnsubscribeDetectedAt()): "");
                entitlement.put("willRenew", item.getWillRenew());

                entitlements.put(entry.getKey(), entitlement);
            }

            payload.put("entitlements", entitlements);

            JSONObject postData = new JSONObject();

            postData.put("source", "ANDROID");
            postData.put("payload", payload);

            JSONObject finalPostData = new JSONObject();
            finalPostData.put("postData", postData);

            // The JSON text is parsed back into a JSObject for the callback; clearing the callback
            // and key afterwards ends this purchase's state.
            callback.onSuccess(new SubscriptionModel(new JSObject(finalPostData.toString()), null, null, null));
            callback = null;
            currentSubscriptionId = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are also delivered through callback.onSuccess, carrying an error object, so the
     * plugin resolves rather than rejects; callback.onError is not used on this path.
     */
    @Override
    public void onError(PurchasesError error, boolean userCancelled) {
        Log.e(TAG, error.getMessage());
        // A cancellation reports the requested key as identifier and returns before clearing the
        // stored callback and key, which stay set until the next payForSubscriptions replaces
        // them.
        if (userCancelled) {
            callback.onSuccess(new SubscriptionModel(generateError("User cancelled.", currentSubscriptionId), null, null, null));
            return;
        }
        JSObject errorObject = generateError(error.getMessage(), null);
        callback.onSuccess(new SubscriptionModel(errorObject, null, null, null));
        currentSubscriptionId = null;
        callback = null;
    }

    /**
     * Implemented by the plugin; getSubscriptions uses both methods, while the purchase path
     * reports every outcome through onSuccess.
     */
    interface SubscriptionCallback {
        void onSuccess(SubscriptionModel model);

        void onError(PurchasesError purchasesError);
    }

    /**
     * Records the key and callback first, so the listener methods can reach them, then checks the
     * stored model and starts either an upgrade or a plain package purchase with this object as
     * listener; each early rejection goes through onSuccess with the key as identifier.
     */
    public void payForSubscriptions(Activity activity, String subscriptionKey, SubscriptionCallback callback) {
        this.currentSubscriptionId = subscriptionKey;
        this.callback = callback;

        // The initial model was built from nulls, while each fetch stores a non-null map, so this
        // case tells the caller to fetch first.
        if (subscriptionModel.getAllSubscriptions() == null) {
            callback.onSuccess(new SubscriptionModel(generateError("Please try to fetch subscription and try again.", subscriptionKey), null, null, null));
            return;
        }

        if (!subscriptionModel.getAllSubscriptions().containsKey(subscriptionKey)) {
            callback.onSuccess(new SubscriptionModel(generateError("Invalid key provided.", subscriptionKey), null, null, null));
            return;
        }

        com.revenuecat.purchases.Package selectedPackage = subscriptionModel.getAllSubscriptions().get(subscriptionKey);
        // containsKey alone does not rule out a key mapped to null, so the value is checked as
        // well.
        if (selectedPackage == null) {
            callback.onSuccess(new SubscriptionModel(generateError("Invalid key provided.", subscriptionKey), null, null, null));
            return;
        }


        // Store ordinal 2 is the Play Store; upgrade from the active subscription there
        if (subscriptionModel.getActiveSKU() != null && activeStore != null && activeStore == 2) {
            // UpgradeInfo names the active package's SKU as the one being replaced, and the new
            // product is bought with purchaseProduct instead of purchasePackage.
            Purchases.getSharedInstance().purchaseProduct(activity, selectedPackage.getProduct(), new UpgradeInfo(subscriptionModel.getActiveSKU().getProduct().getSku(), null), this);
        } else
            Purchases.getSharedInstance().purchasePackage(activity, selectedPackage, this);
    }

    /**
     * Builds the error shape used throughout, e.g. ("Invalid key provided.", "pro") gives
     * {"error": {"identifier": "pro", "message": "Invalid key provided."}}; a null identifier
     * omits that key.
     */
    public static JSObject generateError(String message, String identifier) {
        JSObject jsObject = new JSObject();
        JSObject errorObject = new JSObject();
        if (identifier != null) errorObject.put("identifier", identifier);
        errorObject.put("message", message);
        jsObject.put("error", errorObject);

        return jsObject;
    }

    /**
     * Holds a price split into a currency symbol and a numeric amount, sent as the product's
     * "currencySymbol" and "price" fields.
     */
    static class CurrencyModel {
        private String currencySymbol;
        private Double amount;

        public CurrencyModel(String price) {

            // Splitting on the empty pattern yields single characters, so the symbol is the first
            // character only, e.g. "$4.99" gives "$"; an empty price gives an empty string.
            this.currencySymbol = price.split("")[0];
            this.amount = getDoubleValue(price);
        }

        /**
         * First tries the default locale's currency format; when that cannot parse the string,
         * every non-digit is removed and the digits are read as hundredths, e.g. "12,50 €" becomes
         * "1250" and then 12.5. If no digits remain, the result is 0.0.
         */
        private double getDoubleValue(String price) {
            try {
                return Objects.requireNonNull(NumberFormat.getCurrencyInstance().parse(price)).doubleValue();
            } catch (ParseException e) {
                String cleanString = price.replaceAll("\\D", "");

                double parsed;
                try {
                    parsed = Double.parseDouble(cleanString);
                } catch (Exception p) {
                    p.printStackTrace();
                    return 0.0;
                }

                return parsed / 100;
            } catch (NullPointerException e) {

                // Same fallback as the ParseException branch, reached if requireNonNull throws
                // because parse returned null.
                String cleanString = price.replaceAll("\\D", "");

                double parsed;
                try {
                    parsed = Double.parseDouble(cleanString);
                } catch (Exception p) {
                    p.printStackTrace();
                    return 0.0;
                }

                return parsed / 100;
            }
        }

        /**
         * Copies a[start] up to but excluding a[end], e.g. (["a","b","c"], 1, 3) gives ["b","c"];
         * end below start throws NegativeArraySizeException.
         */
        private String[] getSliceOfArray(String[] a, int start, int end) {
            String[] result = new String[end - start];
            System.arraycopy(a, start, result, 0, end - start);
            return result;
        }

        /**
         * Takes symbol and amount as given, with no parsing.
         */
        public CurrencyModel(String currencySymbol, Double amount) {
            this.currencySymbol = currencySymbol;
            this.amount = amount;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }
    }
}
