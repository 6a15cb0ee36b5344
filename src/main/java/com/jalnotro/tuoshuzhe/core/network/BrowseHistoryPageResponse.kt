/*
 * Serializable page of browse history records with a total count; missing fields decode as an
 * empty list and zero.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class BrowseHistoryPageResponse(
    val records: List<BrowseHistoryResponse> = emptyList(),
    val total: Long = 0,
)
