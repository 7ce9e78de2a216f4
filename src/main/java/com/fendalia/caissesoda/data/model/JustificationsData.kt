/*
 * Wraps a list of Justification values in one container object that callers read through its
 * justifications field.
 */
package com.fendalia.caissesoda.data.model

data class JustificationsData(
    val justifications: List<Justification>
)
