/*
 * Groups the logged-in User with access and refresh tokens, an expires_in count and a token type
 * that may be null.
 */
package com.fendalia.caissesoda.data.model

data class LoginData(
    val user: User,
    val access_token: String,
    val refresh_token: String,
    val expires_in: Int,
    val token_type: String?
)
