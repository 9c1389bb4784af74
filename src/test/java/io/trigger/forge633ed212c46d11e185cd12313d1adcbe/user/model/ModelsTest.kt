/*
 * Tests the user models: reading an empty cache, building AuthUserModelkt from a login response,
 * and UserModel failing when id is missing.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.model

import com.getcapacitor.JSObject
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    @Test
    fun getCacheIsNullWhenNothingIsCached() {
        // A fresh Robolectric app has saved nothing to its preferences, so getCache is expected to
        // give null.
        assertNull(AuthUserModel.getCache(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun authUserModelktFromALoginResponse() {
        val login = AuthUserModelkt(JSObject("{\"user\":{\"id\":42,\"enterprise_id\":7,\"email\":\"a@b.c\",\"enabled\":true}}"))
        // A response without access_token is expected to give an empty string, not null.
        assertEquals("", login.access_token)
        assertEquals(42, login.user.id)
        assertEquals("a@b.c", login.user.email)
        assertEquals(true, login.user.enabled)
        assertNull(login.user.phone)
    }

    @Test(expected = JSONException::class)
    fun aLoginResponseWithoutAUserIdFails() {
        // getInt throws JSONException for the missing id, so the constructor fails before any
        // model exists.
        UserModel(JSObject("{\"enterprise_id\":7}"))
    }
}
