package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.model

import com.getcapacitor.JSObject

data class AuthUserModelkt (
    val access_token: String,
    val user: MainAuthUserModelkt
) {
    /**
     * A missing access_token gives an empty string instead of failing; the nested user object is
     * handed to MainAuthUserModelkt.
     */
    constructor(response: JSObject): this(
        response.getString("access_token", ""),
        MainAuthUserModelkt(response.getJSObject("user"))
    )
}
