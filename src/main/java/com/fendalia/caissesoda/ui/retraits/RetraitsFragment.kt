/*
 * Shows a list of withdrawals with a text search, a caisse dropdown and status chips, and lets the
 * user justify, extend or cancel each one. onViewCreated wires every listener first, then starts
 * observing RetraitsViewModel's LiveData and asks it to load caisses and retraits. Each user
 * action is passed to the view model, and the LiveData it then emits refreshes the list, the
 * count, the dropdown and the toasts. The checked chip is also read back on swipe refresh and in
 * onResume, so a reload keeps the chosen status.
 */
package com.fendalia.caissesoda.ui.retraits

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendalia.caissesoda.CaisseApp
import com.fendalia.caissesoda.data.model.Caisse
import com.fendalia.caissesoda.data.model.Retrait
import com.fendalia.caissesoda.databinding.FragmentRetraitsBinding
import com.fendalia.caissesoda.ui.justifications.JustificationActivity
import com.fendalia.caissesoda.utils.formatDateOnly
import com.fendalia.caissesoda.utils.formatMoney
import com.fendalia.caissesoda.utils.gone
import com.fendalia.caissesoda.utils.toast
import com.fendalia.caissesoda.utils.visible
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RetraitsFragment : Fragment() {

    private var _binding: FragmentRetraitsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * A custom factory is needed because the view model takes the application's repository in its
     * constructor; viewModels keeps one instance for the fragment across configuration changes.
     */
    private val viewModel: RetraitsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RetraitsViewModel((requireActivity().application as CaisseApp).repository) as T
            }
        }
    }

    private lateinit var adapter: RetraitAdapter
    /**
     * Holds the last caisses emission so that dropdown positions can be mapped back to caisse ids.
     */
    private var caissesList: List<Caisse> = emptyList()
    private var selectedCaisseId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRetraitsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSearch()
        setupCaisseFilter()
        setupFilterChips()
        setupSwipeRefresh()
        observeViewModel()
        viewModel.loadCaisses()
        viewModel.loadRetraits()
    }

    private fun setupRecyclerView() {
        adapter = RetraitAdapter(
            onJustifyClick = { retrait -> openJustification(retrait) },
            onExtendClick = { retrait -> showExtendDialog(retrait) },
            onCancelClick = { retrait -> showCancelDialog(retrait) }
        )
        binding.rvRetraits.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRetraits.adapter = adapter
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit, so each keystroke triggers a new search; a null Editable is
                // sent as an empty query.
                viewModel.search(s?.toString() ?: "")
            }
        })
    }

    private fun setupCaisseFilter() {
        // The dropdown has one extra leading entry, so position 3 maps to caissesList[2].
        binding.actvCaisseFilter.setOnItemClickListener { _, _, position, _ ->
            // Position 0 is the "all caisses" entry
            selectedCaisseId = if (position == 0) null else caissesList[position - 1].id
            viewModel.filterByCaisse(selectedCaisseId)
        }
    }

    private fun setupFilterChips() {
        // Each chip sets itself checked again on click, so tapping the chip that is already
        // selected leaves it selected and does not toggle it off.
        binding.chipAll.setOnClickListener {
            binding.chipAll.isChecked = true
            viewModel.filterByStatut(null)
        }
        binding.chipEnAttente.setOnClickListener {
            binding.chipEnAttente.isChecked = true
            viewModel.filterByStatut("en_attente")
        }
        binding.chipEnRetard.setOnClickListener {
            binding.chipEnRetard.isChecked = true
            viewModel.filterByStatut("en_retard")
        }
        binding.chipJustifie.setOnClickListener {
            binding.chipJustifie.isChecked = true
            viewModel.filterByStatut("justifie")
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            // Chips are checked in a fixed order; if none is checked, the reload asks for all
            // statuses.
            val statut = when {
                binding.chipEnAttente.isChecked -> "en_attente"
                binding.chipEnRetard.isChecked -> "en_retard"
                binding.chipJustifie.isChecked -> "justifie"
                else -> null
            }
            viewModel.loadRetraits(statut)
        }
    }

    private fun observeViewModel() {
        viewModel.caisses.observe(viewLifecycleOwner) { caisses ->
            caissesList = caisses
            // The "all" label takes index 0, so names[i + 1] is caisses[i]; setupCaisseFilter
            // relies on this offset.
            val names = mutableListOf("Toutes les caisses")
            names.addAll(caisses.map { it.nom })
            val adapter = ArrayAdapter(
                requireContext(), android.R.layout.simple_dropdown_item_1line, names
            )
            binding.actvCaisseFilter.setAdapter(adapter)
        }

        // Each emission replaces the whole list and switches between the empty message and the
        // RecyclerView.
        viewModel.retraits.observe(viewLifecycleOwner) { retraits ->
            adapter.submitList(retraits)
            binding.tvResultCount.text = "${retraits.size} retrait(s) trouvé(s)"
            if (retraits.isEmpty()) {
                binding.tvEmpty.visible()
                binding.rvRetraits.gone()
            } else {
                binding.tvEmpty.gone()
                binding.rvRetraits.visible()
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = it
        }

        // Null values are ignored; non-null errors are shown as a long toast.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let {
                toast(requireContext(), it, true)
            }
        }

        viewModel.actionResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                toast(requireContext(), it)
                // Clears the message once it is shown, so it does not appear again when an
                // observer re-attaches and LiveData redelivers its last value.
                viewModel.clearActionResult()
            }
        }
    }

    private fun openJustification(retrait: Retrait) {
        val intent = Intent(requireContext(), JustificationActivity::class.java)
        intent.putExtra("extra_retrait_id", retrait.id)
        intent.putExtra("extra_retrait_montant", retrait.montant)
        // A null description is sent as an empty string, so the extra is never missing.
        intent.putExtra("extra_retrait_description", retrait.description ?: "")
        startActivity(intent)
    }

    private fun showExtendDialog(retrait: Retrait) {
        // The picker opens 30 days from today; starting on the 15th of a 30-day month, it lands on
        // the 15th of the next month.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, 30)

        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                val newCal = Calendar.getInstance().apply {
                    set(year, month, day)
                }
                // DatePicker months are 0-based like Calendar's, so they pass straight through.
                // The deadline is sent as yyyy-MM-dd in Latin digits.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val newDate = sdf.format(newCal.time)

                // Nothing is sent until the user confirms; cancelling this dialog discards the
                // chosen date.
                AlertDialog.Builder(requireContext())
                    .setTitle("Prolonger l'échéance")
                    .setMessage("Nouvelle date: ${newDate.formatDateOnly()}")
                    .setPositiveButton("Confirmer") { _, _ ->
                        viewModel.extendDeadline(retrait.id, newDate)
                    }
                    .setNegativeButton("Annuler", null)
                    .show()
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        // Dates before today are disabled. The minimum is "now", so today itself can still be
        // picked.
        dialog.datePicker.minDate = System.currentTimeMillis()
        dialog.show()
    }

    private fun showCancelDialog(retrait: Retrait) {
        val editText = EditText(requireContext()).apply {
            hint = "Motif d'annulation"
            // Padding values are raw pixels, not dp.
            setPadding(50, 30, 50, 30)
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Annuler le retrait")
            .setMessage("Montant: ${retrait.montant.formatMoney()}\nCette action remboursera le montant à la caisse.")
            .setView(editText)
            .setPositiveButton("Annuler le retrait") { _, _ ->
                val motif = editText.text.toString().trim()
                // A blank or whitespace-only reason is rejected with a toast; the dialog still
                // closes, so the user has to open it again.
                if (motif.isEmpty()) {
                    toast(requireContext(), "Motif requis")
                } else {
                    viewModel.cancelRetrait(retrait.id, motif)
                }
            }
            .setNegativeButton("Fermer", null)
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Uses the same chip-to-status mapping as swipe refresh and reloads each time the fragment
        // resumes, for example after returning from JustificationActivity.
        val statut = when {
            binding.chipEnAttente.isChecked -> "en_attente"
            binding.chipEnRetard.isChecked -> "en_retard"
            binding.chipJustifie.isChecked -> "justifie"
            else -> null
        }
        viewModel.loadRetraits(statut)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }
}
