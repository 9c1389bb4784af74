package io.trigger.forge633ed212c46d11e185cd12313d1adcbe;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.Plugin;

import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.device.DeviceInformation;
import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.subscriptions.Subscription;
import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.User;

import java.util.ArrayList;

/**
 * Hosts the web app and registers the native plugins it calls.
 */
public class MainActivity extends BridgeActivity {

    // The tapped notification's payload JSON, set by FarmlogsApp.notificationOpened.
    public static final String EXTRA_NOTIFICATION_PAYLOAD = "notification_payload";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.init(savedInstanceState, new ArrayList<Class<? extends Plugin>>() {{
            add(DeviceInformation.class);
            add(Subscription.class);
            add(User.class);
        }});
    }
}
