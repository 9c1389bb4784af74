/*
 * Holds the signed-in user's access token and UserModel, built either from a plugin call's
 * JSObject or from the two parts. cache stores the object as Gson JSON in the default preference
 * file, keyed by the simple class name. getCache reads that entry back and returns null until
 * cache has run, or after the file has been cleared.
 */
package io.trigger.forge633ed212c46d11e185cd12313d1adcbe.user.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.getcapacitor.JSObject;
import com.google.gson.Gson;

import io.trigger.forge633ed212c46d11e185cd12313d1adcbe.Constants;

public class AuthUserModel {

    private String accessToken;
    private UserModel userModel;

    public AuthUserModel(JSObject jsObject) {
        // Reads the "access_token" and nested "user" keys, so these names must match what the web
        // layer sends.
        this.accessToken = jsObject.getString("access_token");
        this.userModel = new UserModel(jsObject.getJSObject("user"));
    }

    public AuthUserModel(UserModel userModel, String token) {
        this.userModel = userModel;
        this.accessToken = token;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel user) {
        this.userModel = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void cache(Activity activity) {
        SharedPreferences.Editor prefsEditor = activity
                .getSharedPreferences(Constants.DEFAULT_PREFERENCE, 0).edit();
        Gson gson = new Gson();
        // Gson names the JSON fields after accessToken and userModel, so renaming either field
        // stops older cached JSON from filling it.
        String json = gson.toJson(this);
        // The key is the simple class name, so renaming the class leaves any stored entry unread.
        prefsEditor.putString(AuthUserModel.class.getSimpleName(), json);
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        prefsEditor.apply();
    }

    public static AuthUserModel getCache(Context context) {
        Gson gson = new Gson();
        String json = context
                .getSharedPreferences(Constants.DEFAULT_PREFERENCE, 0)
                .getString(AuthUserModel.class.getSimpleName(), "");
        // The "" default stands for no entry, so an absent key yields null rather than a parse
        // error.
        if (json.isEmpty()) {
            return null;
        } else {
            // Gson fills the fields directly, without running either constructor above.
            return gson.fromJson(json, AuthUserModel.class);
        }
    }

    @Override
    public String toString() {
        // Both fields appear in the output, and userModel is printed through its own toString.
        return "AuthUserModel{" +
                "userModel=" + userModel +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
