/*
 * Request value that carries only the refresh token string and no other field.
 */
package com.fendalia.caissesoda.data.model

data class RefreshRequest(
    val refresh_token: String
)
