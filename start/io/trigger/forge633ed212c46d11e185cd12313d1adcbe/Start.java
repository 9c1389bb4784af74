/*
 * Runs the app under Robolectric and, when given a steps file, replays plugin calls and
 * push-notification events in file order. Call steps go through the Bridge, and their answer is
 * printed from the PluginCall callback after the main looper idles. Notification steps are built
 * into OneSignal objects and handed to the handlers the app registered on OneSignal's init
 * builder. Their line reports the next started activity and the log entries the step added, apart
 * from OneSignal's own tags.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.getcapacitor.Bridge;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the app under Robolectric as Android does: FarmlogsApp from the manifest, then
 * MainActivity with its plugins. Given -Dsteps=FILE, a JSON array, it then does the web app's
 * and the push service's part, a step at a time:
 * {"call": "Plugin.method", "data": {...}} calls the plugin method through the Bridge;
 * {"opened": {"additionalData": {...}, "actionID": "...", "title": "...", "body": "..."}} hands a
 * tapped notification to the opened handler that the app registered with OneSignal, and
 * {"received": {...}} hands one to the received handler. Each step prints one line.
 * Run as: mvn -q test -Dtest=Start -Dsteps=steps.json
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bridge bridge = activity.getBridge();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("plugins: " + bridge.getPlugins().keySet());

        String stepsFile = System.getProperty("steps");
        // Without -Dsteps, the run ends after printing the application, activity and plugin names.
        if (stepsFile == null) return;
        JSONArray steps = new JSONArray(new String(Files.readAllBytes(Paths.get(stepsFile)), StandardCharsets.UTF_8));
        for (int i = 0; i < steps.length(); i++) {
            JSONObject step = steps.getJSONObject(i);
            // The log size before the step marks where this step's entries begin, so printOutcome
            // shows only what the step logged.
            int logged = ShadowLog.getLogs().size();
            if (step.has("call")) {
                String call = step.getString("call");
                // Splitting at the first dot keeps any further dots in the method name. A call
                // with no dot gets an empty method name, which the Bridge answers with a
                // no-such-method error.
                String[] names = call.split("\\.", 2);
                // A missing or non-object data field becomes an empty object.
                JSObject data = new JSObject(step.optJSONObject("data") == null ? "{}" : step.getJSONObject("data").toString());
                bridge.callPluginMethod(names[0], names.length > 1 ? names[1] : "", new PluginCall(data, (result, error) ->
                        System.out.println(call + " -> " + (error == null ? result : "rejected: " + error))));
                // Idling the main looper runs posted work, so asynchronous answers print before
                // the next step starts.
                shadowOf(Looper.getMainLooper()).idle();
            } else if (step.has("opened")) {
                JSONObject opened = step.getJSONObject("opened");
                OSNotificationOpenResult result = new OSNotificationOpenResult();
                result.notification = notification(opened);
                result.action = new OSNotificationAction();
                // optString with a null fallback leaves actionID null when it is absent, and its
                // presence decides between a button press and a plain open.
                result.action.actionID = opened.optString("actionID", null);
                result.action.type = result.action.actionID != null
                        ? OSNotificationAction.ActionType.ActionTaken : OSNotificationAction.ActionType.Opened;
                ((OneSignal.NotificationOpenedHandler) handler("mNotificationOpenedHandler")).notificationOpened(result);
                printOutcome(app, "opened", logged);
            } else if (step.has("received")) {
                ((OneSignal.NotificationReceivedHandler) handler("mNotificationReceivedHandler"))
                        .notificationReceived(notification(step.getJSONObject("received")));
                printOutcome(app, "received", logged);
            } else {
                System.out.println("unknown step: " + step);
            }
        }
    }

    /**
     * Only additionalData, title and body are set, and any of them absent from the step stays
     * null.
     */
    private static OSNotification notification(JSONObject fields) {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.additionalData = fields.optJSONObject("additionalData");
        notification.payload.title = fields.optString("title", null);
        notification.payload.body = fields.optString("body", null);
        return notification;
    }

    // The handler that the app registered with OneSignal's init builder.
    private static Object handler(String field) throws ReflectiveOperationException {
        java.lang.reflect.Field handler = OneSignal.Builder.class.getDeclaredField(field);
        handler.setAccessible(true);
        // The app's handlers are read through private fields of the builder that
        // getCurrentOrNewInitBuilder returns.
        return handler.get(OneSignal.getCurrentOrNewInitBuilder());
    }

    private static void printOutcome(Application app, String step, int loggedBefore) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later step does
        // not report this step's activity again.
        Intent started = shadowOf(app).getNextStartedActivity();
        StringBuilder line = new StringBuilder(step).append(" -> ").append(started == null
                ? "no activity started"
                : "started " + started.getComponent().getClassName() + " flags=0x" + Integer.toHexString(started.getFlags())
                + " extras=" + started.getExtras());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(loggedBefore, logs.size())) {
            // Entries whose tag starts with OneSignal are skipped, so the line shows only the
            // app's own logging.
            if (!item.tag.startsWith("OneSignal")) line.append("; logged ").append(item.tag).append(": ").append(item.msg);
        }
        System.out.println(line);
    }
}
