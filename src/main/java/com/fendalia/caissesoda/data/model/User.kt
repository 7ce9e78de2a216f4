/*
 * Holds a user's id, username, full name and active flag, kept as an Int.
 */
package com.fendalia.caissesoda.data.model

data class User(
    val id: Int,
    val username: String,
    val full_name: String,
    val is_active: Int
)
