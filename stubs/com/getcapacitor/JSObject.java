// Stand-in for Capacitor 2's Android runtime (com.getcapacitor), which can't be had here:
// the JSON object that passes between the web app and the plugins. Its put and getters throw
// no checked exception; a missing value or one of another type gives the default.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {

    public JSObject() {
    }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public JSObject getJSObject(String key) {
        JSONObject value = optJSONObject(key);
        try {
            return value == null ? null : new JSObject(value.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
