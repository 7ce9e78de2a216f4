/*
 * Wraps each CaisseApi endpoint in a suspend function that returns a Kotlin Result instead of
 * throwing. All calls except the file upload go through safeApiCall. safeApiCall moves to
 * Dispatchers.IO, runs the Retrofit call and unwraps the ApiResponse envelope, returning either
 * its data or an Exception with a French message for the user. uploadFiles builds its multipart
 * request itself and handles success and errors on its own. The only state is the injected api.
 */
package com.fendalia.caissesoda.data.repository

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
import com.fendalia.caissesoda.data.remote.CaisseApi
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * Repository centralisé pour toutes les opérations API
 * Gère les erreurs réseau et transforme les réponses
 */
class CaisseRepository(private val api: CaisseApi) {

    // ==================== AUTHENTIFICATION ====================

    suspend fun login(username: String, password: String, deviceInfo: String): Result<LoginData> {
        // A login response counts as a failure unless the envelope has success true and a non-null
        // data.
        return safeApiCall { api.login(LoginRequest(username, password, deviceInfo)) }
    }

    /**
     * safeApiCall requires non-null data, so a logout reply with success true but null data comes
     * back as a failure with the server message or "Erreur inconnue".
     */
    suspend fun logout(): Result<Any?> = safeApiCall { api.logout() }

    // ==================== CAISSES ====================

    suspend fun getCaisses(): Result<CaissesData> = safeApiCall { api.getCaisses() }

    suspend fun getCaisse(id: Int): Result<Caisse> = safeApiCall { api.getCaisse(id) }

    // ==================== TRANSACTIONS ====================

    suspend fun getTransactions(
        caisseId: Int? = null,
        type: String? = null,
        dateDebut: String? = null,
        dateFin: String? = null,
        page: Int = 1,
        perPage: Int = 20
    ): Result<TransactionsData> = safeApiCall {
        // Filters are forwarded positionally in this exact order. page starts at 1 and perPage
        // defaults to 20 when callers omit them.
        api.getTransactions(caisseId, type, dateDebut, dateFin, page, perPage)
    }

    suspend fun createTransaction(request: TransactionRequest): Result<TransactionResultData> {
        return safeApiCall { api.createTransaction(request) }
    }

    // ==================== RETRAITS ====================

    suspend fun getRetraits(
        caisseId: Int? = null,
        statut: String? = null,
        page: Int = 1,
        perPage: Int = 20
    ): Result<RetraitsData> = safeApiCall {
        api.getRetraits(caisseId, statut, page, perPage)
    }

    suspend fun updateRetrait(request: RetraitUpdateRequest): Result<RetraitResultData> {
        return safeApiCall { api.updateRetrait(request) }
    }

    // ==================== JUSTIFICATIONS ====================

    suspend fun getJustifications(
        retraitId: Int? = null,
        statut: String? = null,
        type: String? = null
    ): Result<JustificationsData> = safeApiCall {
        api.getJustifications(retraitId, statut, type)
    }

    suspend fun submitJustification(request: JustificationRequest): Result<JustificationResultData> {
        return safeApiCall { api.submitJustification(request) }
    }

    // ==================== UPLOADS ====================

    suspend fun uploadFiles(justificationId: Int, files: List<File>): Result<UploadData> {
        return withContext(Dispatchers.IO) {
            try {
                // The justification id travels as its own text/plain multipart part, alongside the
                // files.
                val justificationIdBody = justificationId.toString()
                    .toRequestBody("text/plain".toMediaTypeOrNull())

                val fileParts = files.map { file ->
                    val name = file.name.lowercase()
                    // Examples: "Photo.JPEG" becomes "photo.jpeg", which maps to image/jpeg.
                    // "notes.txt" matches no branch and falls to application/octet-stream.
                    val mimeType = when {
                        // The extension match ignores case, so "scan.PDF" is sent as a PDF.
                        name.endsWith(".pdf") -> "application/pdf"
                        name.endsWith(".jpg") || name.endsWith(".jpeg") -> "image/jpeg"
                        name.endsWith(".png") -> "image/png"
                        else -> "application/octet-stream"
                    }
                    val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
                    // Every file shares the form field "fichiers[]". The name sent is file.name
                    // with its original case, not the lowercased copy.
                    MultipartBody.Part.createFormData("fichiers[]", file.name, requestBody)
                }

                val response = api.uploadFiles(justificationIdBody, fileParts)
                // Unlike safeApiCall, this check does not test data for null. With success true
                // and null data, the !! throws, and the catch returns that exception as the
                // failure. An HTTP error usually has a null body(), so it gets the generic French
                // message.
                if (response.isSuccessful && response.body()?.success == true) {
                    Result.success(response.body()!!.data!!)
                } else {
                    Result.failure(Exception(response.body()?.message ?: "Erreur lors de l'envoi des fichiers"))
                }
            } catch (e: Exception) {
                // Caught exceptions are returned as they are, so network errors here keep their
                // own message rather than the translated ones used by safeApiCall.
                Result.failure(e)
            }
        }
    }

    // ==================== HELPER ====================

    private suspend fun <T> safeApiCall(call: suspend () -> Response<ApiResponse<T>>): Result<T> {
        // Running on Dispatchers.IO lets callers invoke these functions from the main thread.
        return withContext(Dispatchers.IO) {
            try {
                val response = call()
                when {
                    // Success needs all three conditions together: HTTP 2xx, success true in the
                    // envelope, and non-null data.
                    response.isSuccessful && response.body()?.success == true && response.body()?.data != null -> {
                        Result.success(response.body()!!.data!!)
                    }
                    // A 2xx reply whose envelope says success false, or has no data, uses the
                    // server's message, or "Erreur inconnue" if there is none.
                    response.isSuccessful -> {
                        Result.failure(Exception(response.body()?.message ?: "Erreur inconnue"))
                    }
                    else -> {
                        // For non-2xx replies the error body is never read, and the message comes
                        // only from the status code. For example, 401 gives the session message,
                        // while 429 becomes "Erreur réseau (429)".
                        val errorMsg = when (response.code()) {
                            401 -> "Session expirée, veuillez vous reconnecter"
                            403 -> "Accès refusé"
                            404 -> "Ressource non trouvée"
                            422 -> "Données invalides"
                            500 -> "Erreur serveur"
                            else -> "Erreur réseau (${response.code()})"
                        }
                        Result.failure(Exception(errorMsg))
                    }
                }
            } catch (e: UnknownHostException) {
                Result.failure(Exception("Impossible de contacter le serveur. Vérifiez votre connexion."))
            } catch (e: SocketTimeoutException) {
                Result.failure(Exception("Délai de connexion dépassé. Réessayez."))
            } catch (e: IOException) {
                // UnknownHostException and SocketTimeoutException are both IOException subclasses.
                // They must stay above this catch, or their specific messages would never be
                // chosen.
                Result.failure(Exception("Erreur de connexion. Vérifiez votre réseau."))
            } catch (e: Exception) {
                // Any other exception becomes a failure whose text prefixes the original message,
                // which may read "null" when the exception has none.
                Result.failure(Exception("Erreur inattendue: ${e.message}"))
            }
        }
    }
}
