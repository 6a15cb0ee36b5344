/*
 * Serializable holder for an uploaded file's URL, which decodes to an empty string when the field
 * is absent.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class UploadFileResponse(
    val url: String = "",
)
