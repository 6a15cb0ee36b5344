package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

/**
 * Missing records decode as an empty list.
 */
@Serializable
data class ParentNotificationPageResponse(
    val records: List<ParentInterestNotificationResponse> = emptyList(),
)
