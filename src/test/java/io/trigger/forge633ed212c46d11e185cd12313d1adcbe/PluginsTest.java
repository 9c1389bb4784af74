/*
 * Drives the three plugins through the Bridge the way the web app calls them, with a fresh
 * MainActivity for each test. The call helper records the resolve or reject that the PluginCall
 * reports, runs queued main-looper work and returns the resolved object. Most flows need setUser,
 * then getSubscriptions, before payForSubscriptions can find a package. Missing-user and
 * product-count errors come back at the top level. Later payForSubscriptions errors are resolved
 * and nested under response.error, while a missing products key is rejected outright.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.android.billingclient.api.Purchase;
import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.PeriodType;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.Store;
import com.revenuecat.purchases.TestStore;

import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.subscriptions.SubscriptionHelper;
import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.model.AuthUserModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

// The plugin jobs, called through the Bridge as the web app calls them.
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /**
     * A login response holding the token and the two ints that UserModel needs. The tests expect
     * its id, 42, to become the purchases app user ID once setUser has run.
     */
    private static final String LOGIN = "{\"access_token\":\"token-1\",\"user\":{\"id\":42,\"enterprise_id\":7,\"email\":\"a@b.c\"}}";

    private MainActivity activity;
    private Bridge bridge;
    private JSObject result;
    private String error;

    @Before
    public void startApp() {
        // Both live for the whole process, as in the app: start each test with none of their state.
        SubscriptionHelper.shared = new SubscriptionHelper();
        TestStore.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = activity.getBridge();
    }

    private JSObject call(String plugin, String method, String data) throws Exception {
        result = null;
        error = null;
        // result and error are reset before each call, so a call that never answers returns null
        // instead of the previous call's value.
        bridge.callPluginMethod(plugin, method, new PluginCall(new JSObject(data), (r, e) -> {
            result = r;
            error = e;
        }));
        // Idling the main looper runs work the plugin posted there, so asynchronous answers have
        // arrived before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Error replies are objects with an error.message field, whether they sit at the top level or
     * under response.
     */
    private String errorMessage(JSONObject answer) throws Exception {
        return answer.getJSONObject("error").getString("message");
    }

    @Test
    public void getDevice() throws Exception {
        JSObject device = call("DeviceInformation", "getDevice", "{}");
        assertEquals("Android", device.getString("platform"));
        assertEquals("5.0.1", device.getString("version"));
    }

    @Test
    public void setUserCachesTheUserAndConfiguresPurchases() throws Exception {
        // A successful setUser resolves with an empty object.
        assertEquals("{}", call("User", "setUser", LOGIN).toString());

        AuthUserModel cached = AuthUserModel.getCache(activity);
        assertEquals("token-1", cached.getAccessToken());
        assertEquals(Integer.valueOf(42), cached.getUserModel().getId());
        // getSubscriptions is used here only to observe that setUser configured purchases with the
        // user's id as the app user ID.
        JSObject info = call("Subscription", "getSubscriptions", "{}");
        assertEquals("42", info.getJSONObject("subscriptionInfo").getJSONObject("userSubscriptionInfo").getString("originalAppUserId"));
    }

    @Test
    public void logoutUserClearsTheUserAndTheWebData() throws Exception {
        call("User", "setUser", LOGIN);
        CookieManager.getInstance().setCookie("https://app.example", "session=1");

        // Logout is expected to clear the cached user, the cookies, and the WebView's cache,
        // history and form data.
        assertEquals("{}", call("User", "logoutUser", "{}").toString());

        assertNull(AuthUserModel.getCache(activity));
        assertNull(CookieManager.getInstance().getCookie("https://app.example"));
        assertTrue(shadowOf(bridge.getWebView()).wasClearCacheCalled());
        assertTrue(shadowOf(bridge.getWebView()).wasClearHistoryCalled());
        assertTrue(shadowOf(bridge.getWebView()).wasClearFormDataCalled());
    }

    @Test
    public void getSubscriptionsNeedsAUserThenGivesInfoAndPackages() throws Exception {
        // Before setUser, the subscription plugin resolves with an error object rather than
        // rejecting the call.
        assertEquals("User has not been initialized.", errorMessage(call("Subscription", "getSubscriptions", "{}")));

        call("User", "setUser", LOGIN);
        JSONObject info = call("Subscription", "getSubscriptions", "{}").getJSONObject("subscriptionInfo");
        assertEquals(0, info.getJSONObject("userSubscriptionInfo").getJSONArray("activeSubscriptions").length());
        // Packages are keyed by identifier. The product's price comes back split into a number and
        // a currency symbol.
        JSONObject product = info.getJSONObject("availablePackage").getJSONObject("premium_monthly").getJSONObject("product");
        assertEquals(9.99, product.getDouble("price"), 1e-9);
        assertEquals("$", product.getString("currencySymbol"));
    }

    @Test
    public void payForSubscriptionsIsAnsweredUnpaid() throws Exception {
        call("User", "setUser", LOGIN);
        // Fetching subscriptions first is what lets payForSubscriptions find the premium_monthly
        // package.
        call("Subscription", "getSubscriptions", "{}");

        JSObject answer = call("Subscription", "payForSubscriptions", "{\"products\":[\"premium_monthly\"]}");

        // With no store installed, the expected reply is an unpaid error that names the product.
        assertEquals("The purchase of premium_monthly was not paid.", errorMessage(answer.getJSONObject("response")));
    }

    @Test
    public void payForSubscriptionsErrorAnswers() throws Exception {
        String pay = "{\"products\":[\"premium_monthly\"]}";
        // The checks come in a set order: no user, then an empty list, then more than one product,
        // then no fetched packages. Only the last of these is nested under response.
        assertEquals("User has not been initialized.", errorMessage(call("Subscription", "payForSubscriptions", pay)));
        call("User", "setUser", LOGIN);
        assertEquals("Please provide at least one product id.", errorMessage(call("Subscription", "payForSubscriptions", "{\"products\":[]}")));
        assertEquals("You are allowed to purchase one item at a time.",
                errorMessage(call("Subscription", "payForSubscriptions", "{\"products\":[\"a\",\"b\"]}")));
        assertEquals("Please try to fetch subscription and try again.",
                errorMessage(call("Subscription", "payForSubscriptions", pay).getJSONObject("response")));

        call("Subscription", "getSubscriptions", "{}");
        // After a fetch, an identifier that matches no package gives "Invalid key provided." and
        // echoes the identifier back.
        JSONObject invalid = call("Subscription", "payForSubscriptions", "{\"products\":[\"gold\"]}").getJSONObject("response");
        assertEquals("Invalid key provided.", errorMessage(invalid));
        assertEquals("gold", invalid.getJSONObject("error").getString("identifier"));
        // A call without a products key is rejected outright, and the rejection message names the
        // missing key.
        call("Subscription", "payForSubscriptions", "{}");
        assertTrue(error.contains("products"));
    }

    @Test
    public void paidUpgradeGivesThePostData() throws Exception {
        Date expires = new Date(1893456000000L); // 2030-01-01T00:00:00Z
        // The entitlement and purchaser info are built so that the user already holds
        // premium_monthly, which makes buying premium_annual an upgrade.
        EntitlementInfo pro = new EntitlementInfo("premium_monthly", true, true, PeriodType.NORMAL, Store.PLAY_STORE,
                false, expires, expires, expires, null, null);
        PurchaserInfo monthly = new PurchaserInfo(Collections.singleton("premium_monthly"),
                Collections.singletonMap("premium_monthly", expires),
                new EntitlementInfos(Collections.singletonMap("pro", pro)), "42", expires, expires);
        String[] upgradedFrom = new String[1];
        // The answer records the oldSku it was given, then completes as a paid purchase that
        // returns the same purchaser info.
        TestStore.install("42", monthly, (sku, oldSku, listener) -> {
            upgradedFrom[0] = oldSku;
            listener.onCompleted(new Purchase("GPA.1", sku, 1, 1000L), monthly);
        });
        call("User", "setUser", LOGIN);
        call("Subscription", "getSubscriptions", "{}");

        JSONObject payload = call("Subscription", "payForSubscriptions", "{\"products\":[\"premium_annual\"]}")
                .getJSONObject("response").getJSONObject("postData").getJSONObject("payload");

        // TestStore passes a non-null oldSku only through purchaseProduct, so this shows the
        // plugin bought through that path and upgraded from the active monthly SKU.
        assertEquals("premium_monthly", upgradedFrom[0]);
        assertEquals("premium_annual", payload.getJSONObject("transactions").getString("productId"));
        // Dates in the payload are expected in the UTC form that Constants.getISO8601 produces,
        // with milliseconds and a trailing Z.
        assertEquals("2030-01-01T00:00:00.000Z", payload.getJSONObject("activeSubscriptions").getString("premium_monthly"));
        assertEquals("2030-01-01T00:00:00.000Z", payload.getJSONObject("entitlements").getJSONObject("pro").getString("expiresDate"));
        // The store is expected as an integer, not as the enum's name.
        assertEquals(2, payload.getJSONObject("activeEntitlements").getJSONObject("pro").getInt("store"));
    }

    @Test
    public void cancelledPurchaseNamesTheProduct() throws Exception {
        // With no purchaser info given, TestStore's getPurchaserInfo falls back to the superclass.
        // The answer fails every purchase with the user-cancelled flag set to true.
        TestStore.install("42", null, (sku, oldSku, listener) -> listener.onError(new PurchasesError("Cancelled"), true));
        call("User", "setUser", LOGIN);
        call("Subscription", "getSubscriptions", "{}");

        JSONObject cancelled = call("Subscription", "payForSubscriptions", "{\"products\":[\"premium_monthly\"]}")
                .getJSONObject("response").getJSONObject("error");

        assertEquals("User cancelled.", cancelled.getString("message"));
        // The error carries the product being bought as its identifier.
        assertEquals("premium_monthly", cancelled.getString("identifier"));
    }
}
