/*
 * Describes one uploaded file: id, original name, size and download URL, all nullable.
 */
package com.fendalia.caissesoda.data.model

data class UploadedFile(
    val fichier_id: Int?,
    val nom_original: String?,
    val taille: Long?,
    val url_download: String?
)
