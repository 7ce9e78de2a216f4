/*
 * Saves the tokens and names from a login response into the private preferences file "caisse_auth"
 * and reads them back. Being signed in only means that an access token is stored, and clearAll
 * wipes the whole file when the user signs out.
 */
package com.fendalia.caissesoda.utils

import android.content.Context
import com.fendalia.caissesoda.data.model.LoginData

/**
 * Keeps the signed-in user's tokens and names in SharedPreferences.
 */
class TokenManager private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("caisse_auth", Context.MODE_PRIVATE)

    companion object {
        // A new object is built on each call. All instances read the same preferences file, so
        // they share their state. The application context keeps an Activity from being held.
        fun getInstance(context: Context): TokenManager = TokenManager(context.applicationContext)
    }

    /**
     * apply writes to disk in the background, but the getters see the new values at once.
     */
    fun saveLogin(data: LoginData) {
        prefs.edit()
            .putString("access_token", data.access_token)
            .putString("refresh_token", data.refresh_token)
            .putString("username", data.user.username)
            .putString("full_name", data.user.full_name)
            .apply()
    }

    fun getAccessToken(): String? = prefs.getString("access_token", null)

    fun isLoggedIn(): Boolean = getAccessToken() != null

    /**
     * A missing value is returned as "" and never as null.
     */
    fun getUsername(): String = prefs.getString("username", null) ?: ""

    fun getUserFullName(): String = prefs.getString("full_name", null) ?: ""

    fun clearAll() {
        prefs.edit().clear().apply()
    }
}
