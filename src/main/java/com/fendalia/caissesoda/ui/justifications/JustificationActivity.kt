/*
 * Collects a type, a description and an optional PDF for one withdrawal and hands them to
 * JustificationViewModel. The withdrawal id, amount and description come from intent extras; a
 * picked PDF is copied into the cache directory so it can be sent as a File, and the view model's
 * loading, progress, error and result LiveData drive the overlay, messages and closing of the
 * screen.
 */
package com.fendalia.caissesoda.ui.justifications

import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fendalia.caissesoda.CaisseApp
import com.fendalia.caissesoda.databinding.ActivityJustificationBinding
import com.fendalia.caissesoda.utils.formatMoney
import com.fendalia.caissesoda.utils.toast
import java.io.File

/**
 * Justifies a withdrawal: type, description and an optional PDF, sent through the view model.
 */
class JustificationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityJustificationBinding
    private val viewModel: JustificationViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                JustificationViewModel((application as CaisseApp).repository) as T
        }
    }

    // Key sent to the server, label shown.
    private val types = listOf(
        "facture" to "Facture",
        "recu" to "Reçu",
        "bon_livraison" to "Bon de livraison",
        "autre" to "Autre"
    )
    /**
     * Defaults to the first key, matching the first label written into the dropdown in onCreate.
     */
    private var selectedType = types[0].first
    private var retraitId = 0
    private var pdfFile: File? = null

    /**
     * Registered as a field so the launcher exists before the activity starts; a null uri, as when
     * the picker is cancelled, leaves the current file as it was.
     */
    private val pickPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { copyPdf(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJustificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Justifier le retrait"
        }
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Missing extras fall back to 0, 0.0 and an empty string, so the screen still opens, with
        // retraitId 0.
        retraitId = intent.getIntExtra("extra_retrait_id", 0)
        val montant = intent.getDoubleExtra("extra_retrait_montant", 0.0)
        val description = intent.getStringExtra("extra_retrait_description") ?: ""
        binding.tvRetraitInfo.text = "Retrait: ${montant.formatMoney()}\n$description"

        binding.actvType.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, types.map { it.second })
        )
        // Passing false keeps the dropdown from filtering its list down to this one label.
        binding.actvType.setText(types[0].second, false)
        // position indexes types directly because the adapter was built from types in the same
        // order.
        binding.actvType.setOnItemClickListener { _, _, position, _ -> selectedType = types[position].first }

        binding.btnAddPhotos.setOnClickListener { pickPdf.launch("application/pdf") }
        binding.btnRemoveFile.setOnClickListener {
            pdfFile?.delete()
            pdfFile = null
            showFileStatus()
        }
        binding.btnSubmit.setOnClickListener { submit() }
        showFileStatus()
        observeViewModel()
    }

    private fun copyPdf(uri: Uri) {
        // One file name per withdrawal, e.g. retraitId 42 gives justificatif_42.pdf, so picking
        // again overwrites the earlier copy.
        val file = File(cacheDir, "justificatif_$retraitId.pdf")
        try {
            // A null stream trips the !! and, like a read failure, ends in the catch, which leaves
            // pdfFile unchanged.
            contentResolver.openInputStream(uri)!!.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            pdfFile = file
        } catch (e: Exception) {
            toast("Impossible de lire le fichier", true)
        }
        showFileStatus()
    }

    private fun showFileStatus() {
        binding.tvFileStatus.text = pdfFile?.name ?: "Aucun fichier"
        binding.btnRemoveFile.isVisible = pdfFile != null
    }

    private fun submit() {
        val description = binding.etDescription.text.toString().trim()
        if (description.isEmpty()) {
            binding.tilDescription.error = "Description requise"
            return
        }
        // Only the description is required; selectedType always holds a key and pdfFile may be
        // null.
        binding.tilDescription.error = null
        viewModel.submitJustification(retraitId, selectedType, description, pdfFile)
    }

    private fun observeViewModel() {
        viewModel.isLoading.observe(this) { isLoading ->
            binding.progressOverlay.isVisible = isLoading
            // Disabling submit while loading keeps a second tap from sending the justification
            // twice.
            binding.btnSubmit.isEnabled = !isLoading
        }
        viewModel.uploadProgress.observe(this) { binding.tvUploadProgress.text = it ?: "" }
        viewModel.error.observe(this) { error ->
            error?.let { toast(it, true) }
        }
        // A non-null result marks success; the screen closes after the confirmation toast.
        viewModel.submitResult.observe(this) { result ->
            result?.let {
                toast("Justification envoyée")
                finish()
            }
        }
    }
}
