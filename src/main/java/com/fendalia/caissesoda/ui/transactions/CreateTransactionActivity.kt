/*
 * Lets the user record a deposit or a withdrawal against a chosen cash box. onCreate wires the
 * toolbar, the type toggle, the category dropdown and the LiveData observers, then asks the view
 * model for the cash boxes. The listeners share the selection fields; submitTransaction reads
 * them, checks the form field by field, and builds a TransactionRequest. A confirmation dialog
 * sends the request through the view model, and the createResult observer shows a success dialog
 * that closes the screen.
 */
package com.fendalia.caissesoda.ui.transactions

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fendalia.caissesoda.CaisseApp
import com.fendalia.caissesoda.R
import com.fendalia.caissesoda.data.model.Caisse
import com.fendalia.caissesoda.data.model.CategorieRetrait
import com.fendalia.caissesoda.data.model.TransactionRequest
import com.fendalia.caissesoda.databinding.ActivityCreateTransactionBinding
import com.fendalia.caissesoda.utils.formatMoney
import com.fendalia.caissesoda.utils.gone
import com.fendalia.caissesoda.utils.toast
import com.fendalia.caissesoda.utils.visible
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CreateTransactionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCreateTransactionBinding
    /**
     * A custom factory is needed because TransactionsViewModel takes the repository held by
     * CaisseApp as a constructor argument.
     */
    private val viewModel: TransactionsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TransactionsViewModel((application as CaisseApp).repository) as T
        }
    }
    /**
     * Changed only by the radio group listener, so the form counts as a deposit until that
     * listener reports a change.
     */
    private var isRetrait = false

    /**
     * Set only when a dropdown item is clicked; typed text in the caisse field leaves it null, and
     * a null value blocks submission.
     */
    private var selectedCaisseId: Int? = null
    /**
     * Filled by the date picker and reset to null when switching to deposit, so a deposit request
     * carries no deadline.
     */
    private var selectedDeadline: String? = null  // Format YYYY-MM-DD
    /**
     * Kept only to find the cash box name for the confirmation message.
     */
    private var caissesList: List<Caisse> = emptyList()

    // ── Catégorie sélectionnée (dropdown) ─────────────────────────────────────
    private var selectedCategorie: CategorieRetrait? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateTransactionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupUI()
        setupCategorieDropdown()
        observeViewModel()
        // Runs after the observers are registered, so the loaded list, loading state and errors
        // all reach the screen.
        viewModel.loadCaisses()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Nouvelle Transaction"
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupUI() {
        // Toggle Dépôt / Retrait
        binding.rgTransactionType.setOnCheckedChangeListener { _, checkedId ->
            isRetrait = checkedId == binding.rbRetrait.id
            if (isRetrait) {
                binding.tilDeadline.visible()
                binding.tilCategorie.visible()
            } else {
                binding.tilDeadline.gone()
                binding.tilCategorie.gone()
                // Switching to deposit drops the category as well, so the ACHAT_DIVERS default is
                // lost and a later withdrawal needs a category picked again.
                selectedDeadline = null
                selectedCategorie = null
                binding.etDeadline.text?.clear()
                // Passing false sets the text without running the dropdown filter.
                binding.actvCategorie.setText("", false)
                binding.tilCategorie.error = null
            }
        }

        // Datepicker pour deadline
        binding.etDeadline.setOnClickListener { showDatePicker() }

        // Soumettre
        binding.btnSubmit.setOnClickListener { submitTransaction() }
    }

    // ── Setup du dropdown catégorie ───────────────────────────────────────────
    private fun setupCategorieDropdown() {
        val categories = CategorieRetrait.getAll()

        // Adapter custom affichant le libellé de chaque catégorie
        val adapter = object : ArrayAdapter<CategorieRetrait>(
            this,
            R.layout.item_categorie_dropdown,
            categories
        ) {
            // The field's own view shows displayLabel instead of the item's toString.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                (view as? TextView)?.text = getItem(position)?.displayLabel
                return view
            }
        }
        binding.actvCategorie.setAdapter(adapter)

        // position indexes the categories list in adapter order.
        binding.actvCategorie.setOnItemClickListener { _, _, position, _ ->
            selectedCategorie = categories[position]
            binding.actvCategorie.setText(categories[position].displayLabel, false)
            binding.tilCategorie.error = null
        }

        // Texte par défaut
        binding.actvCategorie.setText(CategorieRetrait.ACHAT_DIVERS.displayLabel, false)
        // Preselected so that a withdrawal passes the category check without opening the dropdown.
        selectedCategorie = CategorieRetrait.ACHAT_DIVERS
    }

    // ── ViewModel observers ───────────────────────────────────────────────────
    private fun observeViewModel() {
        // Each emission rebuilds the adapter, and the click listener reads the list from that same
        // emission.
        viewModel.caisses.observe(this) { caisses ->
            caissesList = caisses
            // Each label joins the name and the formatted current balance, for example "Main (1
            // 200.00)" if formatMoney gives that form.
            val labels = caisses.map { "${it.nom} (${it.soldeActuel.formatMoney()})" }

            val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line,
                labels
            )
            binding.actvCaisse.setAdapter(adapter)
            binding.actvCaisse.setOnItemClickListener { _, _, position, _ ->
                selectedCaisseId = caisses[position].id
            }
        }

        viewModel.isLoading.observe(this) { isLoading ->
            binding.progressBar.isVisible = isLoading
            // Disabling submit during a request keeps a second tap from sending another one.
            binding.btnSubmit.isEnabled = !isLoading
        }

        viewModel.error.observe(this) { error ->
            error?.let { toast(it, true) }
        }

        viewModel.createResult.observe(this) { result ->
            result?.let {
                // Only "depot" is shown as Dépôt; every other type string is shown as Retrait.
                val typeLabel = if (it.type == "depot") "Dépôt" else "Retrait"
                val soldeApres = it.solde_apres?.formatMoney() ?: "N/A"
                AlertDialog.Builder(this)
                    .setTitle("Succès")
                    .setMessage("$typeLabel effectué avec succès!\nNouveau solde: $soldeApres")
                    .setPositiveButton("OK") { _, _ -> finish() }
                    .setCancelable(false)
                    .show()
                // Clearing the result keeps the success dialog from appearing again when the
                // LiveData is observed anew. The dialog cannot be dismissed except by OK, which
                // finishes the activity.
                viewModel.clearCreateResult()
            }
        }
    }

    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        // The picker opens 30 days ahead; opened on the 1st of a 31-day month, it starts on the
        // 31st.
        cal.add(Calendar.DAY_OF_MONTH, 30)

        DatePickerDialog(
            this,
            { _, year, month, day ->
                val selected = Calendar.getInstance().apply { set(year, month, day) }
                // The request uses yyyy-MM-dd in Latin digits, while the field shows dd/MM/yyyy.
                selectedDeadline = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selected.time)
                val displayFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(selected.time)
                binding.etDeadline.setText(displayFormat)
            },
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // Days before the present moment cannot be picked, but today can.
            datePicker.minDate = System.currentTimeMillis()
            show()
        }
    }

    /**
     * Checks run in order and stop at the first failure. An error is cleared only once its own
     * check passes, so errors on later fields can stay visible.
     */
    private fun submitTransaction() {
        val caisseId = selectedCaisseId
        val montantStr = binding.etAmount.text.toString().trim()
        val description = binding.etDescription.text.toString().trim()

        if (caisseId == null) { binding.tilCaisse.error = "Sélectionnez une caisse"; return }
        binding.tilCaisse.error = null

        if (montantStr.isEmpty()) { binding.tilAmount.error = "Montant requis"; return }
        binding.tilAmount.error = null
        // Input such as "1,5" does not parse as a Double and gets "Montant invalide".
        val montant = montantStr.toDoubleOrNull() ?: run {
            binding.tilAmount.error = "Montant invalide"; return
        }
        // Zero and negative values such as "-5" are refused.
        if (montant <= 0) { binding.tilAmount.error = "Montant invalide"; return }

        if (description.isEmpty()) { binding.tilDescription.error = "Description requise"; return }
        binding.tilDescription.error = null

        // Category and deadline are required only for a withdrawal.
        if (isRetrait) {
            if (selectedCategorie == null) {
                binding.tilCategorie.error = "Veuillez sélectionner une catégorie de retrait"
                return
            }
            binding.tilCategorie.error = null

            if (selectedDeadline == null) {
                binding.tilDeadline.error = "Date d'échéance requise pour un retrait"
                return
            }
            binding.tilDeadline.error = null
        }

        // This accented label is for display only; the request carries the unaccented "depot" or
        // "retrait".
        val typeLabel = if (isRetrait) "retrait" else "dépôt"
        // The request is built before the dialog, so Confirmer sends the values as they stood when
        // submit was tapped, and the category key is sent only for a withdrawal.
        val request = TransactionRequest(
            caisseId,
            if (isRetrait) "retrait" else "depot",
            montant,
            description,
            selectedDeadline,
            if (isRetrait) selectedCategorie?.key else null
        )

        // An id missing from the list leaves the name blank in the message.
        val caisseName = caissesList.find { it.id == caisseId }?.nom ?: ""
        val categorieInfo = if (isRetrait) "\nCatégorie: ${selectedCategorie?.labelFr}" else ""

        AlertDialog.Builder(this)
            .setTitle("Confirmer $typeLabel")
            .setMessage(
                "Caisse: $caisseName\n" +
                "Montant: ${montant.formatMoney()}\n" +
                "Description: $description" +
                categorieInfo
            )
            .setPositiveButton("Confirmer") { _, _ -> viewModel.createTransaction(request) }
            .setNegativeButton("Annuler", null)
            .show()
    }
}
