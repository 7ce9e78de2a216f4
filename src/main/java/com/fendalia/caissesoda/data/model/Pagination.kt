/*
 * Describes one page of results: its position, page size, overall totals and whether a next or
 * previous page exists.
 */
package com.fendalia.caissesoda.data.model

data class Pagination(
    val current_page: Int,
    val per_page: Int,
    val total_items: Int,
    val total_pages: Int,
    val has_next: Boolean,
    val has_prev: Boolean
)
