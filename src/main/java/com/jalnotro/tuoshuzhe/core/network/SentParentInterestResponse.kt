/*
 * Serializable record of a sent interest; missing JSON keys decode to zero ids or null nickname
 * and summary.
 */
package com.jalnotro.tuoshuzhe.core.network

import kotlinx.serialization.Serializable

@Serializable
data class SentParentInterestResponse(
    val id: Long = 0,
    val childProfileId: Long = 0,
    val childProfileNickname: String? = null,
    val childProfileBasic: ChildProfileSummaryResponse? = null,
)
