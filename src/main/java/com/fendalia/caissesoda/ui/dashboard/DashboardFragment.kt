/*
 * Loads caisses and income/expense totals through DashboardViewModel and shows them on the
 * dashboard. The view is inflated in onCreateView, wired and first loaded in onViewCreated and
 * released in onDestroyView; observers tied to viewLifecycleOwner push each new LiveData value
 * into the binding, and a pull to refresh repeats both loads.
 */
package com.fendalia.caissesoda.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendalia.caissesoda.CaisseApp
import com.fendalia.caissesoda.databinding.FragmentDashboardBinding
import com.fendalia.caissesoda.utils.formatMoney
import com.fendalia.caissesoda.utils.toast

/**
 * Default tab: active caisses with their balances, their total, and income/expense totals.
 */
class DashboardFragment : Fragment() {

    private var _binding: FragmentDashboardBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * The factory reads CaisseApp's repository once, when the view model is first created; the
     * view model then outlives any recreation of the view.
     */
    private val viewModel: DashboardViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DashboardViewModel((requireActivity().application as CaisseApp).repository) as T
        }
    }

    /**
     * Held by the fragment rather than the view, so the same adapter and its list are reattached
     * when the view is recreated.
     */
    private val adapter = CaisseAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvCaisses.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCaisses.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { loadData() }
        observeViewModel()
        loadData()
    }

    private fun loadData() {
        viewModel.loadCaisses()
        viewModel.loadIncomeExpense()
    }

    private fun observeViewModel() {
        viewModel.caisses.observe(viewLifecycleOwner) { caisses ->
            adapter.submitList(caisses)
            // The total is the sum of the caisse balances, e.g. balances of 1500 and 250 give 1750
            // before formatting; an empty list gives zero.
            binding.tvTotalBalance.text = caisses.sumOf { it.soldeActuel }.formatMoney()
        }
        viewModel.incomeExpense.observe(viewLifecycleOwner) {
            binding.tvIncome.text = "Entrées: ${it.income.formatMoney()}"
            binding.tvExpense.text = "Sorties: ${it.expense.formatMoney()}"
        }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = it
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { toast(requireContext(), it, true) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
