package com.jalnotro.tuoshuzhe.core.model

/**
 * A parent interest sent by the current user; childProfileBasic stays null when the server gives
 * no summary.
 */
data class SentParentInterest(
    val id: Long,
    val childProfileId: Long,
    val childProfileNickname: String,
    val childProfileBasic: ChildProfileSummary?
)
