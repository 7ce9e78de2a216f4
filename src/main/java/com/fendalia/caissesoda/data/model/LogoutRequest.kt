/*
 * Logout request whose all_devices flag stays false unless the caller sets it explicitly.
 */
package com.fendalia.caissesoda.data.model

data class LogoutRequest(
    val all_devices: Boolean = false
)
