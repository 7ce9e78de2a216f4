/*
 * Holds login credentials plus device_info, with device_type set to "android" whenever the caller
 * does not pass one.
 */
package com.fendalia.caissesoda.data.model

data class LoginRequest(
    val username: String,
    val password: String,
    val device_info: String,
    val device_type: String = "android"
)
