/*
 * One page of records with a total count; missing fields decode as empty and zero.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SentParentInterestPageResponse(
    val records: List<SentParentInterestResponse> = emptyList(),
    val total: Long = 0L
)
