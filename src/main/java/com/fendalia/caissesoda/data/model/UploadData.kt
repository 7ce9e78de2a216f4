/*
 * Describes an upload: justification id, uploaded files and total count, all nullable.
 */
package com.fendalia.caissesoda.data.model

data class UploadData(
    val justification_id: Int?,
    val fichiers_uploaded: List<UploadedFile>?,
    val total_uploaded: Int?
)
