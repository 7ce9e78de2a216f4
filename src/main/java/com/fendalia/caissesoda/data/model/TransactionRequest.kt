package com.fendalia.caissesoda.data.model

// Requête transaction
data class TransactionRequest(
    val caisse_id: Int,
    val type_transaction: String,
    val montant: Double,
    val description: String,
    val date_echeance: String? = null,
    val categorie_retrait: String? = null
)
