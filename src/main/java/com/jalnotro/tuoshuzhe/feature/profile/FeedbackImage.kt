/*
 * Pairs raw image bytes with the MIME type that names their format.
 */
package com.jalnotro.tuoshuzhe.feature.profile

data class FeedbackImage(
    val bytes: ByteArray,
    val mimeType: String,
)
