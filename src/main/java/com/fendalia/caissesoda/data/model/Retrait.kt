/*
 * Withdrawal record; most fields are nullable, but id, montant and statut are always required.
 */
package com.fendalia.caissesoda.data.model

data class Retrait(
    val id: Int,
    val transaction_id: Int?,
    val caisse_id: Int?,
    val caisse_nom: String?,
    val user_nom: String?,
    val montant: Double,
    val description: String?,
    val categorie_retrait: String?,
    val date_retrait: String?,
    val date_echeance: String?,
    val statut: String,
    val jours_restants: Int?,
    val est_en_retard: Boolean?
) {
    /**
     * Recomputed on each read, with a null key mapped to "autres"; declared outside the
     * constructor, so excluded from equals and copy.
     */
    val categorie get() = CategorieRetrait.fromKey(categorie_retrait ?: "autres")
}
