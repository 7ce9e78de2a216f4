/*
 * One cash box from the API; Gson maps the solde_actuel JSON key onto soldeActuel.
 */
package com.fendalia.caissesoda.data.model

import com.google.gson.annotations.SerializedName

data class Caisse(
    val id: Int,
    val nom: String,
    val description: String?,
    @SerializedName("solde_actuel") val soldeActuel: Double,
    val is_active: Int,
    val created_at: String?,
    val updated_at: String?
)
