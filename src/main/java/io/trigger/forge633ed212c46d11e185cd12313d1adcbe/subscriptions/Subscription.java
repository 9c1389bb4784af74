/*
 * Exposes two Capacitor plugin methods through which the web layer fetches subscription data and
 * starts a purchase via the shared SubscriptionHelper. Each method first calls isUserSetup and
 * stops with an error object when no user is cached. A purchase is checked against the packages
 * stored by the last successful fetch, so getSubscriptions must run first. Most failures resolve
 * the call with an {"error": {...}} object rather than rejecting it.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.subscriptions;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;

import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.subscriptions.model.SubscriptionModel;
import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.User;
import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.model.AuthUserModel;

import org.json.JSONArray;

@NativePlugin()
public class Subscription extends Plugin {

    private String TAG = Subscription.class.getSimpleName();
    private SubscriptionHelper subscriptionHelper;

    public Subscription() {
        // All plugin instances share this one helper and its stored packages.
        subscriptionHelper = SubscriptionHelper.shared;
    }

    @PluginMethod()
    public void getSubscriptions(final PluginCall call) {

        // isUserSetup returns true only when no user is cached.
        if (isUserSetup()) {
            call.success(SubscriptionHelper.generateError("User has not been initialized.", null));
            return;
        }

        subscriptionHelper.getSubscriptions(new SubscriptionHelper.SubscriptionCallback() {
            @Override
            public void onSuccess(SubscriptionModel model) {
                Log.e(TAG, "Response: " + model.getData());
                call.success(model.getData());
            }

            @Override
            public void onError(PurchasesError purchasesError) {
                call.success(SubscriptionHelper.generateError(purchasesError.getMessage(), null));
            }
        });
    }

    @PluginMethod()
    public void payForSubscriptions(final PluginCall call) {

        if (isUserSetup()) {
            call.success(SubscriptionHelper.generateError("User has not been initialized.", null));
            return;
        }

        try {
            JSONArray products = call.getData().getJSONArray("products");
            // Exactly one product id passes; an empty array or two or more ids take the else
            // branch.
            if (products.length() > 0 && products.length() <= 1) {
                String productId = products.getString(0);
                subscriptionHelper.payForSubscriptions(bridge.getActivity(), productId, new SubscriptionHelper.SubscriptionCallback() {
                    @Override
                    public void onSuccess(SubscriptionModel model) {
                        // Invalid keys, cancellations and store errors also arrive here, as an
                        // error object under "response".
                        JSObject jsObject = new JSObject();
                        jsObject.put("response", model.getData());
                        call.success(jsObject);
                    }

                    @Override
                    public void onError(PurchasesError error) {
                        call.error(error.getMessage());
                    }
                });
            } else {
                String errorMessage = products.length() <= 0 ? "Please provide at least one product id." : "You are allowed to purchase one item at a time.";
                call.success(SubscriptionHelper.generateError(errorMessage, null));
            }
        } catch (Exception e) {
            // Reached when "products" is missing or not an array; the call is rejected with the
            // message.
            call.error(e.getLocalizedMessage());
        }
    }


    //region User

    public boolean isUserSetup() {
        // With a cached user, it enables Purchases debug logs and passes the user to
        // User.setupPurchase before returning false.
        AuthUserModel authUser = AuthUserModel.getCache(bridge.getContext());
        if (authUser == null) return true;
        Purchases.setDebugLogsEnabled(true);
        User.setupPurchase(bridge.getContext(), authUser);

        return false;
    }
}
