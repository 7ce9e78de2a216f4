/*
 * Pairs a non-null list of transactions with optional pagination.
 */
package com.fendalia.caissesoda.data.model

data class TransactionsData(
    val transactions: List<Transaction>,
    val pagination: Pagination?
)
