/*
 * Update request for one withdrawal; the date and motif default to null.
 */
package com.fendalia.caissesoda.data.model

data class RetraitUpdateRequest(
    val id: Int,
    val action: String,
    val new_date_echeance: String? = null,
    val motif: String? = null
)
