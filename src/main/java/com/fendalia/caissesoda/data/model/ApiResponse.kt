/*
 * Generic server envelope with a success flag, an optional payload and an optional message.
 */
package com.fendalia.caissesoda.data.model

data class ApiResponse<T>(
    val success: Boolean,
    val data: T?,
    val message: String?
)
