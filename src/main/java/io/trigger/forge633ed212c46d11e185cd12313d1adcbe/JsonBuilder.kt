/*
 * Collects key/value pairs into one JSONObject through operators called inside a receiver block,
 * then hands that same object back. Every write goes through put or a putNullable helper, so
 * writing a key twice keeps only the later value. Nullable arguments store JSONObject.NULL rather
 * than leaving the key out.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe

import org.json.JSONArray
import org.json.JSONObject

/*
* Helper class to simplify json building:

jsonObjectOf {
    "someString" %= "stringValue"
    "someInt" %= 3
    ...
}

* */
class JsonBuilder(private val jsonObject: JSONObject = JSONObject()) {

    operator fun String.remAssign(value: String) {
        jsonObject.put(this, value)
    }

    /**
     * Stored as a String snapshot, so later changes to a mutable sequence do not reach the JSON.
     */
    operator fun String.remAssign(value: CharSequence) {
        jsonObject.put(this, value.toString())
    }

    operator fun String.remAssign(value: JSONObject) {
        jsonObject.put(this, value)
    }

    operator fun String.remAssign(value: JSONArray) {
        jsonObject.put(this, value)
    }

    operator fun String.remAssign(value: Boolean) {
        jsonObject.put(this, value)
    }

    operator fun String.remAssign(value: Double) {
        jsonObject.put(this, value)
    }

    operator fun String.remAssign(value: Float) {
        jsonObject.put(this, value)
    }

    operator fun String.remAssign(value: Int) {
        jsonObject.put(this, value)
    }

    operator fun String.remAssign(value: Long) {
        jsonObject.put(this, value)
    }

    /**
     * Used infix, as "name" toNullableString value; a null value writes JSONObject.NULL.
     */
    infix fun String.toNullableString(value: String?) {
        jsonObject.putNullableString(this, value)
    }

    infix fun String.toNullableCharSequence(value: CharSequence?) {
        jsonObject.putNullableString(this, value?.toString())
    }

    infix fun String.toNullableJsonObject(value: JSONObject?) {
        jsonObject.putNullableJsonObject(this, value)
    }

    infix fun String.toNullableJsonArray(value: JSONArray?) {
        jsonObject.putNullableJsonArray(this, value)
    }

    /**
     * A Boolean? argument picks this overload over the non-null one, so null becomes
     * JSONObject.NULL.
     */
    operator fun String.remAssign(value: Boolean?) {
        jsonObject.putNullableBoolean(this, value)
    }

    operator fun String.remAssign(value: Double?) {
        jsonObject.putNullableDouble(this, value)
    }

    operator fun String.remAssign(value: Float?) {
        jsonObject.putNullableFloat(this, value)
    }

    operator fun String.remAssign(value: Int?) {
        jsonObject.putNullableInt(this, value)
    }

    operator fun String.remAssign(value: Long?) {
        jsonObject.putNullableLong(this, value)
    }

    /**
     * Returns the wrapped instance itself, not a copy, so later writes through this builder still
     * change it.
     */
    fun build(): JSONObject {
        return jsonObject
    }
}
