/*
 * Answers a Capacitor plugin call from JavaScript with fixed device details that are read from no
 * device API, so every call gets identical values.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.device;

import com.getcapacitor.JSObject;
import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

@NativePlugin
public class DeviceInformation extends Plugin {

    private String TAG = DeviceInformation.class.getSimpleName();

    @PluginMethod()
    public void getDevice(PluginCall call) {
        JSObject deviceInfo = new JSObject();

        deviceInfo.put("platform", "Android");
        deviceInfo.put("name", "Farmlogs");
        deviceInfo.put("build", "1605210143");
        deviceInfo.put("version", "5.0.1");

        // Resolves the caller's JavaScript call with the four keys as its result.
        call.success(deviceInfo);
    }
}
