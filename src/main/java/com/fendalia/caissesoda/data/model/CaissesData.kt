/*
 * A list of cash boxes paired with a total count sent alongside it.
 */
package com.fendalia.caissesoda.data.model

data class CaissesData(
    val caisses: List<Caisse>,
    val total: Int
)
