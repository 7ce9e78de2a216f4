/*
 * Loads the Caisse list and a summary of transaction totals from CaisseRepository and exposes them
 * as LiveData for the dashboard. loadCaisses sets the loading flag and clears the error before it
 * launches its coroutine, then posts the active entries or the failure message. loadIncomeExpense
 * runs on its own and changes neither the loading flag nor the error. It sums the fetched
 * transactions into one IncomeExpenseData.
 */
package com.fendalia.caissesoda.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fendalia.caissesoda.data.model.Caisse
import com.fendalia.caissesoda.data.repository.CaisseRepository

import kotlinx.coroutines.launch

class DashboardViewModel(private val repository: CaisseRepository) : ViewModel() {

    private val _caisses = MutableLiveData<List<Caisse>>()
    val caisses: LiveData<List<Caisse>> = _caisses

    private val _incomeExpense = MutableLiveData<IncomeExpenseData>()
    val incomeExpense: LiveData<IncomeExpenseData> = _incomeExpense

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    fun loadCaisses() {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            val result = repository.getCaisses()
            // The flag is cleared before the result is checked, so it drops on both success and
            // failure.
            _isLoading.value = false

            result.onSuccess { data ->
                _caisses.value = data.caisses.filter { it.is_active == 1 }
            }
            result.onFailure { error ->
                _error.value = error.message
            }
        }
    }

    fun loadIncomeExpense() {
        viewModelScope.launch {
            // The totals cover only the transactions returned for this single request with a page
            // size of 100.
            val result = repository.getTransactions(perPage = 100)
            result.onSuccess { data ->
                var totalIncome = 0.0
                var totalExpense = 0.0

                // Deposits count as income, every other type as expense
                data.transactions.forEach { transaction ->
                    when (transaction.type_transaction) {
                        "depot" -> totalIncome += transaction.montant
                        else -> totalExpense += transaction.montant
                    }
                }

                // For example, deposits of 50.0 and 20.0 plus one other transaction of 30.0 give
                // IncomeExpenseData(70.0, 30.0). A failed request posts nothing, so observers keep
                // the previous value.
                _incomeExpense.value = IncomeExpenseData(totalIncome, totalExpense)
            }
        }
    }
}
