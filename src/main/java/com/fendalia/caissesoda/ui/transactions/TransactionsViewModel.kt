/*
 * Holds the state of a transactions screen: a paged, filtered list of transactions, the active
 * caisses, a loading flag, an error message and the result of creating a transaction. Each is
 * exposed as read-only LiveData over a private mutable copy. Callers set the public filter fields
 * and then call loadTransactions with reset = true, and loadMore fetches the following pages.
 * Repository calls run in viewModelScope, and each Result is unpacked into the LiveData when it
 * completes.
 */
package com.fendalia.caissesoda.ui.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fendalia.caissesoda.data.model.Caisse
import com.fendalia.caissesoda.data.model.Transaction
import com.fendalia.caissesoda.data.model.TransactionRequest
import com.fendalia.caissesoda.data.model.TransactionResultData
import com.fendalia.caissesoda.data.repository.CaisseRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TransactionsViewModel(private val repository: CaisseRepository) : ViewModel() {

    private val _transactions = MutableLiveData<List<Transaction>>()
    val transactions: LiveData<List<Transaction>> = _transactions
    private val _caisses = MutableLiveData<List<Caisse>>()
    val caisses: LiveData<List<Caisse>> = _caisses
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error
    private val _createResult = MutableLiveData<TransactionResultData?>()
    val createResult: LiveData<TransactionResultData?> = _createResult

    /**
     * The next page to request; it advances only when the server reports another page, and hasMore
     * then stops further loads.
     */
    private var currentPage = 1
    private var hasMore = true
    private var loadJob: Job? = null
    var filterType: String? = null
    var filterCaisseId: Int? = null
    var filterDateDebut: String? = null
    var filterDateFin: String? = null

    fun loadTransactions(reset: Boolean = false) {
        if (reset) {
            // A page still loading under the old filters is dropped, so it neither appends nor
            // advances the page.
            loadJob?.cancel()
            currentPage = 1
            hasMore = true
            _transactions.value = emptyList()
        }
        // Once the last page has arrived, nothing is fetched until a reset sets this flag back to
        // true.
        if (!hasMore) return

        _isLoading.value = true
        _error.value = null
        loadJob = viewModelScope.launch {
            val result = repository.getTransactions(
                caisseId = filterCaisseId,
                type = filterType,
                dateDebut = filterDateDebut,
                dateFin = filterDateFin,
                page = currentPage
            )
            _isLoading.value = false
            result.onSuccess { data ->
                // Append the new page to the current list unless starting over
                val all = if (reset) emptyList() else (_transactions.value ?: emptyList())
                _transactions.value = all + data.transactions
                // A missing pagination object counts as the last page. For example, if page 1 has
                // has_next true, the list holds page 1 and currentPage becomes 2; if page 2 has
                // has_next false, the list holds both pages and currentPage stays 2.
                hasMore = data.pagination?.has_next ?: false
                if (hasMore) currentPage++
            }.onFailure { _error.value = it.message }
        }
    }

    fun loadCaisses() {
        viewModelScope.launch {
            val result = repository.getCaisses()
            // A failure is ignored, so the previous caisse list stays, and only entries whose
            // is_active equals 1 are kept.
            result.onSuccess { data ->
                _caisses.value = data.caisses.filter { it.is_active == 1 }
            }
        }
    }

    fun createTransaction(request: TransactionRequest) {
        // This loading flag is shared with list loading, so loadMore does nothing while a creation
        // is running.
        _isLoading.value = true
        _error.value = null
        viewModelScope.launch {
            val result = repository.createTransaction(request)
            _isLoading.value = false
            result.onSuccess { data ->
                _createResult.value = data
            }.onFailure { _error.value = it.message }
        }
    }

    /**
     * Sets the result back to null, so observers no longer hold a creation result that has already
     * been handled.
     */
    fun clearCreateResult() { _createResult.value = null }

    fun loadMore() {
        // Without this guard, two overlapping calls would request the same page, because
        // currentPage changes only after a response, and that page would be appended twice.
        if (_isLoading.value == true || !hasMore) return
        loadTransactions(reset = false)
    }
}
