package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.model

import com.getcapacitor.JSObject

data class AuthUserModelkt (
    val access_token: String,
    val user: UserModel
) {
    /**
     * A missing access_token gives an empty string instead of failing; the nested user object is
     * handed to UserModel.
     */
    constructor(response: JSObject): this(
        response.getString("access_token", ""),
        UserModel(response.getJSObject("user"))
    )
}
