// Stand-in for Capacitor 2's Android runtime (com.getcapacitor), which can't be had here:
// one call from the web app to a plugin method, with its data; the outcome goes back to the
// caller's Listener.
package com.getcapacitor;

public class PluginCall {

    public interface Listener {
        // data is what the call resolved with, or null when it was rejected with errorMessage.
        void onResult(JSObject data, String errorMessage);
    }

    private final JSObject data;
    private final Listener listener;

    public PluginCall(JSObject data, Listener listener) {
        this.data = data;
        this.listener = listener;
    }

    public JSObject getData() {
        return data;
    }

    public void success(JSObject data) {
        listener.onResult(data, null);
    }

    public void resolve() {
        success(new JSObject());
    }

    public void error(String message) {
        listener.onResult(null, message);
    }
}
