/*
 * Holds a justification result whose three fields may each be null, so callers must check them
 * before use.
 */
package com.fendalia.caissesoda.data.model

data class JustificationResultData(
    val justification_id: Int?,
    val retrait_id: Int?,
    val statut: String?
)
