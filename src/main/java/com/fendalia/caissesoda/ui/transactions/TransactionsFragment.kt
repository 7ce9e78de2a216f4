/*
 * Shows the paged transaction list with filters for type and caisse. The fragment passes filter
 * choices, end-of-scroll events and pull-to-refresh to TransactionsViewModel. It then observes the
 * view model's caisses, transactions, isLoading and error streams to fill the caisse dropdown, the
 * list, the empty message, the refresh spinner and toasts. loadCaisses runs once for each view
 * creation. onResume reloads transactions from the first page, so every return to this screen
 * starts the list over with the current filters.
 */
package com.fendalia.caissesoda.ui.transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendalia.caissesoda.CaisseApp
import com.fendalia.caissesoda.data.model.Caisse
import com.fendalia.caissesoda.databinding.FragmentTransactionsBinding
import com.fendalia.caissesoda.utils.gone
import com.fendalia.caissesoda.utils.toast
import com.fendalia.caissesoda.utils.visible

/**
 * Paged list of transactions, filtered by type and by caisse.
 */
class TransactionsFragment : Fragment() {

    private var _binding: FragmentTransactionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * A custom factory is needed because TransactionsViewModel takes the repository as a
     * constructor argument. The repository comes from the CaisseApp application object, and the
     * cast fails if the application is of another class.
     */
    private val viewModel: TransactionsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TransactionsViewModel((requireActivity().application as CaisseApp).repository) as T
        }
    }

    /**
     * The adapter is a field, so it outlives the view and is attached again to each new
     * RecyclerView in onViewCreated.
     */
    private val adapter = TransactionAdapter()
    /**
     * Holds the last list received from the caisses stream, so that a dropdown position can be
     * turned back into a caisse id.
     */
    private var caissesList: List<Caisse> = emptyList()
    /**
     * Pairs a label with the value sent as filterType. A null value means no type filter. The
     * dropdown shows the labels in this order, so a click position indexes straight into this
     * list.
     */
    private val types = listOf("Tous" to null, "Dépôt" to "depot", "Retrait" to "retrait")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTransactionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvTransactions.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTransactions.adapter = adapter
        binding.rvTransactions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // At the end of the list, fetch the next page; loadMore ignores calls while loading.
                if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })
        setupFilters()
        // Pull-to-refresh restarts from page one and keeps the current filters.
        binding.swipeRefresh.setOnRefreshListener { viewModel.loadTransactions(reset = true) }
        observeViewModel()
        viewModel.loadCaisses()
    }

    private fun setupFilters() {
        binding.actvType.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, types.map { it.first })
        )
        // The filter is set before the reload, so the reload already uses the new type; for
        // example, position 2 sends "retrait".
        binding.actvType.setOnItemClickListener { _, _, position, _ ->
            viewModel.filterType = types[position].second
            viewModel.loadTransactions(reset = true)
        }
        // Position 0 is "Toutes les caisses", so the caisse is at position - 1.
        binding.actvCaisseFilter.setOnItemClickListener { _, _, position, _ ->
            viewModel.filterCaisseId = if (position == 0) null else caissesList[position - 1].id
            viewModel.loadTransactions(reset = true)
        }
    }

    private fun observeViewModel() {
        // caissesList and the dropdown adapter are replaced together, which keeps the position − 1
        // mapping in line. With caisses Principale and Nord, the names are "Toutes les caisses",
        // "Principale", "Nord", and position 2 gives caissesList[1], the Nord caisse.
        viewModel.caisses.observe(viewLifecycleOwner) { caisses ->
            caissesList = caisses
            val names = listOf("Toutes les caisses") + caisses.map { it.nom }
            binding.actvCaisseFilter.setAdapter(
                ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, names)
            )
        }
        viewModel.transactions.observe(viewLifecycleOwner) { transactions ->
            adapter.submitList(transactions)
            // The empty message follows the list just received, even though submitList applies its
            // diff later.
            if (transactions.isEmpty()) binding.tvEmpty.visible() else binding.tvEmpty.gone()
        }
        viewModel.isLoading.observe(viewLifecycleOwner) {
            // The same spinner shows pull-to-refresh, filter reloads and page loads.
            binding.swipeRefresh.isRefreshing = it
        }
        // Null errors are skipped; any other message is shown as a long toast.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { toast(requireContext(), it, true) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Also the first load; a transaction made with the FAB shows on return.
        viewModel.loadTransactions(reset = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be freed. Observers tied to
        // viewLifecycleOwner stop at the same point.
        _binding = null
    }
}
