/*
 * Submits a justification in two steps. First it sends the text request through the repository.
 * Then, if an id came back and the given PDF exists on disk, it uploads that file to the new
 * justification. The loading flag is cleared on every branch before an outcome is posted. A failed
 * upload still posts the created justification as the result, together with an error message, so
 * observers can receive both.
 */
package com.fendalia.caissesoda.ui.justifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fendalia.caissesoda.data.model.JustificationRequest
import com.fendalia.caissesoda.data.model.JustificationResultData
import com.fendalia.caissesoda.data.repository.CaisseRepository

import java.io.File

import kotlinx.coroutines.launch

class JustificationViewModel(private val repository: CaisseRepository) : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _submitResult = MutableLiveData<JustificationResultData?>()
    val submitResult: LiveData<JustificationResultData?> = _submitResult

    private val _uploadProgress = MutableLiveData<String?>()
    val uploadProgress: LiveData<String?> = _uploadProgress

    /**
     * A null or missing pdfFile skips the upload step and posts the result right after creation.
     */
    fun submitJustification(retraitId: Int, type: String, description: String, pdfFile: File?) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            // Step 1: Create justification (without file)
            val request = JustificationRequest(
                retrait_id = retraitId,
                type_justification = type,
                description = description
            )
            val result = repository.submitJustification(request)

            result.onSuccess { data ->
                val justificationId = data.justification_id

                // Step 2: Upload PDF file if present
                if (justificationId != null && pdfFile != null && pdfFile.exists()) {
                    _uploadProgress.value = "Envoi du fichier..."
                    // This call runs in the same coroutine, so it starts only after creation has
                    // succeeded.
                    val uploadResult = repository.uploadFiles(justificationId, listOf(pdfFile))

                    _isLoading.value = false
                    _uploadProgress.value = null

                    uploadResult.onSuccess {
                        _submitResult.value = data
                    }
                    uploadResult.onFailure { error ->
                        // Justification was created but file upload failed
                        _error.value = "Justification créée mais erreur d'envoi du fichier: ${error.message}"
                        _submitResult.value = data
                    }
                } else {
                    _isLoading.value = false
                    _submitResult.value = data
                }
            }
            result.onFailure { error ->
                _isLoading.value = false
                _error.value = error.message
            }
        }
    }
}
