/*
 * Holds the state for the withdrawal list screen. loadRetraits fetches withdrawals for the chosen
 * caisse and statut and keeps the full result in _allRetraits. applySearchFilter then narrows that
 * copy by the local search text into retraits. Changing the caisse or statut refetches, while
 * search only refilters the cached list. Each action sends an update request and, on success,
 * posts a message and reloads with the current filters; isLoading is shared by loads and actions.
 */
package com.fendalia.caissesoda.ui.retraits

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fendalia.caissesoda.data.model.Caisse
import com.fendalia.caissesoda.data.model.Retrait
import com.fendalia.caissesoda.data.model.RetraitUpdateRequest
import com.fendalia.caissesoda.data.repository.CaisseRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RetraitsViewModel(private val repository: CaisseRepository) : ViewModel() {

    private val _retraits = MutableLiveData<List<Retrait>>()
    val retraits: LiveData<List<Retrait>> = _retraits

    private val _caisses = MutableLiveData<List<Caisse>>()
    val caisses: LiveData<List<Caisse>> = _caisses

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _actionResult = MutableLiveData<String?>()
    val actionResult: LiveData<String?> = _actionResult

    /**
     * These persist between calls, so a reload triggered by an action or by another filter keeps
     * the other choices.
     */
    private var currentFilter: String? = null
    private var currentCaisseId: Int? = null
    private var currentSearch: String = ""
    /**
     * Unfiltered result of the last successful fetch; search works on it without a network call.
     */
    private val _allRetraits = mutableListOf<Retrait>()
    private var loadJob: Job? = null

    fun loadCaisses() {
        viewModelScope.launch {
            repository.getCaisses().onSuccess {
                // Only caisses with is_active equal to 1 are offered; a failure leaves the
                // previous list unchanged.
                _caisses.value = it.caisses.filter { c -> c.is_active == 1 }
            }
        }
    }

    fun filterByCaisse(caisseId: Int?) {
        currentCaisseId = caisseId
        loadRetraits(currentFilter)
    }

    fun loadRetraits(statut: String? = null) {
        currentFilter = statut
        _isLoading.value = true
        // The previous error is cleared before the fetch starts.
        _error.value = null
        // A list still loading under the old filters is dropped, so it can't replace this one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val result = repository.getRetraits(currentCaisseId, statut)
            _isLoading.value = false
            result
                .onSuccess {
                    // The cache is replaced only on success, so a failed fetch keeps the old list
                    // and search still works on it.
                    _allRetraits.clear()
                    _allRetraits.addAll(it.retraits)
                    applySearchFilter()
                }
                .onFailure { _error.value = it.message }
        }
    }

    fun search(query: String) {
        currentSearch = query.trim().lowercase()
        applySearchFilter()
    }

    fun filterByStatut(statut: String?) {
        // An unchanged statut, including null against null, skips the refetch.
        if (statut == currentFilter) return
        loadRetraits(statut)
    }

    private fun applySearchFilter() {
        // The query is already trimmed and lowercased by search, so an empty or blank query
        // publishes everything.
        if (currentSearch.isEmpty()) {
            // toList publishes a snapshot, so the later clear and addAll on the cache don't alter
            // a list already handed out.
            _retraits.value = _allRetraits.toList()
        } else {
            // montant is matched through its toString text, and date_echeance is compared without
            // lowercasing; for example, the query "20" matches any record whose date or amount
            // text contains those digits.
            _retraits.value = _allRetraits.filter { r ->
                r.description?.lowercase()?.contains(currentSearch) == true ||
                r.caisse_nom?.lowercase()?.contains(currentSearch) == true ||
                r.user_nom?.lowercase()?.contains(currentSearch) == true ||
                r.montant.toString().contains(currentSearch) ||
                r.date_echeance?.contains(currentSearch) == true ||
                r.statut.lowercase().contains(currentSearch)
            }
        }
    }

    fun extendDeadline(retraitId: Int, newDate: String) {
        _isLoading.value = true
        viewModelScope.launch {
            // newDate is passed as the third positional argument, alongside the "extend" action.
            val result = repository.updateRetrait(RetraitUpdateRequest(retraitId, "extend", newDate))
            _isLoading.value = false
            result.onSuccess {
                _actionResult.value = "Échéance prolongée avec succès"
                // The reload keeps the current statut and caisse, so the changed record shows
                // under the same filters.
                loadRetraits(currentFilter)
            }.onFailure { _error.value = it.message }
        }
    }

    fun cancelRetrait(retraitId: Int, motif: String) {
        _isLoading.value = true
        viewModelScope.launch {
            // Only the motif is named here; the other optional request fields keep their defaults.
            val result = repository.updateRetrait(RetraitUpdateRequest(retraitId, "cancel", motif = motif))
            _isLoading.value = false
            result.onSuccess {
                _actionResult.value = "Retrait annulé, montant remboursé"
                loadRetraits(currentFilter)
            }.onFailure { _error.value = it.message }
        }
    }

    fun markJustified(retraitId: Int) {
        _isLoading.value = true
        viewModelScope.launch {
            val result = repository.updateRetrait(RetraitUpdateRequest(retraitId, "mark_justified"))
            _isLoading.value = false
            result.onSuccess {
                _actionResult.value = "Retrait marqué comme justifié"
                loadRetraits(currentFilter)
            }.onFailure { _error.value = it.message }
        }
    }

    /**
     * Resetting to null after a message is shown keeps it from being shown again when the observer
     * reattaches.
     */
    fun clearActionResult() { _actionResult.value = null }
}
