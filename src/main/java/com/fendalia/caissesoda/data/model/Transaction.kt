/*
 * Cash-box movement; the balances before and after are nullable, while caisse_id, type_transaction
 * and montant are required.
 */
package com.fendalia.caissesoda.data.model

data class Transaction(
    val id: Int,
    val caisse_id: Int,
    val caisse_nom: String?,
    val user_nom: String?,
    val type_transaction: String,
    val montant: Double,
    val description: String?,
    val date_transaction: String?,
    val solde_avant: Double?,
    val solde_apres: Double?
)
