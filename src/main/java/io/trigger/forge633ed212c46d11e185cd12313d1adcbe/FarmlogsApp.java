package io.trigger.forge633ed212c46d11e185cd12313d1adcbe;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Registered as both the open and the receive handler in onCreate, so a single Application
 * instance serves every OneSignal notification event.
 */
public class FarmlogsApp extends Application implements OneSignal.NotificationOpenedHandler, OneSignal.NotificationReceivedHandler {

    @Override
    public void onCreate() {
        super.onCreate();

        // Full logging goes to logcat, while NONE keeps OneSignal from showing its log messages as
        // on-screen alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // The Notification option shows pushes in the system tray even while the app is in the
        // foreground.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(this)
                .setNotificationReceivedHandler(this)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationPayload payload = result.notification.payload;
        JSONObject payloadJSON = payload.toJSONObject();

        Intent intent = new Intent(this, MainActivity.class);
        // Required because startActivity is called from the Application context rather than an
        // Activity. Without it Android throws at runtime.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Add payload as intent extra
        intent.putExtra(MainActivity.EXTRA_NOTIFICATION_PAYLOAD, payloadJSON.toString());

        startActivity(intent);
    }

    // This fires when a notification is received whether the app is running in foreground
    // or not.
    @Override
    public void notificationReceived(OSNotification notification) {
        Log.d("FarmLogsApplication", "Push Notification Received.");
    }

}
