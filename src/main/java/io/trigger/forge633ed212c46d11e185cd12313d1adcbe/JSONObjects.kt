package io.trigger.forge633ed212c46d11e185cd12313d1adcbe

import java.util.AbstractMap

import org.json.JSONArray
import org.json.JSONObject

// Reads the value as a double and converts it to Float.
fun JSONObject.getFloat(key: String): Float = getDouble(key).toFloat()

// Checks if json object contains a value with specified key. Returns true even if value is null
fun JSONObject.contains(key: String): Boolean = has(key)

//The function puts the json converted to any type and puts the null value if the object is null
inline fun <T> JSONObject.putNullable(key: String, value: T?, write: JSONObject.(String, T) -> JSONObject): JSONObject = value?.let { write(key, it) } ?: put(key, JSONObject.NULL)

// This extensions simplify putting nullable values to JSONObjects. When the value is null, adding this to json with null value
fun JSONObject.putNullableBoolean(key: String, value: Boolean?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

/**
 * A null value stores JSONObject.NULL, so the key stays present and contains() returns true
 * afterwards.
 */
fun JSONObject.putNullableString(key: String, value: String?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

fun JSONObject.putNullableAny(key: String, value: Any?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

fun JSONObject.putNullableInt(key: String, value: Int?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

fun JSONObject.putNullableLong(key: String, value: Long?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

/**
 * The Float widens to double. NaN or an infinite value makes put throw JSONException.
 */
fun JSONObject.putNullableFloat(key: String, value: Float?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

fun JSONObject.putNullableDouble(key: String, value: Double?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

fun JSONObject.putNullableJsonArray(key: String, value: JSONArray?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

fun JSONObject.putNullableJsonObject(key: String, value: JSONObject?): JSONObject = putNullable(key, value) { key, value -> put(key, value) }

inline fun <T> JSONObject.getNullable(key: String, read: JSONObject.(String) -> T?): T? {
    // isNull is also true for a missing key, so read runs only on a present value that is not
    // JSONObject.NULL. A value of the wrong type still makes read throw JSONException.
    return if (isNull(key) || !has(key)) null else read(key)
}

// This extensions simplifies getting nullable values from JSONObjects. When the value is null, or it is not present in json, it is returned null
fun JSONObject.getNullableBoolean(key: String): Boolean? = getNullable(key) { key -> getBoolean(key) }

fun JSONObject.getNullableString(key: String): String? = getNullable(key) { key -> getString(key) }

fun JSONObject.getNullableAny(key: String): Any? = getNullable(key) { key -> get(key) }

fun JSONObject.getNullableInt(key: String): Int? = getNullable(key) { key -> getInt(key) }

fun JSONObject.getNullableLong(key: String): Long? = getNullable(key) { key -> getLong(key) }

fun JSONObject.getNullableFloat(key: String): Float? = getNullable(key) { key -> getFloat(key) }

fun JSONObject.getNullableDouble(key: String): Double? = getNullable(key) { key -> getDouble(key) }

fun JSONObject.getNullableJsonArray(key: String): JSONArray? = getNullable(key) { key -> getJSONArray(key) }

fun JSONObject.getNullableJsonObject(key: String): JSONObject? = getNullable(key) { key -> getJSONObject(key) }

// Returns iterator through all entries of the Json Object. When there is null value in JSONObject, null is returned.
operator fun JSONObject.iterator(): Iterator<Map.Entry<String, Any?>> {

    class JsonIterator(private val source: JSONObject) : Iterator<Map.Entry<String, Any?>> {
        val keysIterator: Iterator<String> = source.keys()
        override fun hasNext(): Boolean = keysIterator.hasNext()

        override fun next(): Map.Entry<String, Any?> {
            val key = keysIterator.next()
            // getNullableAny turns JSONObject.NULL into Kotlin null, so entry values never hold
            // the NULL sentinel.
            return AbstractMap.SimpleEntry(key, source.getNullableAny(key))
        }
    }

    return JsonIterator(this)
}

// Builds Json Object from specified fields
fun jsonObjectOf(init: JsonBuilder.() -> Unit): JSONObject {
    val builder = JsonBuilder()
    // init runs against a fresh builder, so each call yields a new object.
    builder.init()
    return builder.build()
}
