/*
 * Tests the nullable put and get extensions on org.json.JSONObject, its entry iterator and the
 * jsonObjectOf builder.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class JSONObjectsTest {

    @Test
    fun nullablePutAndGet() {
        val json = JSONObject().putNullableInt("count", 3).putNullableString("name", null)
        assertEquals(3, json.getNullableInt("count"))
        assertTrue(json.contains("name"))
        // A null put stores JSONObject.NULL instead of leaving the key out. That is why contains
        // finds name while getNullableString still gives null.
        assertEquals(JSONObject.NULL, json.get("name"))
        assertNull(json.getNullableString("name"))
        assertNull(json.getNullableString("missing"))
        assertEquals(1.5f, JSONObject("{\"f\":1.5}").getFloat("f"))
    }

    @Test
    fun iteratorTurnsNullIntoNull() {
        // The iterator is expected to turn JSONObject.NULL values into Kotlin null, so b maps to
        // null rather than to the NULL sentinel.
        val entries = JSONObject("{\"a\":1,\"b\":null}").iterator().asSequence().associate { it.key to it.value }
        assertEquals(mapOf("a" to 1, "b" to null), entries)
    }

    @Test
    fun jsonObjectOfWithNullableValues() {
        val missing: Int? = null
        val json = jsonObjectOf {
            "name" %= "field"
            "acres" %= 40
            "yield" %= missing
            "notes" toNullableString null
        }
        // The expected string fixes the key order as written. It also shows that %= with a null
        // Int and toNullableString with null both store a JSON null.
        assertEquals("{\"name\":\"field\",\"acres\":40,\"yield\":null,\"notes\":null}", json.toString())
    }
}
