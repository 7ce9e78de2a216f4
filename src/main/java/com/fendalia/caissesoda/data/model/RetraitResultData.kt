/*
 * Result of a withdrawal operation; every field is nullable.
 */
package com.fendalia.caissesoda.data.model

data class RetraitResultData(
    val id: Int?,
    val statut: String?,
    val message: String?
)
