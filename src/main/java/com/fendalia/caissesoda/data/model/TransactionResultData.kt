/*
 * Carries a transaction's outcome, with the balance before and after; all fields may be null.
 */
package com.fendalia.caissesoda.data.model

data class TransactionResultData(
    val transaction_id: Int?,
    val type: String?,
    val montant: Double?,
    val solde_avant: Double?,
    val solde_apres: Double?,
    val caisse_nom: String?
)
