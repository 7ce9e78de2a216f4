/*
 * Holds the two totals, and both default to 0.0.
 */
package com.fendalia.caissesoda.ui.dashboard

data class IncomeExpenseData(
    val income: Double = 0.0,
    val expense: Double = 0.0
)
