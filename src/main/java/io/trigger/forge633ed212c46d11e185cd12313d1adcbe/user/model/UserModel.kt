/*
 * Holds one user's account record and builds it from a Capacitor JSObject response, reading each
 * JSON key into the property of the same name.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.model

import com.getcapacitor.JSObject

data class UserModel(
    val created: String?,
    val email: String?,
    val enabled: Boolean?,
    val enterprise_id: Int?,
    val first_name: String?,
    val icon: String?,
    val id: Int?,
    val is_admin: Boolean?,
    val is_financial: Boolean?,
    val last_login: String?,
    val last_name: String?,
    val name: String?,
    val notes: String?,
    val phone: String?,
    val updated: String?,
) {
    /**
     * String and boolean fields fall back to null when their key is absent, but id and
     * enterprise_id go through JSONObject.getInt, which throws JSONException when the key is
     * missing or not numeric, so those two keys are required.
     */
    constructor(response: JSObject): this(
        response.getString("created", null),
        response.getString("email", null),
        response.getBoolean("enabled", null),
        response.getInt("enterprise_id"),
        response.getString("first_name", null),
        response.getString("icon", null),
        response.getInt("id"),
        response.getBoolean("is_admin", null),
        response.getBoolean("is_financial", null),
        response.getString("last_login", null),
        response.getString("last_name", null),
        response.getString("name", null),
        response.getString("notes", null),
        response.getString("phone", null),
        response.getString("updated", null)
    )
}
