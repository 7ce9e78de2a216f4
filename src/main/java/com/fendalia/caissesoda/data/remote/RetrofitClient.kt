package com.fendalia.caissesoda.data.remote

import com.fendalia.caissesoda.utils.TokenManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the API once per base URL; CaisseApp calls reset() before building it again.
 */
object RetrofitClient {

    private var api: CaisseApi? = null

    fun reset() {
        api = null
    }

    fun getApi(tokenManager: TokenManager, baseUrl: String): CaisseApi {
        api?.let { return it }
        // The token is read on every request, so a login made after this point is sent too.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = tokenManager.getAccessToken()
                val request = if (token == null) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CaisseApi::class.java)
            .also { api = it }
    }
}
