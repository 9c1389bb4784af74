// Stand-in for Capacitor 2's Android runtime (com.getcapacitor), which can't be had here:
// holds the WebView that shows the web app and the plugins that it calls, and runs each call
// from the web app on the @PluginMethod that it names.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Bridge {

    private final Activity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = webView;
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.bridge = this;
                plugins.put(pluginClass.getSimpleName(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create plugin " + pluginClass.getName(), e);
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    // The plugins by name, in the order they were registered.
    public Map<String, Plugin> getPlugins() {
        return plugins;
    }

    public void callPluginMethod(String pluginName, String methodName, PluginCall call) {
        Plugin plugin = plugins.get(pluginName);
        Method method = null;
        try {
            method = plugin == null ? null : plugin.getClass().getMethod(methodName, PluginCall.class);
        } catch (NoSuchMethodException ignored) {
        }
        if (method == null || !method.isAnnotationPresent(PluginMethod.class)) {
            call.error("No plugin method " + pluginName + "." + methodName);
            return;
        }
        try {
            method.invoke(plugin, call);
        } catch (ReflectiveOperationException e) {
            call.error(String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }
}
