/*
 * Bundles a retrait_id with a justification type and free-text description into one immutable
 * request value.
 */
package com.fendalia.caissesoda.data.model

data class JustificationRequest(
    val retrait_id: Int,
    val type_justification: String,
    val description: String
)
