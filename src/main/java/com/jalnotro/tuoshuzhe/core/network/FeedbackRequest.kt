/*
 * Serializable feedback body; callers may omit imageUrls, which then defaults to an empty list.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackRequest(
    val reportTypeCode: String,
    val reason: String,
    val imageUrls: List<String> = emptyList()
)
