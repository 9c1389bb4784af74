/*
 * Routes OneSignal push events into app navigation. When a notification is tapped, action-button
 * presses are dispatched by action id. Plain taps instead classify the payload's additional data
 * by keyword and start MainActivity with an extra naming the alert type. Classification works on
 * the serialized JSON text, so the order of the keyword checks decides which type wins. The
 * singleton holds only constant strings, and both public entry points require a non-null result.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.util.Log
import com.onesignal.OSNotification
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenResult
import org.json.JSONException
import org.json.JSONObject

/**
 * Helper to listen to received/tapped notifications
 */
object OneSignalHelper {
    @JvmStatic
    val EXTRA_NOTIFICATION_TYPE = "notification_type"
    @JvmStatic
    val TYPE_RAINFALL = "rainfall"
    @JvmStatic
    val TYPE_IMAGERY = "imagery"
    @JvmStatic
    val TYPE_MARKETING = "market-prices"
    @JvmStatic
    val TYPE_NEWS = "news"
    @JvmStatic
    val TYPE_AAT = "aat_activity_created"
    @JvmStatic
    val TYPE_WORK_ORDERS = "work-orders"
    val TAG = "PushNotification"
    val TAG_USER_EMAIL = "email"
    val TAG_FL_USER_ID = "fl_user_id"
    val TAG_USER_ENTERPRISE_ID = "user_enterprise_id"
    /**
     * Key whose presence in additional data gates the extra-bearing launch, and also the name of
     * the intent extra that carries the alert type.
     */
    val PUSH_CONTENT_ALERT_KEY = "type"
    val PUSH_CONTENT_TYPE_RAINFALL = "rainfall"
    val PUSH_CONTENT_TYPE_NEWS = "news"
    /**
     * Value put in the extra for imagery alerts, distinct from the "imagery" keyword used to
     * detect them.
     */
    val PUSH_CONTENT_TYPE_IMAGERY = "wdrvi.in_season"
    val PUSH_CONTENT_DATA_KEY = "data"
    val PUSH_CONTENT_DATA_FIELD_ID = "field_id"
    val PUSH_CONTENT_DATA_ACTIVITY_ID = "activity_id"
    val ACTION_TRY = "try"
    val ACTION_VIEW_CROP = "view-crop"
    val ACTION_CREATE_OFFER = "create-offer"
    val ACTION_VIEW_MARKETING = "view-marketing"
    val ACTION_VIEW_FIELDS = "view-fields"
    val ACTION_LEARN_MORE = "learn-more"

    @JvmStatic
    fun handleNotificationReceived(context: Context, result: OSNotification?) {
        // The !! makes a null result throw NullPointerException before anything is logged.
        Log.d(TAG, "Push Notification Received - " +
                "additional data = " + result!!.payload.additionalData)
        if (result.payload.additionalData != null) {
            handleNotificationReceivedData(context, result.payload.additionalData)
        }
    }

    /**
     * onClickListener for Push mobile notification
     */
    @JvmStatic
    fun handleNotificationTap(context: Context, result: OSNotificationOpenResult?) {
        // ActionTaken means a button on the notification was pressed; any other action type is a
        // tap on the notification body, handled in the else branch.
        if (result!!.action.type == OSNotificationAction.ActionType.ActionTaken) {
            //Handle activation of ActionButton
            Log.d(TAG, "Action id = " + result.action.actionID)
            if (result.action.actionID == ACTION_TRY) {
                launchMainActivity(context)
            } else if (result.action.actionID == ACTION_CREATE_OFFER) {
                Log.d(TAG, "Push Notification Tapped - " +
                        "additional data = " + result.notification.payload.additionalData)
                try {
                    // The "data" field holds JSON as a string, so it is parsed a second time; the
                    // first entry of "marketed_crops", e.g. ["42"] or [42], becomes the int 42.
                    val data = result.notification.payload.additionalData.getString("data")
                    val dataObject = JSONObject(data)
                    // The parsed crop id is not used yet
                    val marketedCropId = Integer.parseInt(
                        dataObject.getJSONArray("marketed_crops").get(0).toString()
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else if (result.action.actionID == ACTION_VIEW_CROP) {
                Log.d(
                    TAG, "Push Notification Tapped - " +
                            "additional data = " + result.notification.payload.additionalData
                )
                // Same two-step parse as the create-offer branch, but outside any try block.
                val data = result.notification.payload.additionalData.getString("data")
                val dataObject = JSONObject(data)
                val marketedCropId = Integer.parseInt(
                    dataObject.getJSONArray("marketed_crops").get(0).toString()
                )
            } else if (result.action.actionID == ACTION_VIEW_MARKETING) {
                launchMainActivity(context)
            } else if (result.action.actionID == ACTION_VIEW_FIELDS) {
                launchFieldIndex(context)
            } else if (result.action.actionID == ACTION_LEARN_MORE) {

            }
        } else {
            val notificationPayload = result.notification.payload
            if (notificationPayload.additionalData != null) {// There's data to handle

                handleNotificationData(context, notificationPayload.additionalData)
            } else {
                // There's no actionButtonID nor additionalData...go to main activity then..
                Log.d("Notification", "No notification data, launch main activity")
                launchMainActivity(context)
            }
        }
    }

    private fun launchMainActivity(context: Context) {
        val launchIntent =
            Intent(context, MainActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity,
        // such as the one a notification callback may receive.
        launchIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launchIntent)
    }

    private fun launchFieldIndex(context: Context) {
    }

    /**
     * Ignores news notifications; otherwise opens the main activity,
     * adding the alert type and data when the payload carries a type key
     */
    private fun handleNotificationData(context: Context, notifData: JSONObject) {
        Log.d("Notification", "Handle notification data")
        // Classification scans the whole serialized object, keys and values alike.
        val notificationType = getNotificationType(notifData.toString())
        Log.d("Notification", "type = $notificationType")

        // News, and any payload matching no keyword (which getNotificationType maps to news),
        // launches nothing.
        if (notificationType != TYPE_NEWS) {
            if (notifData.contains(PUSH_CONTENT_ALERT_KEY)) {
                val launchIntent = Intent(context, MainActivity::class.java)
                launchIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                // Marketing notifications pass both checks and launch MainActivity without any
                // alert-type extra.
                if (notificationType == TYPE_IMAGERY) {
                    addIntentExtras(launchIntent, PUSH_CONTENT_TYPE_IMAGERY, notifData)
                } else if (notificationType == PUSH_CONTENT_TYPE_RAINFALL) {
                    addIntentExtras(launchIntent, PUSH_CONTENT_TYPE_RAINFALL, notifData)
                }
                context.startActivity(launchIntent)
            } else {
                // Notification payload contains nothing useful...go to main activity then..
                launchMainActivity(context)
            }
        }
    }

    fun convertStandardJSONString(data_json: String): String {
        var cleanStr = data_json
        // Every backslash is dropped first, which turns escaped quotes into plain quotes.
        cleanStr = cleanStr.replace("\\", "")
        // Custom clean for r\n
        cleanStr = cleanStr.replace("\\\\r\\\\n".toRegex(), "")
        // Quotes wrapping nested objects are then removed: "{\"x\":1}" becomes "{"x":1}" after the
        // backslash step and {"x":1} here.
        cleanStr =
            cleanStr.replace("\"{", "{").replace("}\",", "},").replace("}\"", "}")
        return cleanStr
    }

    private fun addIntentExtras(intent: Intent, push_content_type: String, notifData: JSONObject) {
        intent.putExtra(PUSH_CONTENT_ALERT_KEY, push_content_type)
        if (notifData.contains(PUSH_CONTENT_DATA_KEY)) {
            try {
                // The data value is cleaned and parsed only to be logged; on JSONException the
                // trace is printed and the alert-type extra set above stays on the intent.
                val dataJson = notifData.getString(PUSH_CONTENT_DATA_KEY)
                val cleanStr = convertStandardJSONString(dataJson)
                val data = JSONObject(cleanStr)
                Log.d(TAG, "Push contains data key: $data")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun getNotificationType(data: String): String {
        // Checks run in order, so the first keyword found wins: text containing both "imagery" and
        // "news" is imagery, and text with none of the keywords falls through to news.
        return when {
            data.contains(TYPE_RAINFALL) -> TYPE_RAINFALL
            data.contains(TYPE_IMAGERY) -> TYPE_IMAGERY
            data.contains(TYPE_MARKETING) -> TYPE_MARKETING
            data.contains(TYPE_NEWS) -> TYPE_NEWS
            else -> TYPE_NEWS
        }
    }

    private fun handleNotificationReceivedData(context: Context, notificationData: JSONObject) {
    }

}
