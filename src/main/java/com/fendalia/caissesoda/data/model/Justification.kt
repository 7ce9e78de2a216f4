/*
 * Justification record linked to a withdrawal through retrait_id; description, date_soumission and
 * nb_fichiers may be null.
 */
package com.fendalia.caissesoda.data.model

data class Justification(
    val id: Int,
    val retrait_id: Int,
    val type_justification: String,
    val description: String?,
    val date_soumission: String?,
    val statut: String,
    val nb_fichiers: Int?
)
