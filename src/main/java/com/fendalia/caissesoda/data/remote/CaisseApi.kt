/*
 * Declares the cash-box server's HTTP endpoints for Retrofit, which turns each suspend function
 * into a request on the base URL handed to RetrofitClient. Every call returns a retrofit2 Response
 * wrapping an ApiResponse envelope, so an HTTP error status arrives as a Response to inspect
 * rather than as a thrown exception; network or conversion failures still throw. Paths have no
 * leading slash, so they are appended to the base URL's path, e.g. "auth/login" on
 * ".../caisse/api/" gives ".../caisse/api/auth/login".
 */
package com.fendalia.caissesoda.data.remote

import com.fendalia.caissesoda.data.model.ApiResponse
import com.fendalia.caissesoda.data.model.Caisse
import com.fendalia.caissesoda.data.model.CaissesData
import com.fendalia.caissesoda.data.model.JustificationRequest
import com.fendalia.caissesoda.data.model.JustificationResultData
import com.fendalia.caissesoda.data.model.JustificationsData
import com.fendalia.caissesoda.data.model.LoginData
import com.fendalia.caissesoda.data.model.LoginRequest
import com.fendalia.caissesoda.data.model.RetraitResultData
import com.fendalia.caissesoda.data.model.RetraitUpdateRequest
import com.fendalia.caissesoda.data.model.RetraitsData
import com.fendalia.caissesoda.data.model.TransactionRequest
import com.fendalia.caissesoda.data.model.TransactionResultData
import com.fendalia.caissesoda.data.model.TransactionsData
import com.fendalia.caissesoda.data.model.UploadData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints of the cash-box server, relative to the base URL (e.g. ".../caisse/api/").
 */
interface CaisseApi {

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<LoginData>>

    @POST("auth/logout")
    suspend fun logout(): Response<ApiResponse<Any?>>

    @GET("caisses")
    suspend fun getCaisses(): Response<ApiResponse<CaissesData>>

    @GET("caisses/{id}")
    suspend fun getCaisse(@Path("id") id: Int): Response<ApiResponse<Caisse>>

    /**
     * Retrofit leaves a null query value out of the URL, so passing null for all four filters asks
     * for every type in every caisse over any dates; page and per_page are non-null and always
     * sent.
     */
    @GET("transactions")
    suspend fun getTransactions(
        @Query("caisse_id") caisseId: Int?,
        @Query("type") type: String?,
        @Query("date_debut") dateDebut: String?,
        @Query("date_fin") dateFin: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Response<ApiResponse<TransactionsData>>

    @POST("transactions")
    suspend fun createTransaction(@Body request: TransactionRequest): Response<ApiResponse<TransactionResultData>>

    /**
     * Same rule as getTransactions: a null caisse_id or statut is omitted, while page and per_page
     * are always present.
     */
    @GET("retraits")
    suspend fun getRetraits(
        @Query("caisse_id") caisseId: Int?,
        @Query("statut") statut: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Response<ApiResponse<RetraitsData>>

    @PUT("retraits")
    suspend fun updateRetrait(@Body request: RetraitUpdateRequest): Response<ApiResponse<RetraitResultData>>

    @GET("justifications")
    suspend fun getJustifications(
        @Query("retrait_id") retraitId: Int?,
        @Query("statut") statut: String?,
        @Query("type") type: String?
    ): Response<ApiResponse<JustificationsData>>

    @POST("justifications")
    suspend fun submitJustification(@Body request: JustificationRequest): Response<ApiResponse<JustificationResultData>>

    /**
     * Sent as multipart/form-data: the justification id travels as its own text part, and each
     * element of fichiers is added as given, so every MultipartBody.Part must already carry its
     * form name and file name.
     */
    @Multipart
    @POST("uploads")
    suspend fun uploadFiles(
        @Part("justification_id") justificationId: RequestBody,
        @Part fichiers: List<MultipartBody.Part>
    ): Response<ApiResponse<UploadData>>
}
