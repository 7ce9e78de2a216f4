/*
 * Fixed set of eight withdrawal categories, each tying a server key to a French label, a display
 * number, and drawable and color resources. displayLabel joins the number and the label, so
 * FACTURES gives "7/ Factures". fromKey maps a server key back to its category, and getAll lists
 * the categories in declaration order, which follows numero 1 to 8.
 */
package com.fendalia.caissesoda.data.model

import com.fendalia.caissesoda.R

/**
 * Les 8 categories de retrait
 * Avec numerotation et libelles
 */
enum class CategorieRetrait(
    val key: String,
    val labelFr: String,
    val numero: Int,
    val icon: Int,          // Ressource drawable pour l'icone
    val color: Int          // Couleur associee (resource color)
) {
    ACHAT_DIVERS(
        key = "achat_divers",
        labelFr = "Achat Divers",
        numero = 1,
        icon = R.drawable.ic_shopping_cart,
        color = R.color.cat_achat_divers
    ),
    CHARGE_VEHICULE(
        key = "charge_vehicule",
        labelFr = "Charge Vehicule",
        numero = 2,
        icon = R.drawable.ic_car,
        color = R.color.cat_charge_vehicule
    ),
    RECEPTION_EXTERNE(
        key = "reception_externe",
        labelFr = "Reception Externe",
        numero = 3,
        icon = R.drawable.ic_handshake,
        color = R.color.cat_reception_externe
    ),
    TRANSPORT_DIVERS(
        key = "transport_divers",
        labelFr = "Transport Divers",
        numero = 4,
        icon = R.drawable.ic_truck,
        color = R.color.cat_transport_divers
    ),
    TRANSPORT_ADMINISTRATIF(
        key = "transport_administratif",
        labelFr = "Transport Administratif",
        numero = 5,
        icon = R.drawable.ic_bus,
        color = R.color.cat_transport_admin
    ),
    CHARGE_PERSONNEL_RH(
        key = "charge_personnel_rh",
        labelFr = "Charge Personnel (RH)",
        numero = 6,
        icon = R.drawable.ic_users,
        color = R.color.cat_charge_personnel
    ),
    FACTURES(
        key = "factures",
        labelFr = "Factures",
        numero = 7,
        icon = R.drawable.ic_file_invoice,
        color = R.color.cat_factures
    ),
    ANIMATION_COMMERCIALE(
        key = "animation_commerciale",
        labelFr = "Animation & Commerciale",
        numero = 8,
        icon = R.drawable.ic_bullhorn,
        color = R.color.cat_animation_comm
    );

    /**
     * Label avec numero (ex: "1/ Achat Divers")
     */
    val displayLabel: String
        get() = "$numero/ $labelFr"

    companion object {
        /**
         * Matching is exact and case-sensitive, so fromKey("Factures") or any unknown key returns
         * ACHAT_DIVERS; a bad key silently becomes category 1 instead of raising an error.
         */
        fun fromKey(key: String): CategorieRetrait {
            return entries.find { it.key == key } ?: ACHAT_DIVERS
        }

        /**
         * Builds a new list on each call, so callers may modify it without affecting the enum's
         * entries.
         */
        fun getAll(): List<CategorieRetrait> = entries.toList()
    }
}
