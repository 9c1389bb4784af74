/*
 * Tests how OneSignalHelper handles notification taps and receipts, picks a notification type and
 * unwraps JSON held in strings. The tap helper builds an open result and passes it to
 * handleNotificationTap with the application context. The result's action type follows from
 * whether an action ID is given. The helper then takes the next started activity from
 * Robolectric's shadow of the app, which is null when nothing started.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe

import android.content.Intent
import com.onesignal.OSNotification
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class OneSignalHelperTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * A null additionalData string leaves the payload's additionalData null, which is how the
     * tap(null) case reaches the helper with no data.
     */
    private fun notification(additionalData: String?) = OSNotification().apply {
        payload = OSNotificationPayload().apply { this.additionalData = additionalData?.let { JSONObject(it) } }
    }

    // The activity that the tap started, or null.
    private fun tap(additionalData: String?, actionID: String? = null): Intent? {
        val result = OSNotificationOpenResult()
        result.notification = notification(additionalData)
        result.action = OSNotificationAction().apply {
            this.actionID = actionID
            // An action ID marks the tap as a button press (ActionTaken); without one it is a
            // plain open, the same split the Start runner makes.
            type = if (actionID != null) OSNotificationAction.ActionType.ActionTaken else OSNotificationAction.ActionType.Opened
        }
        OneSignalHelper.handleNotificationTap(app, result)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun actionButtons() {
        val opened = tap("{}", OneSignalHelper.ACTION_TRY)!!
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertEquals(MainActivity::class.java.name, tap("{}", OneSignalHelper.ACTION_VIEW_MARKETING)!!.component!!.className)
        // The learn-more and view-crop buttons are expected to start no activity, even when the
        // crop data carries marketed_crops.
        assertNull(tap("{}", OneSignalHelper.ACTION_LEARN_MORE))
        assertNull(tap("{\"data\":\"{\\\"marketed_crops\\\":[3]}\"}", OneSignalHelper.ACTION_VIEW_CROP))
    }

    @Test
    fun plainTaps() {
        // The data field holds JSON inside a string, as in the crop case. A rainfall tap is
        // expected to pass its type through unchanged as the type extra.
        assertEquals("rainfall", tap("{\"type\":\"rainfall\",\"data\":\"{\\\"field_id\\\":3}\"}")!!.getStringExtra("type"))
        // An imagery tap is expected to carry wdrvi.in_season as its type extra rather than the
        // raw type.
        assertEquals("wdrvi.in_season", tap("{\"type\":\"imagery\"}")!!.getStringExtra("type"))
        // A news tap is expected to start nothing, while a market-prices tap starts an activity
        // without a type extra.
        assertNull(tap("{\"type\":\"news\"}"))
        assertNull(tap("{\"type\":\"market-prices\"}")!!.getStringExtra("type"))
        assertEquals(MainActivity::class.java.name, tap(null)!!.component!!.className)
    }

    @Test
    fun receivedNotificationIsLogged() {
        OneSignalHelper.handleNotificationReceived(app, notification("{\"type\":\"news\"}"))
        assertEquals("Push Notification Received - additional data = {\"type\":\"news\"}",
            ShadowLog.getLogsForTag(OneSignalHelper.TAG).last().msg)
    }

    @Test
    fun notificationTypeGoesInOrder() {
        // Each case is expected to resolve by a fixed precedence rather than by position in the
        // text. Rainfall wins over imagery and news, imagery wins over market-prices, and
        // market-prices wins over news. Text naming none of them, such as work-orders, is expected
        // to fall back to news.
        assertEquals("rainfall", OneSignalHelper.getNotificationType("news imagery rainfall"))
        assertEquals("imagery", OneSignalHelper.getNotificationType("market-prices imagery"))
        assertEquals("market-prices", OneSignalHelper.getNotificationType("news market-prices"))
        assertEquals("news", OneSignalHelper.getNotificationType("{\"type\":\"work-orders\"}"))
    }

    @Test
    fun convertStandardJSONStringUnwrapsNestedJson() {
        // A data value that is itself a JSON string is expected to be replaced by the parsed
        // object. Other values, such as b, stay as they are.
        assertEquals("{\"data\":{\"a\":1},\"b\":2}", OneSignalHelper.convertStandardJSONString("{\"data\":\"{\\\"a\\\":1}\",\"b\":2}"))
    }
}
