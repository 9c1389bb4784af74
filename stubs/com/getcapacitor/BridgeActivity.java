// Stand-in for Capacitor 2's Android runtime (com.getcapacitor), which can't be had here:
// the Activity that shows the web app in a WebView and makes the Bridge to its plugins.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.List;

public class BridgeActivity extends Activity {

    private Bridge bridge;

    protected void init(Bundle savedInstanceState, List<Class<? extends Plugin>> plugins) {
        WebView webView = new WebView(this);
        setContentView(webView);
        bridge = new Bridge(this, webView, plugins);
    }

    public Bridge getBridge() {
        return bridge;
    }
}
