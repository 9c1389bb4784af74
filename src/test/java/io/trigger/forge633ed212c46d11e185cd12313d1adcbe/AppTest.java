/*
 * Checks under Robolectric how the application object hooks itself into OneSignal and how it
 * answers notification events. The first test reads the builder's private opened-handler field and
 * expects to find the application there. It then builds MainActivity and expects its bridge to
 * list the three plugins in registration order. The other tests call notificationOpened and
 * notificationReceived directly, then inspect the started intent and the log.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsTheAppWithOneSignalAndThePlugins() throws Exception {
        FarmlogsApp app = (FarmlogsApp) RuntimeEnvironment.getApplication();
        // The handler field is private on OneSignal.Builder, so reading it through reflection with
        // setAccessible is the only way to compare it with the app.
        Field opened = OneSignal.Builder.class.getDeclaredField("mNotificationOpenedHandler");
        opened.setAccessible(true);
        assertEquals(app, opened.get(OneSignal.getCurrentOrNewInitBuilder()));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Turning the key set into a list checks the order as well as the names. The order holds
        // because the Bridge keeps plugins in a LinkedHashMap keyed by simple class name.
        assertEquals(Arrays.asList("DeviceInformation", "Subscription", "User"),
                new ArrayList<>(activity.getBridge().getPlugins().keySet()));
    }

    @Test
    public void tappedNotificationOpensMainActivityWithItsPayload() throws Exception {
        FarmlogsApp app = (FarmlogsApp) RuntimeEnvironment.getApplication();
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // additionalData is the only payload field set, and the last assertion expects it back
        // under an additionalData key of the serialized payload extra.
        result.notification.payload.additionalData = new JSONObject("{\"type\":\"rainfall\"}");

        app.notificationOpened(result);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK, so the
        // test checks that bit alone rather than the whole flags value.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        JSONObject payload = new JSONObject(started.getStringExtra(MainActivity.EXTRA_NOTIFICATION_PAYLOAD));
        assertEquals("rainfall", payload.getJSONObject("additionalData").getString("type"));
    }

    @Test
    public void receivedNotificationIsLogged() {
        ((FarmlogsApp) RuntimeEnvironment.getApplication()).notificationReceived(new OSNotification());

        // Only the first entry under this tag is read, so the received message must be the first
        // thing logged with it.
        assertEquals("Push Notification Received.", ShadowLog.getLogsForTag("FarmLogsApplication").get(0).msg);
    }
}
