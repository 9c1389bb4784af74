/*
 * Gives the web layer two plugin methods. setUser caches the caller's token and user, then
 * configures RevenueCat Purchases with the user's id. logoutUser clears the shared preference file
 * and then wipes the WebView's storage, cookies, cache, form data, history and SSL choices. Other
 * native code holding an AuthUserModel can call the static setupPurchase.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.revenuecat.purchases.Purchases;

import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.Constants;
import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.model.AuthUserModel;

@NativePlugin
public class User extends Plugin {
    private String TAG = User.class.getSimpleName();

    @PluginMethod()
    public void setUser(PluginCall call) {
        AuthUserModel authModel = new AuthUserModel(call.getData());
        // Caching comes first, so AuthUserModel.getCache can return this user before Purchases is
        // configured.
        authModel.cache(bridge.getActivity());
        User.setupPurchase(bridge.getContext(), authModel);
        Purchases.setDebugLogsEnabled(true);
        call.resolve();
    }

    @PluginMethod()
    public void logoutUser(PluginCall call) {
        // clear() removes every key in the file, including the cached AuthUserModel, so getCache
        // returns null afterwards.
        bridge.getActivity().getSharedPreferences(Constants.DEFAULT_PREFERENCE, 0).edit().clear().apply();
        // Resolving before clearWebCache means the JS promise does not wait for the web data to be
        // wiped.
        call.resolve();
        clearWebCache();
    }

    private void clearWebCache() {
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        // WebView methods must run on its UI thread, so these calls are posted to it rather than
        // run on the plugin's thread.
        bridge.getWebView().post(() -> {
            bridge.getWebView().clearCache(true);
            bridge.getWebView().clearFormData();
            bridge.getWebView().clearHistory();
            bridge.getWebView().clearSslPreferences();
        });
    }

    public static void setupPurchase(Context context, AuthUserModel authModel) {
        // The user's id, converted to a string, becomes the RevenueCat app user id.
        Purchases.configure(context, "YOUR_REVENUECAT_API_KEY", authModel.getUserModel().getId().toString());
    }

}
