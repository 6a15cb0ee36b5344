/*
 * Serializable request body pairing a verification token with a face image URL.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class FaceVerifyRequest(
    val verifyToken: String,
    val faceImageUrl: String
)
