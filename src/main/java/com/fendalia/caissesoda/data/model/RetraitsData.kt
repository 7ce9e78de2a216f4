/*
 * One page of withdrawals; the pagination may be null.
 */
package com.fendalia.caissesoda.data.model

data class RetraitsData(
    val retraits: List<Retrait>,
    val pagination: Pagination?
)
