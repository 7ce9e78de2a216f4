/*
 * Holds the process-wide token manager and repository, and rebuilds the repository whenever the
 * stored base URL changes. onCreate records the instance, gets the TokenManager, then builds the
 * repository; that order matters because initRepository reads tokenManager. setBaseUrl saves the
 * URL to private preferences and calls initRepository, which resets RetrofitClient before asking
 * for a fresh API so the new URL is actually used.
 */
package com.fendalia.caissesoda

import android.app.Application
import android.content.SharedPreferences
import com.fendalia.caissesoda.data.remote.RetrofitClient
import com.fendalia.caissesoda.data.repository.CaisseRepository
import com.fendalia.caissesoda.utils.TokenManager

/**
 * Application principale - Initialisation globale
 */
class CaisseApp : Application() {

    companion object {
        /**
         * Set only in onCreate, so calling getInstance before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: CaisseApp
        fun getInstance(): CaisseApp = instance
    }

    lateinit var tokenManager: TokenManager
        private set

    lateinit var repository: CaisseRepository
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        tokenManager = TokenManager.getInstance(this)
        initRepository()
    }

    fun initRepository() {
        val prefs: SharedPreferences = getSharedPreferences("caisse_settings", MODE_PRIVATE)
        val baseUrl = prefs.getString("base_url", "https://caisse-api.example/caisse/api/") ?: "https://caisse-api.example/caisse/api/"

        RetrofitClient.reset()
        val api = RetrofitClient.getApi(tokenManager, baseUrl)
        repository = CaisseRepository(api)
    }

    fun getBaseUrl(): String {
        val prefs = getSharedPreferences("caisse_settings", MODE_PRIVATE)
        return prefs.getString("base_url", "https://caisse-api.example/caisse/api/") ?: "https://caisse-api.example/caisse/api/"
    }

    fun setBaseUrl(url: String) {
        val prefs = getSharedPreferences("caisse_settings", MODE_PRIVATE)
        prefs.edit().putString("base_url", url).apply()
        initRepository()
    }
}
